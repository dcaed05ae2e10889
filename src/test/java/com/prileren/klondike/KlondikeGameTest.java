/*
 * Unit tests for KlondikeGame without an activity or graphics. They cover move rules, drawing and
 * recycling the stock, Vegas redeal limits, hint ranking, winning, the out-of-moves flags, the
 * three scoring modes, the timer, high scores and saving through protobuf. Positions are built by
 * hand: dealt seeds the dealer and deals, empty clears all 13 piles, pile sets one pile's cards
 * and face-down count, and nearWon leaves a game four moves from the win. c packs a rank from 1 to
 * 13 and a suit from 0 to 3 into a card code.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;

import com.google.protobuf.DynamicMessage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class KlondikeGameTest {

    static int c(int rank, int suit) {
        return CardCode.encode(rank, suit);
    }

    /** Fills a pile bottom to top; the first down cards lie face down. */
    static void pile(KlondikeGame g, int index, int down, int... cards) {
        MoveStack p = g.getPile(index);
        // Clearing first leaves the pile holding exactly the given cards.
        p.clear();
        for (int card : cards)
            p.push(card);
        // The cursor gets the face-up count: 2 cards with down 1 give 1. A freshly dealt tableau
        // pile also reads 1, as drawRecycleAndUndo checks.
        p.setCursor(cards.length - down);
    }

    static KlondikeGame dealt(int seed) {
        KlondikeGame g = new KlondikeGame();
        // A fixed seed makes the deal repeat, so two games built from seed 5 hold the same stock.
        g.getDealer().setSeed(seed);
        g.deal();
        g.newGame();
        return g;
    }

    static KlondikeGame empty() {
        // A real deal sets up the rest of the game state first. The cards are then cleared, not
        // moved, so these positions hold fewer than 52 cards.
        KlondikeGame g = dealt(1);
        for (int i = 0; i < 13; i++)
            g.getPile(i).clear();
        return g;
    }

    /** Foundations hold ace to queen of each suit, the four kings lie on piles 1 to 4. */
    static KlondikeGame nearWon() {
        KlondikeGame g = empty();
        for (int s = 0; s < 4; s++) {
            for (int r = 1; r <= 12; r++)
                g.getPile(8 + s).push(c(r, s));
            pile(g, 1 + s, 0, c(13, s));
        }
        return g;
    }

    @Test
    public void movesFollowThePileRules() {
        KlondikeGame g = empty();
        pile(g, 1, 0, c(13, 0));
        pile(g, 2, 1, c(5, 1), c(12, 3));
        pile(g, 3, 0, c(12, 1));
        pile(g, 5, 0, c(3, 0), c(2, 0));
        pile(g, 6, 0, c(13, 2));
        pile(g, 7, 0, c(3, 3));
        pile(g, 12, 0, c(2, 2), c(1, 2));
        pile(g, 0, 1, c(7, 0));
        assertFalse(g.move(0, 4, 1));                       // from the deck
        assertFalse(g.move(3, 0, 1));                       // onto the deck
        assertFalse(g.move(3, 12, 1));                      // onto the waste
        // A pile onto itself is refused.
        assertFalse(g.move(3, 3, 1));
        assertFalse(g.move(12, 8, 2));                      // two waste cards
        assertFalse(g.move(2, 1, 2));                       // a face-down card
        assertFalse(g.move(2, 1, 1));                       // same colour
        assertFalse(g.move(3, 4, 1));                       // no king on an empty pile
        // Queen c(12, 1) on king c(13, 0) is accepted, so suits 0 and 1 differ in colour, while
        // suits 0 and 3 were refused above as the same colour.
        assertTrue(g.move(3, 1, 1));
        assertTrue(g.move(1, 4, 2));                        // king and queen as a run
        // Pile 1 is left empty and pile 4 ends on the queen.
        assertEquals(0, g.getPile(1).getSize());
        assertEquals(c(12, 1), g.getPile(4).peek());
        assertFalse(g.move(5, 8, 1));                       // no ace on an empty foundation
        // The waste's top ace c(1, 2) starts foundation 8, so the next waste card, the two of the
        // same suit, fits on it.
        assertTrue(g.move(12, 8, 1));
        assertFalse(g.move(5, 8, 1));                       // wrong suit
        assertTrue(g.move(12, 8, 1));
        // Only one card may leave a foundation at a time.
        assertFalse(g.move(8, 7, 2));
        // c(2, 2) fits on c(3, 3): one rank lower and the other colour.
        assertTrue(g.move(8, 7, 1));                        // back from the foundation
        assertEquals(1, g.getPile(8).getSize());
        pile(g, 5, 0, c(2, 2), c(1, 0));
        assertFalse(g.move(5, 8, 2));                       // a run onto a foundation

        assertTrue(g.move(2, 6, 1));                        // reveals the five
        assertTrue(g.peekHistory().revealed);
        assertEquals(0, g.getPile(2).getPendingCount());
        // The recorded move has revealed set, so undo turns the five face down again while putting
        // the queen back.
        assertTrue(g.undo());
        assertEquals(1, g.getPile(2).getPendingCount());
        assertEquals(c(12, 3), g.getPile(2).peek());
        assertEquals(1, g.getPile(6).getSize());
    }

    @Test
    public void drawRecycleAndUndo() {
        KlondikeGame g = dealt(5);
        Set<Integer> cards = new HashSet<>();
        for (int i = 0; i <= 7; i++) {
            MoveStack p = g.getPile(i);
            if (i > 0)
                assertEquals(i + "", 1, p.getCursor());
            for (int j = 0; j < p.getSize(); j++)
                cards.add(p.get(j));
        }
        assertEquals(52, cards.size());
        MoveStack deck = g.getPile(0), waste = g.getPile(12);
        // Cards are drawn from the end of the deck: three draws from 24 take indices 23, 22 and
        // 21, so index 21 ends up on top of the waste.
        int top = deck.peek(), third = deck.get(21), bottom = deck.get(0);
        assertTrue(g.dealOrRecycle());
        assertEquals(3, waste.getSize());
        assertEquals(third, waste.peek());
        assertTrue(g.undo());
        assertEquals(24, deck.getSize());
        assertEquals(top, deck.peek());
        // At three a draw, the 24 cards take 8 draws, and the deck's bottom card lands last on the
        // waste.
        while (deck.getSize() > 0)
            assertTrue(g.dealOrRecycle());
        assertEquals(bottom, waste.peek());
        // With the deck empty, dealOrRecycle turns the waste back over, so the old top is on top
        // again and one redeal is counted.
        assertTrue(g.dealOrRecycle());                      // recycle
        assertEquals(1, g.getRedeals());
        assertEquals(0, waste.getSize());
        assertEquals(top, deck.peek());
        assertTrue(g.undo());
        assertEquals(0, g.getRedeals());
        assertEquals(24, waste.getSize());
        assertEquals(bottom, waste.peek());

        g = dealt(5);
        g.setDrawCount(1);
        assertTrue(g.dealOrRecycle());
        assertEquals(1, g.getPile(12).getSize());
        assertEquals(top, g.getPile(12).peek());
        // One draw does not count as a recycle.
        assertFalse(g.isRecycled());
    }

    @Test
    public void vegasLimitsTheRedeals() {
        for (int draw = 1; draw <= 3; draw += 2) {
            KlondikeGame g = dealt(9);
            g.setDrawCount(draw);
            g.setDrawLimited(true);
            int moves = 0;
            while (g.dealOrRecycle())
                moves++;
            assertEquals(draw - 1, g.getRedeals());
            // Draw one allows no redeal: 24 draws, then false. Draw three allows 2 redeals: 8
            // draws a pass over 3 passes is 24, plus 2 recycles, 26.
            assertEquals(draw == 1 ? 24 : 26, moves);           // one pass, or three passes
        }
    }

    @Test
    public void hintsAreRankedAndPlayed() {
        KlondikeGame g = empty();
        pile(g, 1, 1, c(9, 3), c(5, 0));
        pile(g, 2, 0, c(6, 1));
        pile(g, 3, 1, c(9, 2), c(1, 1));
        pile(g, 12, 0, c(1, 0));
        StringBuilder hints = new StringBuilder();
        for (Move m : g.getHinter().getAllMoves())
            hints.append(m.from).append('>').append(m.to).append(' ');
        // The two foundation moves rank above the tableau move 1>2, and the tableau ace comes
        // before the waste ace.
        assertEquals("3>8 12>8 1>2 ", hints.toString());
        assertTrue(g.playHint());
        assertEquals(c(1, 1), g.getPile(8).peek());
        // moveToAny picks the target itself; the waste ace goes to the next empty foundation, 9.
        assertTrue(g.moveToAny(12, 1));
        assertEquals(c(1, 0), g.getPile(9).peek());
        assertTrue(g.moveToAny(1, 1));
        assertEquals(c(5, 0), g.getPile(2).peek());
        // Nothing accepts the 5 now, so false is returned and nothing moves.
        assertFalse(g.moveToAny(2, 1));
    }

    @Test
    public void winAndAutoFinish() {
        KlondikeGame g = nearWon();
        // The test expects the flag to be false before any move here and true after each king's
        // move.
        assertFalse(g.isAutoFinishable());
        int moves = 0;
        while (!g.isWon()) {
            assertTrue(g.playHint());
            assertTrue(g.isAutoFinishable());
            moves++;
        }
        // One move for each of the four kings.
        assertEquals(4, moves);
        for (int i = 8; i <= 11; i++)
            assertEquals(13, g.getPile(i).getSize());
    }

    @Test
    public void noMovesFlagAfterTheStockIsCycled() {
        KlondikeGame g = empty();
        g.setDrawCount(1);
        pile(g, 1, 1, c(5, 0), c(9, 0));
        pile(g, 2, 1, c(2, 3), c(8, 1));
        // down 2 leaves both stock cards face down.
        pile(g, 0, 2, c(4, 3), c(6, 3));
        // The eight moves onto the nine, which reveals the two beneath it.
        assertTrue(g.move(2, 1, 1));
        assertFalse(g.isAutoFinishable());
        assertFalse(g.isOutOfMoves());
        assertTrue(g.dealOrRecycle());
        assertFalse(g.isOutOfMoves());
        assertTrue(g.dealOrRecycle());
        // With draw one, two draws empty the stock; the flag turns true only after the second.
        assertTrue(g.isOutOfMoves());
        assertTrue(g.hasRunOutOfMoves());
        assertTrue(g.undo());
        assertFalse(g.isOutOfMoves());
        // undo clears isOutOfMoves, but hasRunOutOfMoves stays true once the state has been
        // reached.
        assertTrue(g.hasRunOutOfMoves());
    }

    /** Plays a script (u = undo) and checks getGameScore after each step. */
    static void score(KlondikeGame g, int[] expected, int[] total) {
        // The script plays the waste 2 onto pile 2, the ace from pile 1 to foundation 8 (revealing
        // the 5), the waste ace to 9, and foundation 8's ace back onto pile 2. It then undoes all
        // four and moves foundation 10's ace onto pile 3.
        String[] script = {"12>2", "1>8", "12>9", "8>2", "u", "u", "u", "u", "10>3"};
        for (int i = 0; i < script.length; i++) {
            if (script[i].equals("u"))
                assertTrue(g.undo());
            else {
                String[] p = script[i].split(">");
                assertTrue(script[i], g.move(Integer.parseInt(p[0]), Integer.parseInt(p[1]), 1));
            }
            assertEquals(script[i] + " #" + i, expected[i], g.getGameScore());
            if (total != null)
                assertEquals(total[i], g.getVegasScore());
        }
    }

    static KlondikeGame scoring(boolean vegas, boolean cumulative) {
        KlondikeGame g = empty();
        g.setDrawLimited(vegas);
        g.setCumulative(cumulative);
        // The carried 100 shows only in the cumulative Vegas run: there 48 = 100 - 52.
        g.setCarriedScore(100);
        pile(g, 1, 1, c(5, 1), c(1, 0));
        pile(g, 2, 0, c(3, 0));
        pile(g, 3, 0, c(2, 3));
        pile(g, 10, 0, c(1, 2));
        pile(g, 12, 0, c(1, 3), c(2, 1));
        return g;
    }

    @Test
    public void scoringStandardVegasAndCumulative() {
        // Standard scoring: +5 waste to tableau, +15 ace plus reveal, +10 waste to foundation,
        // then -15 for foundation to tableau. The undos retrace these, and the last -15 from 0 is
        // held at 0.
        score(scoring(false, true), new int[]{5, 20, 30, 15, 30, 20, 5, 0, 0}, null);
        // Vegas starts at -52, gains 5 for each card onto a foundation and loses 5 for each card
        // taken off one. getVegasScore gives the same numbers whether or not the run is
        // cumulative.
        int[] vegas = {-52, -47, -42, -47, -42, -47, -52, -52, -57};
        score(scoring(true, false), vegas, vegas);
        score(scoring(true, true), new int[]{48, 53, 58, 53, 58, 53, 48, 48, 43}, vegas);
    }

    /** Wins the near-won game with the timer restored at 9.9 s, across one 10 s mark. */
    static KlondikeGame finishTimed(boolean timeMode) {
        KlondikeGame g = nearWon();
        g.setTimeMode(timeMode);
        assertTrue(g.move(1, 8, 1));
        GameSaveProto.GameState state = g.saveState().toBuilder().setScorer(GameSaveProto.TimerState.newBuilder()
                .setElapsedMillis(9_900).setLastTickMillis(System.currentTimeMillis() - 300)).build();
        KlondikeGame r = new KlondikeGame();
        r.restoreState(state);
        r.tickScore(true);
        assertEquals(10, r.getSeconds());
        // The king's move to the foundation scores 10; time mode takes 2 at the 10 s mark, which
        // leaves 8.
        assertEquals(timeMode ? 8 : 10, r.getGameScore());
        while (!r.isWon())
            assertTrue(r.playHint());
        return r;
    }

    /**
     * A ScoreBoard whose storage hooks use an in-memory map. Ints are widened to long so both
     * kinds share one map, and commit has nothing to do since every write lands at once.
     */
    static class MapScoreBoard extends ScoreBoard {
        final Map<String, Long> map = new HashMap<>();
        protected void commit() {}
        protected int readInt(String key, int def) { return map.getOrDefault(key, (long) def).intValue(); }
        protected long readLong(String key, long def) { return map.getOrDefault(key, def); }
        protected void writeInt(String key, int value) { map.put(key, (long) value); }
        protected void writeLong(String key, long value) { map.put(key, value); }
        protected void removeKey(String key) { map.remove(key); }
    }

    @Test
    public void timerPenaltyWinBonusAndHighScores() {
        MapScoreBoard board = new MapScoreBoard();
        KlondikeGame timed = finishTimed(true);
        // 38 is 8 plus three more kings at 10 each. The win adds 700000 / 10 = 70000 here; the
        // untimed win gets no such bonus, so it ends on 40.
        assertEquals(38 + 700000 / 10, timed.getGameScore());
        board.recordGame(timed);
        KlondikeGame untimed = finishTimed(false);
        assertEquals(40, untimed.getGameScore());
        board.recordGame(untimed);
        assertEquals(70038, board.getTimedRecords().get(0).score);
        assertEquals(40, board.getUntimedRecords().get(0).score);
        MapScoreBoard reloaded = new MapScoreBoard();
        // A second board over a copy of the map checks that loadAll rebuilds the records from the
        // stored keys alone.
        reloaded.map.putAll(board.map);
        reloaded.loadAll();
        assertEquals(70038, reloaded.getTimedRecords().get(0).score);
    }

    @Test
    public void saveAndRestoreThroughProgress() throws Exception {
        KlondikeGame g = dealt(42);
        g.setDrawLimited(true);
        g.setCumulative(true);
        for (int i = 0; i < 5; i++)
            assertTrue(g.playHint());
        ProgressProto.Progress progress = ProgressProto.Progress.newBuilder().setKlondike(g.saveState())
                .setWinningGame(true).setYear(2024).setDay(3).build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        progress.writeTo(out);
        ProgressProto.Progress read = ProgressProto.Progress.parseFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(progress, read);
        assertFalse(read.hasMonth());
        // DynamicMessage parses the same bytes from the descriptor alone, so the field names and
        // the klondike field's GameState type are checked too.
        DynamicMessage dynamic = DynamicMessage.parseFrom(ProgressProto.Progress.descriptor(), out.toByteArray());
        assertEquals(2024, dynamic.getField(ProgressProto.Progress.descriptor().findFieldByName("year")));
        assertEquals(GameSaveProto.GameState.getDescriptor(),
                ProgressProto.Progress.descriptor().findFieldByName("klondike").getMessageType());

        KlondikeGame r = new KlondikeGame();
        r.restoreState(read.getKlondike());
        // Restoring and then saving gives an equal message, so the restore keeps every saved
        // field.
        assertEquals(g.saveState(), r.saveState());
        assertTrue(r.isDrawLimited() && r.isCumulative());
        assertEquals(g.getVegasScore(), r.getVegasScore());
        // Undoing both games step by step keeps them equal, so the move history is saved as well,
        // and both run out of history together.
        while (g.hasHistory()) {
            assertTrue(r.undo());
            assertTrue(g.undo());
            assertEquals(g.saveState(), r.saveState());
        }
        assertFalse(r.hasHistory());
    }
}
