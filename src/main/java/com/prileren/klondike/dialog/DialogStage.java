/*
 * Tracks which dialogs and screens sit over the board by integer id. show pushes the instance that
 * dialogFor returns, goBack pops, and replaceWith empties the stack before pushing. Every instance
 * is a child of the panel from construction on, so opening one only brings it to the front and
 * makes it visible before onOpen runs. After every push or pop, updateDialogVisibility recomputes
 * which stacked dialogs stay visible, and an empty stack hands control back to the board through
 * game.showBoardStage(). Touch input from pointers other than 0 is dropped before it reaches any
 * actor.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.daily.DailyChallengeScreen;
import com.prileren.klondike.dialog.help.HelpScreen;
import com.prileren.klondike.loading.LoadingScreen;
import com.prileren.klondike.menu.MenuDialog;
import com.prileren.klondike.menu.ResetVegasDialog;
import com.prileren.klondike.menu.VegasRestartDialog;
import com.prileren.klondike.ui.screen.nomoves.NoMovesDialog;
import com.prileren.klondike.quit.QuitDialog;
import com.prileren.klondike.ui.screen.rate.RateDialog;
import com.prileren.klondike.dialog.result.ResultDialog;
import com.prileren.klondike.dialog.highscores.HighScoresScreen;
import com.prileren.klondike.statistics.ResetStatisticsDialog;
import com.prileren.klondike.statistics.StatisticsPanel;
import com.prileren.klondike.theme.ThemeScreen;
import com.prileren.klondike.dialog.vegas.ApplyVegasOptionDialog;
import com.prileren.klondike.dialog.vegas.DailyMissionTimerDialog;
import com.prileren.klondike.dialog.vegas.DisableVegasScoreDialog;
import com.prileren.klondike.dialog.vegas.DrawModeDialog;
import com.prileren.klondike.dialog.vegas.NewGameDialog;
import com.prileren.klondike.dialog.vegas.SettingsScreen;
import com.prileren.klondike.dialog.vegas.SolvableVegasInfoDialog;
import com.prileren.klondike.dialog.vegas.VegasKeepScoreInfoDialog;
import com.prileren.klondike.dialog.vegas.VegasModeSwitchDialog;
import com.prileren.klondike.dialog.vegas.VegasTimerNoticeDialog;
import com.prileren.klondike.dialog.vegas.VegasTimerWarningDialog;
import com.prileren.klondike.widget.ScreenStage;

/**
 * Holds every dialog, created once and reused, plus a stack of the open ones; back or escape and
 * touches on getRoot() act on the stack top.
 */
public class DialogStage extends ScreenStage implements EventListener {
    /**
     * Parent of every dialog; hideAllDialogs walks its children, and toFront in show reorders them
     * so the newest dialog draws last.
     */
    private MaskedGroup panel;

    /**
     * Open dialogs, bottom first; peek() is the one that receives close() from root taps and keys.
     */
    private Array<BaseDialog> dialogStack = new Array<BaseDialog>();

    private GameScreen game;

    private MenuDialog menuDialog;
    private VegasRestartDialog vegasRestartDialog;
    private ResetVegasDialog resetVegasDialog;

    private DailyChallengeScreen dailyChallengeScreen;

    private SettingsScreen settingsScreen;

    private DrawModeDialog drawModeDialog;
    private NewGameDialog newGameDialog;
    private SolvableVegasInfoDialog solvableVegasInfoDialog;
    private ApplyVegasOptionDialog applyVegasOptionDialog;
    private VegasModeSwitchDialog vegasModeSwitchDialog;
    private DisableVegasScoreDialog disableVegasScoreDialog;
    private VegasKeepScoreInfoDialog vegasKeepScoreInfoDialog;
    private DailyMissionTimerDialog dailyMissionTimerDialog;
    private VegasTimerNoticeDialog vegasTimerNoticeDialog;
    private VegasTimerWarningDialog vegasTimerWarningDialog;

    private ThemeScreen themeScreen;

    private StatisticsPanel statisticsPanel;
    private ResetStatisticsDialog resetStatisticsDialog;
    private HighScoresScreen highScoresScreen;
    private com.prileren.klondike.ui.screen.help.HelpScreen helpScreen;
    private QuitDialog quitDialog;
    private HelpScreen introScreen;
    private ResultDialog resultDialog;
    private NoMovesDialog noMovesDialog;
    private RateDialog rateDialog;
    private LoadingScreen loadingScreen;

    public DialogStage(GameScreen game, Batch spriteBatch) {
        super(spriteBatch);

        this.game = game;

        // Every dialog below is added to panel, not to the stage root.
        panel = new MaskedGroup(game);
        addActor(panel);

        // Each dialog is built here once; show and replaceWith reuse these instances, so their
        // fields persist between openings unless onOpen resets them.
        menuDialog = new MenuDialog(game);
        panel.addActor(menuDialog);
        vegasRestartDialog = new VegasRestartDialog(game);
        panel.addActor(vegasRestartDialog);
        resetVegasDialog = new ResetVegasDialog(game);
        panel.addActor(resetVegasDialog);

        dailyChallengeScreen = new DailyChallengeScreen(game);
        panel.addActor(dailyChallengeScreen);

        settingsScreen = new SettingsScreen(game);
        panel.addActor(settingsScreen);

        drawModeDialog = new DrawModeDialog(game);
        panel.addActor(drawModeDialog);
        newGameDialog = new NewGameDialog(game);
        panel.addActor(newGameDialog);
        solvableVegasInfoDialog = new SolvableVegasInfoDialog(game);
        panel.addActor(solvableVegasInfoDialog);
        applyVegasOptionDialog = new ApplyVegasOptionDialog(game);
        panel.addActor(applyVegasOptionDialog);
        vegasModeSwitchDialog = new VegasModeSwitchDialog(game);
        panel.addActor(vegasModeSwitchDialog);
        disableVegasScoreDialog = new DisableVegasScoreDialog(game);
        panel.addActor(disableVegasScoreDialog);
        vegasKeepScoreInfoDialog = new VegasKeepScoreInfoDialog(game);
        panel.addActor(vegasKeepScoreInfoDialog);
        dailyMissionTimerDialog = new DailyMissionTimerDialog(game);
        panel.addActor(dailyMissionTimerDialog);
        vegasTimerNoticeDialog = new VegasTimerNoticeDialog(game);
        panel.addActor(vegasTimerNoticeDialog);
        vegasTimerWarningDialog = new VegasTimerWarningDialog(game);
        panel.addActor(vegasTimerWarningDialog);

        themeScreen = new ThemeScreen(game);
        panel.addActor(themeScreen);

        statisticsPanel = new StatisticsPanel(game);
        panel.addActor(statisticsPanel);
        resetStatisticsDialog = new ResetStatisticsDialog(game);
        panel.addActor(resetStatisticsDialog);
        highScoresScreen = new HighScoresScreen(game);
        panel.addActor(highScoresScreen);
        helpScreen = new com.prileren.klondike.ui.screen.help.HelpScreen(game);
        panel.addActor(helpScreen);
        quitDialog = new QuitDialog(game);
        panel.addActor(quitDialog);
        introScreen = new HelpScreen(game);
        panel.addActor(introScreen);
        resultDialog = new ResultDialog(game);
        panel.addActor(resultDialog);
        noMovesDialog = new NoMovesDialog(game);
        panel.addActor(noMovesDialog);
        rateDialog = new RateDialog(game);
        panel.addActor(rateDialog);
        loadingScreen = new LoadingScreen(game);
        panel.addActor(loadingScreen);

        // Stage-level listener that receives the input events handled in handle below.
        addListener(this);
    }

    /**
     * Maps each id to its single instance; three-digit ids come in groups by hundreds: 101 and
     * 102, 301 to 310, and 501. An unknown id throws IllegalArgumentException, which show passes
     * on, and so does isTopDialog when the stack is non-empty.
     */
    private BaseDialog dialogFor(int id) {
        switch (id) {
            case 1:
                return menuDialog;
            case 101:
                return vegasRestartDialog;
            case 102:
                return resetVegasDialog;
            case 2:
                return dailyChallengeScreen;
            case 3:
                return settingsScreen;
            case 301:
                return drawModeDialog;
            case 302:
                return newGameDialog;
            case 303:
                return solvableVegasInfoDialog;
            case 304:
                return applyVegasOptionDialog;
            case 305:
                return vegasModeSwitchDialog;
            case 306:
                return disableVegasScoreDialog;
            case 307:
                return vegasKeepScoreInfoDialog;
            case 308:
                return dailyMissionTimerDialog;
            case 309:
                return vegasTimerNoticeDialog;
            case 310:
                return vegasTimerWarningDialog;
            case 4:
                return themeScreen;
            case 5:
                return statisticsPanel;
            case 501:
                return resetStatisticsDialog;
            case 6:
                return highScoresScreen;
            case 7:
                return helpScreen;
            case 8:
                return quitDialog;
            case 9:
                return introScreen;
            case 10:
                return resultDialog;
            case 11:
                return noMovesDialog;
            case 12:
                return rateDialog;
            case 13:
                return loadingScreen;
            default:
                throw new IllegalArgumentException("Unknown dialog: " + id);
        }
    }

    /**
     * Only visibility changes; the stack is left as is, so callers clear it themselves, as
     * replaceWith does.
     */
    private void hideAllDialogs() {
        for (Actor dialog : panel.getChildren()) {
            dialog.setVisible(false);
        }
    }

    // Hides every stacked dialog that a dialog above it already covers in both width and height.
    private void updateDialogVisibility() {
        // Walks from the top down. Example, bottom to top A 400x300, B 398x250: B is seen first
        // against 0x0 and kept; A is larger in both directions and kept. If A were also 398x250 it
        // would get setVisible(false), since equal sizes count as covered.
        float lastWidth = 0;
        float lastHeight = 0;
        for (int i = dialogStack.size - 1; i >= 0; --i) {
            BaseDialog dialog = dialogStack.get(i);

            float width = dialog.getWidth();
            float height = dialog.getHeight();
            if (width <= lastWidth && height <= lastHeight) {
                dialog.setVisible(false);
            } else {
                dialog.setVisible(true);
                // The reference size grows only when this dialog is at least as large in both
                // directions. Example from the top: 400x200, then 300x300; the second is taller,
                // so it stays visible, but the reference stays 400x200, so a 350x180 below is
                // hidden.
                if (width >= lastWidth && height >= lastHeight) {
                    lastWidth = width;
                    lastHeight = height;
                }
            }
        }
    }

    /**
     * id is resolved before the push, so an unknown id throws with the stack unchanged.
     */
    public void show(int id) {
        BaseDialog dialog = dialogFor(id);
        dialogStack.add(dialog);
        // toFront reorders the dialog among panel's children so it draws over earlier ones, and
        // visibility is set before onOpen, so the dialog is already shown when its open hook runs.
        dialog.toFront();
        dialog.setVisible(true);
        dialog.onOpen();
        // Runs after the push, so the new top always gets setVisible(true) unless its size is zero in both
        // directions.
        updateDialogVisibility();
    }

    /**
     * The popped dialog is hidden directly; when others remain, updateDialogVisibility may show
     * again the ones it had covered.
     */
    public void goBack() {
        // On an empty stack nothing is popped, and showBoardStage still runs.
        if (dialogStack.size > 0) {
            dialogStack.pop().setVisible(false);
        }
        if (dialogStack.size > 0) {
            updateDialogVisibility();
        } else {
            game.showBoardStage();
        }
    }

    /**
     * null when nothing is open.
     */
    public BaseDialog getTopDialog() {
        return dialogStack.size > 0 ? dialogStack.peek() : null;
    }

    public int getDialogCount() {
        return dialogStack.size;
    }

    public MenuDialog getMenuDialog() {
        return menuDialog;
    }

    public HelpScreen getIntroScreen() {
        return introScreen;
    }

    public SettingsScreen getSettingsScreen() {
        return settingsScreen;
    }

    public StatisticsPanel getStatisticsDialog() {
        return statisticsPanel;
    }

    /**
     * The empty check comes first, so an unknown id returns false here instead of throwing;
     * otherwise the top is compared by identity with the id's instance.
     */
    public boolean isTopDialog(int id) {
        if (dialogStack.size <= 0) {
            return false;
        }

        BaseDialog dialog = dialogFor(id);
        return dialogStack.peek() == dialog;
    }

    public void replaceWith(int id) {
        // setVisible(false) reaches every child of panel, not only stacked dialogs; afterwards id is the
        // only entry on the stack.
        hideAllDialogs();
        dialogStack.clear();
        show(id);
    }

    /**
     * Acts only while this stage is the game's current stage; isVisible() is false both when the
     * result dialog is closed and when a dialog above covers it in both directions.
     */
    public void newGameIfResultShowing() {
        if (game.getCurrentStage() != this) {
            return;
        }

        if (resultDialog.isVisible()) {
            resultDialog.onNewGame();
        }
    }

    @Override
    public void layoutContent() {
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first pointer is passed on to scene2d; events from other fingers return false
        // without reaching any actor. touchUp and touchDragged apply the same filter, so a second
        // finger cannot press or close a dialog.
        if (pointer != 0) {
            return false;
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer != 0) {
            return false;
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != 0) {
            return false;
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof InputEvent) {
            InputEvent inputEvent = (InputEvent) event;
            // Touch down and touch up are acted on only when the event's target is the root
            // itself, that is, when the hit landed on no other actor.
            if (inputEvent.getType() == InputEvent.Type.touchDown) {
                // Touch down on getRoot() is consumed so that the matching touch up can close the top
                // dialog.
                if (inputEvent.getTarget() == getRoot()) {
                    return true;
                }
            } else if (inputEvent.getType() == InputEvent.Type.touchUp) {
                if (inputEvent.getTarget() == getRoot()) {
                    if (dialogStack.size > 0) {
                        // The top dialog's close() decides what follows; this listener does not
                        // pop the stack itself.
                        dialogStack.peek().close();
                    } else {
                        // With nothing open, a tap on the root returns to the board.
                        game.showBoardStage();
                    }
                    return true;
                }
            } else if (inputEvent.getType() == InputEvent.Type.keyUp) {
                int keyCode = inputEvent.getKeyCode();
                // back or escape key
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                    // Same rule as a root tap: the top dialog closes, or the board is shown when
                    // the stack is empty.
                    if (dialogStack.size > 0) {
                        dialogStack.peek().close();
                    } else {
                        game.showBoardStage();
                    }
                    return true;
                }
            }
        }

        // Other events, including key-down and taps on actors other than the root, are left
        // unhandled.
        return false;
    }
}
