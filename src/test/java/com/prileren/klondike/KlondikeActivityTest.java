/*
 * Plays the real activity start-up from end to end. The tests cover the deal the first start and a
 * later start get, start events reaching the analytics server, a drag onto a foundation, saving on
 * pause and restoring on the next start, and relayout when the device turns. Each test calls
 * start(), sometimes with preference changes that must be in place before the host starts.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.prileren.klondike.board.BoardStage;
import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.widget.ScreenStage;
import java.time.Duration;
import java.util.List;
import org.junit.Test;

public class KlondikeActivityTest extends GameRun {
    @Test
    public void firstStartReachesTheFixedDealtBoard() {
        start();
        assertTrue(game.getScreen() instanceof ScreenManager);
        assertTrue(game.isWinningGame());
        // The first start always gets this fixed deal. The sizes below are the standard layout: 24
        // cards in the stock and n cards on tableau pile n.
        assertEquals("B10414", game.currentDeal.getDealId());
        assertEquals(24, size(0));
        for (int pile = 1; pile <= 7; pile++)
            assertEquals(pile, size(pile));
        // Robolectric's shadow records scheduled alarms instead of firing them, so the reminder
        // can be read back.
        AlarmManager alarms = (AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE);
        assertNotNull("the reminder is set while the setting is on", shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void theStartsEventsGoThroughDoodleBIToTheAnalyticsServer() throws InterruptedException {
        start(() -> {
            // Both values are zeroed before the host starts; with them in place the test expects a
            // "LogIn first" event.
            Prefs.INSTANCE.putLong("lastPlayDayZero", 0);
            Prefs.INSTANCE.putInt("signInGameDays", 0);
        });
        // The loop polls for up to 100 rounds of 5 s of looper time.
        for (int i = 0; i < 100 && !sentEvents().contains("play_view vertical"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        List<String> sent = sentEvents();
        assertTrue(sent.toString(), sent.contains("play_view vertical"));
        assertTrue(sent.toString(), sent.contains("LogIn first"));
    }

    @Test
    public void laterStartWithoutASaveDealsALevelledDeal() {
        // Prefs.INSTANCE is static, so the value is reset in finally to keep it from reaching
        // later tests.
        start(() -> Prefs.INSTANCE.putInt("won_total_num", 1));
        try {
            String id = game.currentDeal.getDealId();
            assertTrue(id, id.startsWith("B1") && !id.equals("B10414"));
            // 28 is 1 + 2 + ... + 7, the cards the tableau holds after any deal.
            assertEquals(28, size(1) + size(2) + size(3) + size(4) + size(5) + size(6) + size(7));
        } finally {
            Prefs.INSTANCE.putInt("won_total_num", 0);
        }
    }

    @Test
    public void dragMovesAnAceToTheFoundationItIsDroppedOn() {
        start();
        // On the fixed deal the top of pile 5 is an ace. Dropping it on foundation 10 leaves 4
        // cards on pile 5.
        Vector2 ace = centre(top(5)), foundation = centre(game.getBoardStage().getPile(10));
        host.drag(ace.x, ace.y, foundation.x, foundation.y).frame();
        assertEquals(4, size(5));
        assertEquals(1, size(10));
        Move move = game.getBoard().peekHistory();
        assertEquals(5, move.from);
        assertEquals(10, move.to);
    }

    @Test
    public void pauseSavesAndANewStartRestores() {
        start();
        Vector2 stock = centre(game.getBoardStage().getPile(0));
        // A tap on the stock moves one card to the waste, from 24 down to 23.
        host.tap(stock.x, stock.y).frame();
        int drawn = game.getBoard().getPile(12).peek();
        // The pause writes the save that the second start() reads back.
        host.whileGlThreadAnswers(controller::pause);
        start();
        assertTrue(game.isWinningGame());
        assertEquals(23, size(0));
        assertEquals(drawn, game.getBoard().getPile(12).peek());
    }

    @Test
    public void turningTheDeviceLaysTheBoardOut() {
        start();
        BoardStage hud = game.getBoardStage();
        float portraitX = hud.getPile(7).getX();
        turn();
        assertTrue(GameScreen.horizontal);
        // After the turn the view is 800 wide and pile 7 has moved by more than a pixel; equal
        // target and current x show the top card has finished moving.
        assertEquals(800, ScreenStage.viewWidth, 0);
        assertNotEquals(portraitX, hud.getPile(7).getX(), 1);
        assertEquals(top(7).getTargetX(), top(7).getX(), 0.01f);
    }
}
