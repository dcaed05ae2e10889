/*
 * Plays the started game through touches on its actors and checks the board model, the actors'
 * places, the sounds and the dialogs that follow. Exact positions are built with restore, which
 * edits a saved GameState and restores it the way a start does; nearlyWon and
 * noMovesLeftButTheStock use it for endgames and blocked boards. played() reads and clears every
 * Sound's stream list, so each check sees only the sounds since the previous call. assertSettled
 * compares every card actor with its pile once the animations are over. Pile indexes run 0 stock,
 * 1-7 tableau, 8-11 foundations, 12 waste.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntArray;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.AutoCollectButton;
import com.prileren.klondike.board.BoardStage;
import com.prileren.klondike.board.CardActor;
import com.prileren.klondike.board.ModeLabel;
import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.board.WinScreen;
import com.prileren.klondike.board.status.MoveCounterLabel;
import com.prileren.klondike.board.status.ScoreDeltaLabel;
import com.prileren.klondike.board.status.TimeLabel;
import com.prileren.klondike.dialog.BaseDialog;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.dialog.result.ResultDialog;
import com.prileren.klondike.ui.screen.nomoves.NoMovesDialog;
import com.prileren.klondike.ui.screen.rate.RateDialog;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;

/** The board's jobs played through its actors on the started game (fixed first deal unless a state is restored). */
public class BoardPlayTest extends GameRun {
    /**
     * Set by play(). It stays null until play() has run.
     */
    private Assets assets;

    @After
    public void forgetWins() {
        // Prefs.INSTANCE is shared by all tests. The win counters and flags a test may have
        // changed are reset after each test, so the next test starts from the same values.
        Prefs.INSTANCE.putInt("won_total_num", 0);
        Prefs.INSTANCE.putInt("cv_num", 0);
        Prefs.INSTANCE.putInt("draw_one_won_total_num", 0);
        Prefs.INSTANCE.putBoolean("last_game_state", false);
        Prefs.INSTANCE.putInt("now_difficulty_level", 1);
    }

    /**
     * Every test starts here: the intro is turned off, then the test's own setup runs, all before
     * the game is built.
     */
    private void play(Runnable before) {
        start(() -> {
            controller.get().getGameSettings().setShowIntro(false);
            before.run();
        });
        assets = game.getAssets();
        // Drops the sounds of the deal, so the first check sees only what the test's own touches
        // play.
        played();
    }

    private void play() {
        play(() -> {});
    }

    /** A touch on the centre of an actor, wherever it lies, then frames for its animations. */
    private void touch(Actor actor) {
        // The 40 frames let the move or flip the touch starts finish before anything is checked.
        Vector2 at = centre(actor);
        host.tap(at.x, at.y).frames(40);
    }

    /**
     * Looks only at direct children and returns the first of that type. If none exists, it fails
     * with the type's simple name.
     */
    private static <T extends Actor> T child(Group group, Class<T> type) {
        for (Actor a : group.getChildren())
            if (type.isInstance(a))
                return type.cast(a);
        throw new AssertionError(type.getSimpleName());
    }

    private String text(Class<? extends Label> type) {
        // ModeLabel sits in the overlay group; every other label is in the status bar.
        Group group = type == ModeLabel.class ? game.getBoardStage().getOverlayGroup() : game.getBoardStage().getStatusBar();
        return child(group, type).getText().toString();
    }

    /**
     * Matches a DialogButton by its exact caption among the dialog's direct children, and fails if
     * none has it.
     */
    private void press(BaseDialog dialog, String caption) {
        for (Actor a : dialog.getChildren())
            if (a instanceof DialogButton && ((DialogButton) a).getText().toString().equals(caption)) {
                touch(a);
                return;
            }
        throw new AssertionError(caption);
    }

    /**
     * The suit letter becomes its index in "cdhs", so card(9, 's') is CardCode.encode(9, 3).
     */
    static int card(int rank, char suit) {
        return CardCode.encode(rank, "cdhs".indexOf(suit));
    }

    /** Sets the board to piles (index 0-12) as a save restores it at a start; up[p] cards of pile p are face up. */
    private void restore(int[][] piles, int[] up) {
        // A fresh game is saved first so there is a complete state to edit. Only the 13 piles are
        // replaced, each with the cursor taken from up[p].
        game.getBoardStage().getBoard().resetCardOffsetsAll();
        game.getBoard().newGame();
        GameSaveProto.GameState.Builder state = game.getBoard().saveState().toBuilder();
        for (int p = 0; p <= 12; p++) {
            GameSaveProto.MoveStackState.Builder pile = GameSaveProto.MoveStackState.newBuilder().setCursor(up[p]);
            for (int c : piles[p])
                pile.addValues(c);
            state.setPiles(p, pile);
        }
        // The model is restored first, then resetBoard(false) rebuilds the actors to match it. The
        // two frames let them take their places.
        game.getBoard().restoreState(state.build());
        game.getBoardStage().resetBoard(false);
        host.frames(2);
    }

    /** Aces to (top - 1) on the foundations, the kings alone on piles 1-4, ranks top..12 in the stock. */
    private void nearlyWon(int top) {
        // For top 7: foundations 8-11 each hold ace to 6 of one suit (24 cards), piles 1-4 one
        // king each, and the stock the 24 cards of ranks 12 down to 7. That makes 52 in all. Piles
        // 5-7 and the waste are empty.
        int[][] piles = new int[13][];
        int[] up = new int[13];
        List<Integer> stock = new ArrayList<>();
        for (int s = 0; s < 4; s++) {
            piles[1 + s] = new int[] {card(13, "cdhs".charAt(s))};
            up[1 + s] = 1;
            piles[8 + s] = new int[top - 1];
            up[8 + s] = top - 1;
            for (int r = 1; r < top; r++)
                piles[8 + s][r - 1] = CardCode.encode(r, s);
        }
        for (int r = 12; r >= top; r--)
            for (int s = 3; s >= 0; s--)
                stock.add(CardCode.encode(r, s));
        piles[0] = stock.stream().mapToInt(Integer::intValue).toArray();
        for (int p : new int[] {5, 6, 7, 12})
            piles[p] = new int[0];
        restore(piles, up);
    }

    /** The sounds played since the last call: each Sound keeps the streams its plays got from Robolectric's SoundPool. */
    private Set<Sound> played() {
        // The full set of sounds: the eight named ones plus every combo sound.
        List<Sound> all = new ArrayList<>(Arrays.asList(assets.getButtonSound(), assets.getDealSound(), assets.getDropSound(),
                assets.getDropFailSound(), assets.getFlipSound(), assets.getFlipOverSound(), assets.getWinSound(), assets.getAutoSound()));
        all.addAll(Arrays.asList(assets.getComboSounds()));
        Set<Sound> played = new HashSet<>();
        try {
            for (Sound sound : all) {
                // streamIds is a private field of the Sound class, reached by reflection. A
                // non-empty list means the sound was played since the last clear.
                Field streams = sound.getClass().getDeclaredField("streamIds");
                streams.setAccessible(true);
                IntArray ids = (IntArray) streams.get(sound);
                if (ids.size > 0)
                    played.add(sound);
                // Cleared on every call, so the next call reports only newer plays.
                ids.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return played;
    }

    /** Every card rests where its pile puts it, face up as the game says, drawn above the card it lies on. */
    private void assertSettled() {
        try {
            // faceUp is private to CardActor and read by reflection.
            Field faceUp = CardActor.class.getDeclaredField("faceUp");
            faceUp.setAccessible(true);
            for (int p = 0; p <= 12; p++) {
                MoveStack pile = game.getBoard().getPile(p);
                for (int i = 0; i < pile.getSize(); i++) {
                    CardActor c = game.getBoardStage().getCard(pile.get(i));
                    String at = "pile " + p + " card " + i;
                    // The actor must have finished its wait and agree with the model on both pile
                    // and index.
                    assertTrue(at, c.isWaitDone() && c.getPileIndex() == p && c.getCardIndex() == i);
                    // The position must be within half a pixel of the pile's target for the card.
                    assertEquals(at, c.getTargetX(), c.getX(), 0.5f);
                    assertEquals(at, c.getTargetY(), c.getY(), 0.5f);
                    // Stock cards are always face down, foundation and waste cards always face up,
                    // and a tableau card is face up from index getPendingCount() on. With 5 cards
                    // and 4 pending, only index 4 is up.
                    assertEquals(at, p != 0 && (p >= 8 || i >= pile.getPendingCount()), faceUp.getBoolean(c));
                    // Each card above the bottom of its pile must have a higher z index than the
                    // card under it.
                    if (i > 0)
                        assertTrue(at + " is drawn under the card it lies on", c.getZIndex() > cardAt(p, i - 1).getZIndex());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private CardActor cardAt(int pile, int index) {
        return game.getBoardStage().getCard(game.getBoard().getPile(pile).get(index));
    }

    @Test
    public void tapMovesTheCardWhereItFitsAndDrawsItOnTop() {
        play();
        // On the fixed first deal the top of pile 5 goes to a foundation. That first score plays
        // combo sound 0.
        touch(top(5));
        Move move = game.getBoard().peekHistory();
        assertEquals(5, move.from);
        assertEquals(PileType.FOUNDATION, PileType.fromIndex(move.to));
        assertEquals(Set.of(assets.getComboSounds()[0]), played());
        // A move between tableau piles plays only the drop sound. Afterwards the 9 of spades lies
        // on top of pile 5.
        touch(top(4));
        assertEquals(card(9, 's'), game.getBoard().getPile(5).peek());
        assertEquals(Set.of(assets.getDropSound()), played());
        assertSettled();
        // A king with nowhere to go plays the fail sound, and pile 1 still has one card.
        touch(top(1));
        assertEquals("a king with no room stays", 1, size(1));
        assertEquals(Set.of(assets.getDropFailSound()), played());

        // After turn(), the top of pile 3 moves onto pile 1 and the queen of spades is on top
        // there. Pile 3 is left with one face-down card.
        turn();
        touch(top(3));
        assertEquals(card(12, 's'), game.getBoard().getPile(1).peek());
        assertEquals(1, game.getBoard().getPile(3).getPendingCount());
        assertSettled();
    }

    @Test
    public void stockDrawsAndRecyclesAndVegasLimitsTheRedeals() {
        play();
        Vector2 stock = centre(game.getBoardStage().getPile(0));
        // 24 taps one frame apart draw the whole stock onto the waste one card at a time. The next
        // tap puts all 24 back and plays the flip-over sound.
        for (int i = 0; i < 24; i++)
            host.tap(stock.x, stock.y).frame();
        host.frames(40);
        assertEquals(24, size(12));
        assertEquals(Set.of(assets.getFlipSound()), played());
        assertSettled();
        host.tap(stock.x, stock.y).frames(40);
        assertEquals(24, size(0));
        assertEquals(Set.of(assets.getFlipOverSound()), played());
        assertSettled();
        // With a draw count of 3, one tap moves three cards to the waste.
        game.getBoard().setDrawCount(3);
        host.tap(stock.x, stock.y).frames(40);
        assertEquals(3, size(12));
        assertSettled();

        // For each draw mode in Vegas, a new game gets 40 taps. Afterwards getRedeals reads 0 for
        // draw one and 2 for draw three, and the stock stays empty with all 24 cards on the waste,
        // so no further recycle happens.
        game.getSettings().setVegas(true);
        for (boolean three : new boolean[] {false, true}) {
            game.getSettings().setDrawThree(three);
            game.startNewGame();
            host.frames(60);
            for (int i = 0; i < 40; i++)
                host.tap(stock.x, stock.y).frames(2);
            host.frames(40);
            assertEquals(three ? 2 : 0, game.getBoard().getRedeals());
            assertEquals(0, size(0));
            assertEquals(24, size(12));
            assertSettled();
        }
    }

    @Test
    public void hintShowsTheMovesAndUndoTakesOneBack() {
        play();
        // Bar button 3 shows the hint as three actors. After 40 frames the first of them sits on
        // the target pile of the hinter's first move.
        touch(barButton(3));
        Group shown = game.getBoardStage().getHintManager();
        assertEquals(3, shown.getChildren().size);
        host.frames(40);
        Move first = game.getBoard().getHinter().getAllMoves().get(0);
        Actor ghost = shown.getChildren().first();
        assertEquals(game.getBoardStage().getPile(first.to).getX(), ghost.getX(), 0.5f);
        assertEquals(game.getBoardStage().getPile(first.to).getY(), ghost.getY(), 0.5f);
        // By 300 more frames the hint is gone, and only the button sound was played.
        host.frames(300);
        assertEquals(0, shown.getChildren().size);
        assertEquals(Set.of(assets.getButtonSound()), played());

        // A move and a turn come first. played() then drops their sounds, so the undo check sees
        // only its own.
        touch(top(5));
        turn();
        played();
        // Bar button 4 takes the move back: pile 5 has 5 cards again with 4 face down, and no
        // history remains.
        touch(barButton(4));
        assertEquals(5, size(5));
        assertEquals("the revealed card turns down again", 4, game.getBoard().getPile(5).getPendingCount());
        assertFalse(game.getBoard().hasHistory());
        // The undo plays the button sound and the drop sound of the returning card.
        assertEquals(Set.of(assets.getButtonSound(), assets.getDropSound()), played());
        assertSettled();
        touch(barButton(3));
        assertEquals(3, shown.getChildren().size);
    }

    @Test
    public void idleBoardPulsesAHintWhileAutoTipIsOn() {
        play();
        Group shown = game.getBoardStage().getHintManager();
        touch(top(5));
        // The touch already ran 40 frames, so the idle pulse shows between 580 and 670 frames
        // after the tap, not before.
        host.frames(9 * 60);
        assertEquals(0, shown.getChildren().size);
        host.frames(90);
        assertEquals(1, shown.getChildren().size);

        // With auto-tip off, 700 frames after a move still show no hint.
        game.getSettings().setAutoTip(false);
        touch(top(4));
        host.frames(11 * 60);
        assertEquals(0, shown.getChildren().size);
    }

    @Test
    public void autoCompleteInLandscapeWinsWithTheAnimationAndTheResultDialog() {
        play();
        turn();
        // The auto-collect button is hidden on the dealt board and becomes visible once the board
        // is nearlyWon(7).
        AutoCollectButton auto = child(game.getBoardStage().getOverlayGroup(), AutoCollectButton.class);
        assertFalse(auto.isVisible());
        nearlyWon(7);
        assertTrue(auto.isVisible());
        touch(auto);
        // Allows up to 600 frames for auto-collect to finish. All four foundations must then hold
        // 13 cards.
        for (int i = 0; i < 600 && !game.getBoard().isWon(); i++)
            host.frame();
        for (int p = 8; p <= 11; p++)
            assertEquals(13, size(p));
        // Combo sound 12, the last of the 13, must be among the sounds played during the collect.
        Set<Sound> sounds = played();
        assertTrue(sounds.contains(assets.getAutoSound()));
        assertTrue(sounds.contains(assets.getComboSounds()[12]));

        WinScreen win = child(game.getBoardStage().getRoot(), WinScreen.class);
        // 420 frames on, the win screen is still up with only the win sound played. 185 frames
        // later it is hidden, and the result dialog is the only dialog.
        host.frames(7 * 60);
        assertTrue(win.isVisible());
        assertEquals(Set.of(assets.getWinSound()), played());
        host.frames(3 * 60 + 5);
        assertFalse(win.isVisible());
        assertEquals(1, game.getDialogStage().getDialogCount());
        List<String> shown = new ArrayList<>();
        for (Actor a : topDialog().getChildren())
            if (a instanceof Label && a.isVisible())
                shown.add(((Label) a).getText().toString());
        // The visible labels of the result must include 52, 0:00 and the Neue Bestleistung
        // caption.
        assertTrue(shown.toString(), topDialog() instanceof ResultDialog && shown.containsAll(List.of("52", "0:00", "Neue Bestleistung")));
    }

    @Test
    public void everyEndingGivesWayToTheResultOnATouchAndOnlyTheThirdWinAsksForARating() {
        play();
        // For each kind 0-4, the loop finds the smallest seed, starting at 1, whose first
        // MathUtils.random(4) equals that kind. The generator is then reseeded with it, so the win
        // draws exactly that animation kind.
        for (int kind = 0; kind < 5; kind++) {
            long seed = 0;
            do
                MathUtils.random.setSeed(++seed);
            while (MathUtils.random(4) != kind);
            MathUtils.random.setSeed(seed);
            // nearlyWon(13) leaves ace to queen on every foundation and the four kings on piles
            // 1-4, so four touches win.
            game.showBoardStage();
            nearlyWon(13);
            for (int p = 1; p <= 4; p++)
                touch(top(p));
            assertTrue(game.getBoard().isWon());
            assertEquals(kind, BoardStage.animationKind);
            // The win screen is still up after a touch 2 frames in. 185 frames later the top
            // dialog is the rate dialog on the third pass (kind 2), because wins add up across the
            // loop, and the result dialog on every other pass.
            host.tap(10, 10).frames(2);
            assertTrue(child(game.getBoardStage().getRoot(), WinScreen.class).isVisible());
            host.frames(3 * 60 + 5);
            assertEquals(kind == 2 ? RateDialog.class : ResultDialog.class, topDialog().getClass());
        }
    }

    /**
     * Piles 1-6 get six cards and pile 7 seven cards taken in order from the 43 left over, each
     * pile then capped by one face-up card from tops. The stock holds only the 7 of clubs and the
     * 8 of spades, and foundations and waste are empty.
     */
    private void noMovesLeftButTheStock() {
        int[] tops = {card(5, 'c'), card(9, 's'), card(3, 'c'), card(6, 's'), card(10, 'c'), card(4, 's'), card(8, 'c')};
        int[][] piles = new int[13][];
        int[] up = new int[13];
        piles[0] = new int[] {card(7, 'c'), card(8, 's')};
        List<Integer> rest = new ArrayList<>();
        for (int c = 0; c < 52; c++)
            rest.add(c);
        rest.removeAll(List.of(card(7, 'c'), card(8, 's')));
        for (int t : tops)
            rest.remove(Integer.valueOf(t));
        for (int p = 1; p <= 7; p++) {
            piles[p] = new int[p == 7 ? 8 : 7];
            for (int i = 0; i < piles[p].length - 1; i++)
                piles[p][i] = rest.remove(0);
            piles[p][piles[p].length - 1] = tops[p - 1];
            up[p] = 1;
        }
        for (int p = 8; p <= 12; p++)
            piles[p] = new int[0];
        restore(piles, up);
    }

    @Test
    public void noMovesPromptComesOnceTheStockIsSeenAndFromTheHintButton() {
        play();
        noMovesLeftButTheStock();
        Vector2 stock = centre(game.getBoardStage().getPile(0));
        // The first stock tap brings no prompt. The second, once both stock cards have been seen,
        // opens the no-moves dialog.
        host.tap(stock.x, stock.y).frames(30);
        assertNull(topDialog());
        host.tap(stock.x, stock.y).frames(30);
        assertTrue(topDialog() instanceof NoMovesDialog);
        // Pressing WEITER returns to the board stage, and the hint button then opens the same
        // dialog straight away.
        press(topDialog(), "WEITER");
        assertSame(game.getBoardStage(), game.getCurrentStage());
        touch(barButton(3));
        assertTrue(topDialog() instanceof NoMovesDialog);
    }

    @Test
    public void statusBarShowsTheScoreAndTimeOfEachMode() throws InterruptedException {
        play();
        // Default mode: score 0, the untimed caption and a hidden time label. The foundation move
        // that follows scores 15 and counts one move.
        assertEquals("0", text(ScoreDeltaLabel.class));
        assertEquals("OHNE TIMER", text(ModeLabel.class));
        assertFalse(child(game.getBoardStage().getStatusBar(), TimeLabel.class).isVisible());
        touch(top(5));
        assertEquals("15", text(ScoreDeltaLabel.class));
        assertEquals("1", text(MoveCounterLabel.class));

        game.getSettings().setTimer(true);
        game.startNewGame();
        host.frames(60);
        assertEquals("MIT TIMER", text(ModeLabel.class));
        assertTrue(child(game.getBoardStage().getStatusBar(), TimeLabel.class).isVisible());
        Vector2 stock = centre(game.getBoardStage().getPile(0));
        host.tap(stock.x, stock.y).frame();
        // The stock tap starts the clock. Three frames after 450 ms sleeps, about 1.35 s of real
        // time, must read 0:01.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(450);
            host.frame();
        }
        assertEquals("0:01", text(TimeLabel.class));

        // Vegas starts at -$52. With keep-score on, a tap is made and the next game adds another
        // -$52 to the carried score, giving -$104.
        game.getSettings().setTimer(false);
        game.getSettings().setVegas(true);
        game.startNewGame();
        host.frames(60);
        assertEquals("VEGAS", text(ModeLabel.class));
        assertEquals("-$52", text(ScoreDeltaLabel.class));
        game.getSettings().setVegasKeepScore(true);
        game.startNewGame();
        host.frames(60);
        assertEquals("VEGAS: PKTE. BEHALTEN", text(ModeLabel.class));
        host.tap(stock.x, stock.y).frame();
        game.startNewGame();
        host.frames(60);
        assertEquals("the last game's -$52 is carried", "-$104", text(ScoreDeltaLabel.class));
    }

    @Test
    public void longColumnIsSpreadAboveTheMenuAfterATurnAndARestore() {
        play();
        // A run of 12 cards from rank 13 down to 2, with clubs on even steps and diamonds on odd
        // ones, so it ends with the 2 of diamonds.
        int[] run = new int[12];
        for (int i = 0; i < 12; i++)
            run[i] = card(13 - i, i % 2 == 0 ? 'c' : 'd');
        List<Integer> rest = new ArrayList<>();
        // Codes 0 to 3 are kept out of rest, along with the run's cards.
        for (int c = 4; c < 52; c++)
            rest.add(c);
        for (int r : run)
            rest.remove(Integer.valueOf(r));
        int[][] piles = new int[13][];
        int[] up = new int[13];
        // Pile 1 holds six face-down cards under the 12-card run, 18 cards in all, which is long
        // enough to reach past CardActor.tableauLimit unless the column is squeezed.
        piles[1] = new int[18];
        for (int i = 0; i < 6; i++)
            piles[1][i] = rest.remove(0);
        System.arraycopy(run, 0, piles[1], 6, 12);
        up[1] = 12;
        for (int p = 2; p <= 6; p++) {
            piles[p] = new int[] {rest.remove(0), rest.remove(0), rest.remove(0), rest.remove(0), rest.remove(0)};
            up[p] = 1;
        }
        for (int s = 0; s < 4; s++) {
            piles[8 + s] = new int[] {CardCode.encode(1, s)};
            up[8 + s] = 1;
        }
        piles[0] = rest.stream().mapToInt(Integer::intValue).toArray();
        piles[7] = piles[12] = new int[0];
        restore(piles, up);
        // The limit is checked after a turn and again after a second restore, since both lay the
        // column out. The 30 extra frames let the restore finish.
        turn();
        assertTrue(top(1).getY() + " above " + CardActor.tableauLimit, top(1).getY() >= CardActor.tableauLimit - 0.5f);
        assertSettled();
        restore(piles, up);
        host.frames(30);
        assertTrue(top(1).getY() + " above " + CardActor.tableauLimit, top(1).getY() >= CardActor.tableauLimit - 0.5f);
        assertSettled();
    }
}
