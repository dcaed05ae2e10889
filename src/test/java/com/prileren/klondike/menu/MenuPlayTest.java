/*
 * Plays the bottom bar, the game menu, the settings screen and the Vegas dialogs by tapping
 * controls, found by their type or index, on the top dialog. It checks which dialog opens and what
 * the settings and board do. Each helper taps an actor's centre and then runs frames, searching
 * only inside the top dialog so lower dialogs are never hit. back() sends a full back-key press to
 * the GL view. startPlaying caches settings and board after start, and piles() writes out all 13
 * piles, so deals can be compared as strings.
 */
package com.prileren.klondike.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prileren.klondike.GameRun;
import com.prileren.klondike.GameSettings;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.daily.DailyChallengeScreen;
import com.prileren.klondike.dialog.BaseDialog;
import com.prileren.klondike.dialog.CheckBox;
import com.prileren.klondike.dialog.CloseButton;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.dialog.highscores.HighScoresScreen;
import com.prileren.klondike.dialog.vegas.ApplyVegasOptionDialog;
import com.prileren.klondike.dialog.vegas.DrawModeDialog;
import com.prileren.klondike.dialog.vegas.SettingsScreen;
import com.prileren.klondike.dialog.vegas.ThemeButton;
import com.prileren.klondike.quit.QuitDialog;
import com.prileren.klondike.statistics.StatisticsPanel;
import com.prileren.klondike.theme.ThemeScreen;
import org.junit.Test;

/** The bottom bar, the game menu, the settings screen and the Vegas dialogs, played by taps on the started game. */
public class MenuPlayTest extends GameRun {
    private GameSettings settings;
    private KlondikeGame board;

    private void startPlaying() {
        start(() -> controller.get().getGameSettings().setShowIntro(false));
        settings = game.getSettings();
        board = game.getBoard();
    }

    private void press(Actor actor) {
        Vector2 at = centre(actor);
        // Two frames after a tap let the dialog it opens, or the one it closes, settle before the
        // next check.
        host.tap(at.x, at.y).frames(2);
    }

    private void bar(int type) {
        press(barButton(type));
    }

    private void button(int type) {
        press(find(topDialog(), DialogButton.class, b -> b.getType() == type));
    }

    private void box(int index) {
        press(find(topDialog(), CheckBox.class, b -> b.getIndex() == index));
    }

    private void closeButton() {
        press(find(topDialog(), CloseButton.class, b -> true));
    }

    private void back() {
        View view = host.graphics().getView();
        // Both key-down and key-up are sent, so the view gets a complete back press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.frames(2);
    }

    private void drawFromStock() {
        Vector2 stock = centre(game.getBoardStage().getPile(0));
        // Thirty frames let the drawn card land; this one draw makes the move count 1.
        host.tap(stock.x, stock.y).frames(30);
    }

    private void newGameFromMenu() {
        // Bar button 2 opens the game menu and its button 1 deals anew; 60 frames let the deal
        // finish.
        bar(2);
        button(1);
        host.frames(60);
    }

    private String piles() {
        StringBuilder cards = new StringBuilder();
        // Each card is followed by a comma and each pile by '|'. A full deck gives 52 commas, so
        // splitting on "," yields 53 pieces, and subtracting 1 leaves 52.
        for (int pile = 0; pile <= 12; pile++) {
            for (int i = 0; i < size(pile); i++)
                cards.append(board.getPile(pile).get(i)).append(',');
            cards.append('|');
        }
        return cards.toString();
    }

    @Test
    public void barMenuAndSettingsControlsOpenTheirDialogs() {
        startPlaying();
        // Back with nothing open brings up the quit dialog, and its button 1 dismisses it without
        // quitting.
        back();
        assertTrue(topDialog() instanceof QuitDialog);
        button(1);
        assertNull(topDialog());
        bar(2);
        assertTrue(topDialog() instanceof MenuDialog);
        button(3);
        assertTrue(topDialog() instanceof StatisticsPanel);
        back();
        assertNull(topDialog());
        bar(2);
        button(4);
        assertTrue(topDialog() instanceof HighScoresScreen);
        closeButton();
        assertNull(topDialog());
        bar(1);
        assertTrue(topDialog() instanceof DailyChallengeScreen);
        back();
        bar(0);
        BaseDialog settingsScreen = topDialog();
        assertTrue(settingsScreen instanceof SettingsScreen);
        press(find(settingsScreen, ThemeButton.class, b -> true));
        assertTrue(topDialog() instanceof ThemeScreen);
        back();
        Class<?>[] opened = {StatisticsPanel.class, HighScoresScreen.class,
            com.prileren.klondike.ui.screen.help.HelpScreen.class, QuitDialog.class};
        // Buttons 8 to 11 on the settings screen open statistics, high scores, help and quit, each
        // stacked over the settings screen, which makes two dialogs. The quit dialog is left open,
        // so button 0 on it finishes the activity.
        for (int type = 8; type <= 11; type++) {
            assertSame(settingsScreen, topDialog());
            button(type);
            assertEquals(opened[type - 8], topDialog().getClass());
            assertEquals(2, game.getDialogStage().getDialogCount());
            if (type < 11)
                closeButton();
        }
        button(0);
        assertTrue("VERLASSEN ends the app", controller.get().isFinishing());
    }

    @Test
    public void restartDealsTheSameOrderAgainAndNewGameAnotherDeal() {
        startPlaying();
        String dealt = piles();
        drawFromStock();
        assertEquals(1, board.getMoveCount());
        bar(2);
        button(2);
        host.frames(60);
        assertNull(topDialog());
        assertEquals(0, board.getMoveCount());
        assertEquals(dealt, piles());
        newGameFromMenu();
        assertNull(topDialog());
        String id = game.currentDeal.getDealId();
        // A new deal's id starts with "B1" and differs from "B10414".
        assertTrue(id, id.startsWith("B1") && !id.equals("B10414"));
        assertNotEquals(dealt, piles());
        assertEquals(52, piles().split(",").length - 1);
    }

    @Test
    public void settingsTogglesChangeTheRunningGame() {
        startPlaying();
        // Box indices on the settings screen: 0 sound, 1 draw mode, 5 timer, 6 auto tip and 7
        // notifications, where turning notifications off leaves no alarm scheduled. Button 10
        // opens help, whose box 3 turns the intro on. The two backs close help and then the
        // settings screen.
        AlarmManager alarms = (AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE);
        bar(0);
        box(0);
        assertFalse(settings.isSoundEnabled());
        box(1);
        assertEquals("before any move the board switches at once", 3, board.getDrawCount());
        box(5);
        assertTrue(board.isTimeMode());
        box(6);
        assertFalse(settings.isAutoTip());
        box(7);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        button(10);
        box(3);
        assertTrue(settings.isShowIntro());
        back();
        back();
        newGameFromMenu();
        assertTrue("the intro opens after the deal", topDialog() instanceof com.prileren.klondike.dialog.help.HelpScreen);
    }

    @Test
    public void drawThreeForTheNextGameAndOnlyWinnableShapeTheNextDeal() {
        startPlaying();
        // Once a move is made, the draw-mode box asks first. Its button 1 saves three-card draw
        // for the next game only, so the board keeps 1 until a new deal brings 3. Box 2 then turns
        // off winnable-only deals.
        drawFromStock();
        bar(0);
        box(1);
        assertTrue(topDialog() instanceof DrawModeDialog);
        button(1);
        assertTrue(settings.isDrawThree());
        assertEquals(1, board.getDrawCount());
        back();
        newGameFromMenu();
        assertEquals(3, board.getDrawCount());
        assertTrue(game.isWinningGame());
        bar(0);
        box(2);
        assertFalse(settings.isOnlyWinnable());
        back();
        newGameFromMenu();
        assertEquals(3, board.getDrawCount());
        assertFalse("a random deal when only winnable is off", game.isWinningGame());
    }

    @Test
    public void vegasDialogsReachTheGame() {
        startPlaying();
        // With a move made, turning Vegas on asks first, and button 1 keeps the current game, so
        // it stays without a draw limit. Box 4 makes scoring cumulative. The next deal is
        // draw-limited and is not a winnable-only deal.
        drawFromStock();
        bar(0);
        box(3);
        assertTrue(topDialog() instanceof ApplyVegasOptionDialog);
        button(1);
        assertTrue(settings.isVegas());
        assertFalse("WEITER keeps the game", board.isDrawLimited());
        box(4);
        assertTrue(board.isCumulative());
        back();
        newGameFromMenu();
        assertTrue(board.isDrawLimited());
        assertFalse(game.isWinningGame());
        drawFromStock();
        bar(2);
        button(2);
        // In Vegas, restarting asks first. Button 0 leaves the game alone at one move, and button
        // 1 restarts it, leaving a nonzero cumulative score. Menu button 5 with its button 0 then
        // resets that score to 0.
        assertTrue(topDialog() instanceof VegasRestartDialog);
        button(0);
        assertEquals("no restart while the score is kept", 1, board.getMoveCount());
        button(1);
        host.frames(60);
        assertNotEquals(0, game.getGameStatistics().getVegasCumulativeScore());
        bar(2);
        button(5);
        assertTrue(topDialog() instanceof ResetVegasDialog);
        button(0);
        assertNull(topDialog());
        assertEquals(0, game.getGameStatistics().getVegasCumulativeScore());
    }

    @Test
    public void landscapeDialogsKeepTheirButtonsOnScreen() {
        startPlaying();
        drawFromStock();
        // After turn(), the draw-mode dialog's button 0 applies three-card draw at once and
        // returns to the settings screen. The quit dialog opened by back closes with its close
        // button.
        turn();
        bar(0);
        assertTrue(topDialog() instanceof SettingsScreen);
        box(1);
        assertTrue(topDialog() instanceof DrawModeDialog);
        button(0);
        assertEquals("JETZT ANWENDEN", 3, board.getDrawCount());
        assertTrue(topDialog() instanceof SettingsScreen);
        closeButton();
        assertNull(topDialog());
        back();
        assertTrue(topDialog() instanceof QuitDialog);
        closeButton();
        assertNull(topDialog());
    }
}
