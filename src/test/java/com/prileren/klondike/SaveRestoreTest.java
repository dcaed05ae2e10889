/*
 * Drives the game through GameRun's start, tap and frame helpers to check that pausing the
 * controller and starting again brings the same game back. playUntilScored first moves the score,
 * so a restored board can be told apart from a fresh deal. pauseAndRestart then records the score,
 * move count, waste size and deal id, pauses, starts again and compares. The tests cover a daily
 * game, a Vegas game and a won game, which must come back as a new deal instead. clearWins resets
 * the win counter after every test, because the Vegas test sets it.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;

import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.board.StockView;
import com.prileren.klondike.board.menu.MenuButton;
import com.prileren.klondike.daily.DailyPlayButton;
import com.prileren.klondike.host.Start;
import org.junit.After;
import org.junit.Test;

/** Saving on pause and restoring on the next start, for the daily, Vegas and won games. */
public class SaveRestoreTest extends GameRun {
    @After
    public void clearWins() {
        // Prefs.INSTANCE is static and outlives a test, so the value the Vegas test writes here is
        // put back to 0 before the next test runs.
        Prefs.INSTANCE.putInt("won_total_num", 0);
    }

    /** Taps the waste and tableau tops and then the stock, as a player would, until the score moves. */
    private void playUntilScored() {
        int score = game.getBoard().getGameScore();
        // Runs at most 25 rounds. Each round taps the top of the waste (pile 12) and of tableau
        // piles 1 to 7 while the score is unchanged, then draws from the stock. If the score never
        // moves, the loop just ends and the restore checks still run.
        for (int round = 0; round < 25 && game.getBoard().getGameScore() == score; round++) {
            for (int pile : new int[] {12, 1, 2, 3, 4, 5, 6, 7})
                if (size(pile) > 0 && game.getBoard().getGameScore() == score)
                    tap(top(pile));
            if (game.getBoard().getGameScore() == score)
                tap(find(game.getBoardStage().getRoot(), StockView.class, v -> true));
        }
    }

    /** Pauses, starts again, and checks that the board, its score and its moves came back. */
    private void pauseAndRestart() {
        KlondikeGame before = game.getBoard();
        int score = before.getGameScore(), moves = before.getMoveCount(), waste = size(12);
        // A game may have no currentDeal, so the deal id is only compared when one was recorded.
        String deal = game.currentDeal == null ? null : game.currentDeal.getDealId();
        // The controller is paused through host.whileGlThreadAnswers. start() then runs the game
        // again, and it must read back what the pause saved.
        host.whileGlThreadAnswers(controller::pause);
        start();
        assertEquals(score, game.getBoard().getGameScore());
        assertEquals(moves, game.getBoard().getMoveCount());
        assertEquals(waste, size(12));
        if (deal != null)
            assertEquals(deal, game.currentDeal.getDealId());
    }

    @Test
    public void aDailyGameComesBackWithItsDayAndScore() {
        start(() -> controller.get().getGameSettings().setShowIntro(false));
        // The menu-bar button of type 1 opens the daily dialog, and its play button starts today's
        // deal. The 120 frames let the deal play out before the day is read.
        tap(find(game.getBoardStage().getRoot(), MenuButton.class, b -> b.getType() == 1));
        tap(find(game.getDialogStage().getTopDialog(), DailyPlayButton.class, b -> true));
        host.frames(120);
        assertTrue(game.isDailyGame());
        int year = game.getDailyYear(), month = game.getDailyMonth(), day = game.getDailyDay();
        playUntilScored();
        pauseAndRestart();
        assertTrue(game.isDailyGame());
        assertFalse(game.isWinningGame());
        // The day, month and year are compared as one array, so a mismatch reports all three.
        assertArrayEquals(new int[] {year, month, day}, new int[] {game.getDailyYear(), game.getDailyMonth(), game.getDailyDay()});
    }

    @Test
    public void aVegasGameComesBackInVegasWithItsMoney() {
        start(() -> {
            Prefs.INSTANCE.putInt("won_total_num", 1);
            controller.get().getGameSettings().setShowIntro(false);
            controller.get().getGameSettings().setVegas(true);
        });
        assertTrue(game.getBoard().isDrawLimited());
        // A fresh Vegas deal starts draw-limited at -52, matching the $520 the statistics test
        // shows for ten Vegas games.
        assertEquals(-52, game.getBoard().getGameScore());
        playUntilScored();
        pauseAndRestart();
        assertTrue(game.getBoard().isDrawLimited());
        assertFalse(game.isDailyGame());
    }

    @Test
    public void aWonGameIsNotRestored() {
        start();
        // One stock tap, then a pause and a restart, must restore a one-move game before the won
        // case is tried.
        tap(find(game.getBoardStage().getRoot(), StockView.class, v -> true));
        host.whileGlThreadAnswers(controller::pause);
        start();
        assertEquals(1, game.getBoard().getMoveCount());
        // Plays hints for at most 400 moves, with two frames after each so the moves settle, until
        // the board is won.
        for (int move = 0; move < 400 && !game.getBoard().isWon(); move++) {
            game.getBoard().playHint();
            host.frames(2);
        }
        assertTrue(game.getBoard().isWon());
        // The 60 frames let the win finish before pausing. A move count of 0 after the restart
        // shows that a fresh board was dealt in place of the won one.
        host.frames(60);
        host.whileGlThreadAnswers(controller::pause);
        start();
        assertFalse(game.getBoard().isWon());
        assertEquals(0, game.getBoard().getMoveCount());
        assertNotEquals("B10414", game.currentDeal.getDealId());
    }
}
