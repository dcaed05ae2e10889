/*
 * Reaches the statistics, high scores, theme, daily calendar and intro guide screens by tapping
 * the running game's German captions, and checks what they show and what the board then draws.
 * Helpers find a Label by caption, read the value on the same row, and record what an actor draws
 * with a capturing SpriteBatch. Another helper builds a board one card from a win by restoring a
 * hand-made save. start(boolean, Runnable) snapshots the game's libGDX preferences right after
 * starting, and forgetProgress writes that snapshot back after each test, so wins and daily
 * results never reach later tests.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.daily.DailyCompletedIcon;
import com.prileren.klondike.daily.DailyTrophyIcon;
import com.prileren.klondike.daily.DayButton;
import com.prileren.klondike.dialog.BaseDialog;
import com.prileren.klondike.dialog.CheckBox;
import com.prileren.klondike.dialog.CloseButton;
import com.prileren.klondike.dialog.PageButton;
import com.prileren.klondike.dialog.help.HelpScreen;
import com.prileren.klondike.dialog.highscores.HighScoresScreen;
import com.prileren.klondike.dialog.result.ResultDialog;
import com.prileren.klondike.dialog.vegas.SettingsScreen;
import com.prileren.klondike.dialog.vegas.ThemeButton;
import com.prileren.klondike.statistics.ResetStatisticsDialog;
import com.prileren.klondike.statistics.StatisticsPanel;
import com.prileren.klondike.theme.AbstractThemeButton;
import com.prileren.klondike.theme.CardBackButton;
import com.prileren.klondike.theme.CardFaceButton;
import com.prileren.klondike.theme.ThemeBackgroundButton;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/** Statistics, high scores, themes, the daily challenge and help, reached from their controls. */
public class ScreensTest extends GameRun {
    /**
     * Types of the bottom-bar buttons: MENU opens the settings screen, DAILY the calendar and PLAY
     * the game menu.
     */
    private static final int MENU = 0, DAILY = 1, PLAY = 2;

    /**
     * The preferences as they stood right after start; forgetProgress restores them.
     */
    private Map<String, ?> progress;

    /** A start with the intro setting given; the game's own preferences as the start left them are kept for forgetProgress. */
    private void start(boolean intro, Runnable before) {
        start(() -> {
            controller.get().getGameSettings().setShowIntro(intro);
            before.run();
        });
        // The map is copied into a new HashMap, so the snapshot stays as it was whatever the test
        // writes later.
        progress = new HashMap<>(prefs().get());
    }

    /** The wins and deals here must not change what later starts deal. */
    @After
    public void forgetProgress() {
        // Clearing first drops the keys the test added, putting back the snapshot restores the
        // rest, and flush writes the result to storage.
        prefs().clear();
        prefs().put(progress);
        prefs().flush();
    }

    private static com.badlogic.gdx.Preferences prefs() {
        try {
            // Reads the private "prefs" field of Prefs.INSTANCE by reflection to reach its libGDX
            // Preferences. A failure is rethrown unchecked so callers need no throws clause.
            Field field = Prefs.class.getDeclaredField("prefs");
            field.setAccessible(true);
            return (com.badlogic.gdx.Preferences) field.get(Prefs.INSTANCE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void menu(int type) {
        tap(barButton(type));
    }

    /** The shown control with this caption on the top dialog, scrolled into view. */
    private void press(String caption) {
        BaseDialog dialog = topDialog();
        // With no dialog open, any label matches. Otherwise only labels inside the top dialog
        // match, so a caption also shown on the board or on a lower dialog is not tapped.
        // contentEquals is needed because a libGDX Label's text is a StringBuilder, not a String.
        Label label = find(Label.class, l -> caption.contentEquals(l.getText()) && (dialog == null || l.isDescendantOf(dialog)));
        scrollTo(label);
        tap(label);
    }

    private void close() {
        BaseDialog dialog = topDialog();
        tap(find(CloseButton.class, b -> b.isDescendantOf(dialog)));
    }

    /** The text on the row of a caption, right of it. */
    private String value(String caption) {
        Label title = find(Label.class, l -> caption.contentEquals(l.getText()));
        // The value is the first sibling label on the same y that lies right of the caption. For
        // example, "Siegrate" with the 3-card tab chosen yields "50%".
        Label value = find(Label.class, l -> l.getParent() == title.getParent() && l.getY() == title.getY() && l.getX() > title.getX());
        return value.getText().toString();
    }

    /** The atlas regions (by name) and textures (by file) an actor draws, in order. */
    private static List<String> drawn(Actor actor) {
        List<String> names = new ArrayList<>();
        // Only these two draw overloads are overridden to record the region's name, so nothing is
        // drawn through them. begin and end frame the actor's draw, called with a parent alpha of
        // 1, and dispose frees the batch.
        SpriteBatch batch = new SpriteBatch(8) {
            @Override
            public void draw(TextureRegion r, float x, float y, float w, float h) {
                names.add(name(r));
            }

            @Override
            public void draw(TextureRegion r, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float degrees) {
                names.add(name(r));
            }
        };
        batch.begin();
        actor.draw(batch, 1);
        batch.end();
        batch.dispose();
        return names;
    }

    private static String name(TextureRegion region) {
        if (region instanceof AtlasRegion) return ((AtlasRegion) region).name;
        // Any region that is not from an atlas is read as a file texture and named by its file,
        // extension included; themeChoicesReachWhatTheBoardDraws strips that extension.
        return ((FileTextureData) region.getTexture().getTextureData()).getFileHandle().name();
    }

    /** The board one move from a win, as a restored save sets it, in the game's modes: the king of spades on pile 1. */
    private void nearlyWon() {
        // Starts from the current board's save, with its piles cleared and its history set to the
        // default GameSave, so no earlier moves are kept. Pile 1 gets the king of spades, and
        // foundations 8 to 11 get ranks 1 to 13 of suit pile-8, except that pile 11 stops at 12.
        // That makes 13·3 + 12 + 1 = 52 cards, with the last king being the one missing card.
        GameSaveProto.GameState.Builder state = game.getBoard().saveState().toBuilder().clearPiles()
                .setHistory(GameSaveProto.GameSave.getDefaultInstance());
        for (int pile = 0; pile < 13; pile++) {
            GameSaveProto.MoveStackState.Builder cards = GameSaveProto.MoveStackState.newBuilder();
            if (pile == 1) cards.addValues(CardCode.encode(13, 3));
            for (int rank = 1; pile >= 8 && pile <= 11 && rank <= (pile == 11 ? 12 : 13); rank++)
                cards.addValues(CardCode.encode(rank, pile - 8));
            // A non-empty pile below 8 gets cursor 1; every other pile gets its card count.
            state.addPiles(cards.setCursor(cards.getValuesCount() > 0 && pile < 8 ? 1 : cards.getValuesCount()));
        }
        // restoreState only changes the model. resetBoard rebuilds the card actors to match, and a
        // frame lays them out before any tap.
        game.getBoard().restoreState(state.build());
        game.getBoardStage().resetBoard(false);
        host.frame();
    }

    /** Wins the game in play with a tap on its last card and waits through the win animation for the result. */
    private void win() {
        nearlyWon();
        // Tapping the lone king on pile 1 completes the last foundation. The win animation then
        // gets up to 900 frames to bring up the ResultDialog.
        tap(top(1));
        assertTrue(game.getBoard().isWon());
        for (int i = 0; i < 900 && !(topDialog() instanceof ResultDialog); i++)
            host.frame();
        assertTrue(topDialog() instanceof ResultDialog);
    }

    /** Each shown wrapped text on the top dialog ends within its parent's width and fills most of it, as it wraps at its box. */
    private void assertWrappedTextFits() {
        assertNull("a wrapped text overflows its box or wraps short of it", find(topDialog(), Label.class, l -> {
            // A label's text ends at its x plus its laid-out width. For a parent 400 wide, a
            // wrapped text must end between 300 and 400. find returns null when no label breaks
            // this, which the assertNull expects.
            float end = l.getX() + l.getGlyphLayout().width, box = l.getParent().getWidth();
            return l.getWrap() && (end > box || end < box * 3 / 4);
        }));
    }

    @Test
    public void statisticsShowEachModeAndTheirResetClearsThem() {
        // Worked numbers for the preset statistics. Three-card mode: 2 of 4 won gives 50%, the
        // best time of 125 s shows as 2:05, 600 s over 2 wins averages 5:00, and 404 moves over 2
        // wins averages 202. Vegas: 3 of 10 gives 30%, ten stakes make $520, and a total score of
        // -120 leaves $400.
        start(false, () -> controller.get().getSharedPreferences("statistics", 0).edit()
                .putInt("draw_three_played", 4).putInt("draw_three_won", 2).putInt("draw_three_best_time", 125)
                .putInt("draw_three_total_time", 600).putInt("draw_three_best_moves", 90).putInt("draw_three_total_moves", 404)
                .putInt("vegas_played", 10).putInt("vagas_won", 3).putInt("vegas_total_score", -120).commit());
        // One stock tap followed by a new game counts one game played in the default mode. That
        // game was not won, so the rate is 0% and the best time is "-".
        Vector2 stock = centre(game.getBoardStage().getPile(0));
        host.tap(stock.x, stock.y).frame();
        menu(PLAY);
        press("NEUES SPIEL");
        menu(MENU);
        press("STATISTIK");
        assertTrue(topDialog() instanceof StatisticsPanel);
        assertEquals("1", value("Gespielte Spiele"));
        assertEquals("0%", value("Siegrate"));
        assertEquals("-", value("Schnellster Abschluss"));
        press("3 KARTEN");
        assertEquals("50%", value("Siegrate"));
        assertEquals("2:05", value("Schnellster Abschluss"));
        assertEquals("5:00", value("Durchschn. Abschlusszeit"));
        assertEquals("202", value("Durchschn. Zuganzahl"));
        press("VEGAS");
        assertEquals("30%", value("Siegrate"));
        assertEquals("$520", value("Gesamte Eins\u00e4tze"));
        assertEquals("$400", value("Gesamte Gewinnmenge"));

        turn();
        // The first reset tap opens a confirm dialog, and cancelling it keeps the Vegas tab's 10.
        // Tapping the caption twice opens the dialog again and confirms it, which empties the
        // panel and zeroes all three played counters. Closing then returns to the settings screen
        // the panel was opened from.
        press("ZUR\u00dcCKS.");
        assertTrue(topDialog() instanceof ResetStatisticsDialog);
        press("ABBRUCH");
        assertEquals("10", value("Gespielte Spiele"));
        press("ZUR\u00dcCKS.");
        press("ZUR\u00dcCKS.");
        assertTrue(topDialog() instanceof StatisticsPanel);
        assertEquals("-", value("Gespielte Spiele"));
        GameStatistics statistics = game.getGameStatistics();
        assertEquals(0, statistics.getDrawOnePlayed() + statistics.getDrawThreePlayed() + statistics.getVegasPlayed());
        close();
        assertTrue(topDialog() instanceof SettingsScreen);
    }

    @Test
    public void highScoresListEachWinUnderItsTimerTab() {
        start(false, () -> {});
        win();
        // The first win is untimed. The screen opens on tab 1, lists that score as the first row,
        // and draws exactly one highlighted row.
        int untimed = game.getBoard().getGameScore();
        press("BESTLEISTUNGEN");
        HighScoresScreen scores = (HighScoresScreen) topDialog();
        assertEquals("opens on OHNE TIMER", 1, scores.getCurrentTab());
        assertNotNull(caption("1. " + untimed));
        assertEquals(List.of("high_scores_current"), highlights(scores));
        close();
        press("NEUES SPIEL");

        turn();
        menu(MENU);
        Label best = caption("BESTLEISTUNGEN");
        // The caption's button is 140 wide, and its text must leave at least 23 of that free.
        assertEquals(140, best.getWidth(), 0);
        assertTrue("the caption fits its narrower button", best.getPrefWidth() <= best.getWidth() - 23);
        // Check box 5 turns timer mode on. After the next win the screen opens on tab 0, the
        // untimed score remains under the other tab, and exactly one timed record exists.
        CheckBox timer = find(CheckBox.class, c -> c.getIndex() == 5);
        scrollTo(timer);
        tap(timer);
        assertTrue(game.getSettings().isTimeMode());
        close();
        win();
        int timed = game.getBoard().getGameScore();
        press("BESTLEISTUNGEN");
        assertEquals("opens on MIT TIMER", 0, scores.getCurrentTab());
        assertNotNull(caption("1. " + timed));
        press("OHNE TIMER");
        assertNotNull(caption("1. " + untimed));
        assertEquals(1, game.getScoreBoard().getTimedRecords().size());
    }

    private static List<String> highlights(Actor scores) {
        // Keeps only the highlight regions among everything the screen draws, so their count shows
        // how many rows are marked.
        List<String> rows = drawn(scores);
        rows.removeIf(n -> !n.startsWith("high_scores_current"));
        return rows;
    }

    @Test
    public void themeChoicesReachWhatTheBoardDraws() {
        start(false, () -> {});
        menu(MENU);
        Actor themes = find(ThemeButton.class, b -> true);
        tap(themes);
        // Picks card back 5 and face 3, then background 7 after turn(). The first region each
        // selected button draws is kept, to compare with what the board draws.
        choose(CardBackButton.class, 5);
        choose(CardFaceButton.class, 3);
        assertEquals(5, game.getSettings().getCardBack());
        assertEquals(3, game.getSettings().getCardFace());
        turn();
        choose(ThemeBackgroundButton.class, 7);
        String thumbnail = drawn(find(ThemeBackgroundButton.class, b -> b.isSelected())).get(0);
        String back = drawn(find(CardBackButton.class, b -> b.isSelected())).get(0);
        String face = drawn(find(CardFaceButton.class, b -> b.isSelected())).get(0);
        close();
        close();
        assertNull(topDialog());

        MoveStack pile = game.getBoard().getPile(7);
        // The bottom card of pile 7 must draw the chosen back, and its top card the chosen face.
        assertEquals(back, drawn(game.getBoardStage().getCard(pile.get(0))).get(0));
        assertEquals(face, drawn(game.getBoardStage().getCard(pile.peek())).get(0));
        // The game stage is an Image whose region must be the assets' background. Its file name
        // without extension must equal the selected thumbnail's name without "_thumb".
        TextureRegion table = ((TextureRegionDrawable) ((Image) game.getBoardStage().getGameStage()).getDrawable()).getRegion();
        assertSame(game.getAssets().getBackground(), table);
        assertEquals(thumbnail.replace("_thumb", ""), name(table).replaceAll("\\..*", ""));
    }

    /** Taps the index-th choice of a theme pager, paged into view. */
    private <T extends AbstractThemeButton> void choose(Class<T> type, int index) {
        // The index is the button's position among its parent's children, and scrollTo pages it
        // into view before the tap.
        T button = find(type, b -> b.getParent().getChildren().indexOf(b, true) == index);
        scrollTo(button);
        tap(button);
        assertTrue(button.isSelected());
    }

    @Test
    public void dailyCalendarPlaysTheChosenDayAndItsWinCounts() {
        // Uses last month as seen from today. Calendar.MONTH counts from 0, so the preference keys
        // add 1, while the game's daily month stays 0-based.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        int year = month.get(Calendar.YEAR), month0 = month.get(Calendar.MONTH), days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        start(false, () -> {
            SharedPreferences.Editor daily = controller.get().getSharedPreferences("daily", 0).edit();
            // Days 10 to 18 are stored as done, which is 9 days, so the page shows "9/" and the
            // days in the month. Winning day 3 later makes it "10/", moving the trophy from none
            // to bronze.
            for (int day = 10; day < 19; day++)
                daily.putInt(String.format("%d-%02d-%02d", year, month0 + 1, day), 500);
            daily.commit();
        });
        menu(DAILY);
        // The calendar opens on the current month, so "previous" turns it to the month prepared
        // above.
        tap(find(PageButton.class, b -> b.normal.name.equals("previous")));
        assertNotNull(caption("9/" + days));
        Actor trophy = find(DailyTrophyIcon.class, t -> true);
        assertEquals(List.of("daily_trophy_none"), drawn(trophy));
        tap(find(DayButton.class, b -> b.getDay() == 3));
        assertNotNull(caption("Offen:"));
        press("SPIELEN");
        assertNull(topDialog());
        assertTrue(game.isDailyGame());
        assertEquals(List.of(year, month0, 3), List.of(game.getDailyYear(), game.getDailyMonth(), game.getDailyDay()));
        // The stock keeps 24 cards: 52 minus the 1+2+…+7 = 28 dealt to the tableau.
        assertEquals(24, size(0));
        assertEquals(0, game.getBoard().getMoveCount());
        GameSaveProto.GameState dealt = game.getBoard().saveState();

        turn();
        menu(DAILY);
        // Reopening the calendar marks the day in play as selected, and playing it again must deal
        // identical piles.
        assertTrue("the day in play is chosen", drawn(find(DayButton.class, b -> b.getDay() == 3)).contains("daily_day_selected"));
        press("SPIELEN");
        assertEquals("the same day deals the same cards", dealt.getPilesList(), game.getBoard().saveState().getPilesList());

        win();
        // The winning score is stored under that exact year, month and day.
        assertEquals(game.getBoard().getGameScore(), game.getDateKeyedStore().getDailyValue(year, month0, 3));
        press("T\u00c4GL.");
        assertNotNull(caption("10/" + days));
        assertEquals(List.of("daily_trophy_bronze"), drawn(trophy));
        assertTrue(drawn(find(DayButton.class, b -> b.getDay() == 3)).contains("daily_day_completed"));
        assertNotNull(caption("Punkte:"));
        assertNotNull(caption(String.valueOf(game.getBoard().getGameScore())));
        assertEquals(List.of("daily_completed"), drawn(find(DailyCompletedIcon.class, i -> true)));

        // Month 1 with day 12 and month 11 with day 2 both join as "112", yet they must still deal
        // different cards.
        game.startGame(year, 1, 12);
        dealt = game.getBoard().saveState();
        game.startGame(year, 11, 2);
        assertNotEquals("days whose numbers join alike deal their own cards", dealt.getPilesList(), game.getBoard().saveState().getPilesList());
    }

    @Test
    public void introGuideFollowsANewDealUntilNotShownAgain() {
        start(true, () -> {});
        // Waits up to 120 frames for the guide to open after the deal.
        for (int i = 0; i < 120 && topDialog() == null; i++)
            host.frame();
        assertTrue(topDialog() instanceof HelpScreen);
        PageButton next = find(PageButton.class, b -> b.normal.name.equals("next"));
        // Checks pages 1 to 6 before each "next" tap and then the last page, so all seven pages
        // are checked for wrapping.
        for (int page = 1; page < 7; page++) {
            assertWrappedTextFits();
            tap(next);
        }
        assertWrappedTextFits();
        // The check box on the guide turns the intro off, so a new deal followed by 120 frames
        // must leave no dialog open.
        CheckBox dontShow = find(CheckBox.class, c -> c.isDescendantOf(topDialog()));
        tap(dontShow);
        assertFalse(game.getSettings().isShowIntro());
        press("SPIELEN");
        assertNull(topDialog());
        menu(PLAY);
        press("NEUES SPIEL");
        host.frames(120);
        assertNull("no guide after the next deal", topDialog());

        turn();
        menu(MENU);
        press("TUTORIAL");
        // The tutorial opened from the menu is a different HelpScreen class. Its box mirrors the
        // setting, unchecked here, and checking it makes the next deal show the guide again.
        assertTrue(topDialog() instanceof com.prileren.klondike.ui.screen.help.HelpScreen);
        press("PUNKTE");
        assertWrappedTextFits();
        CheckBox showIntro = find(CheckBox.class, c -> c.isDescendantOf(topDialog()));
        assertFalse(showIntro.isChecked());
        tap(showIntro);
        assertTrue(game.getSettings().isShowIntro());
        close();
        close();
        menu(PLAY);
        press("NEUES SPIEL");
        for (int i = 0; i < 120 && topDialog() == null; i++)
            host.frame();
        assertTrue(topDialog() instanceof HelpScreen);
    }
}
