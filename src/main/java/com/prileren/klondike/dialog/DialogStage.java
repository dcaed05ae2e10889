package com.prileren.klondike.dialog;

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
public class DialogStage extends ScreenStage implements com.badlogic.gdx.scenes.scene2d.EventListener {
    private MaskedGroup panel;

    private Array<BaseDialog> dialogStack = new Array<BaseDialog>();

    private GameScreen game;

    private MenuDialog firstDialog;
    private VegasRestartDialog secondDialog;
    private ResetVegasDialog thirdDialog;

    private DailyChallengeScreen secondaryDialog;

    private SettingsScreen thirdaryDialog;

    private DrawModeDialog tabDialog1;
    private NewGameDialog tabDialog2;
    private SolvableVegasInfoDialog tabDialog3;
    private ApplyVegasOptionDialog tabDialog4;
    private VegasModeSwitchDialog tabDialog5;
    private DisableVegasScoreDialog tabDialog6;
    private VegasKeepScoreInfoDialog tabDialog7;
    private DailyMissionTimerDialog tabDialog8;
    private VegasTimerNoticeDialog tabDialog9;
    private VegasTimerWarningDialog tabDialog10;

    private ThemeScreen themeDialog;

    private StatisticsPanel miscDialog2;
    private ResetStatisticsDialog miscDialog3;
    private HighScoresScreen miscDialog4;
    private com.prileren.klondike.ui.screen.help.HelpScreen miscDialog5;
    private QuitDialog miscDialog6;
    private HelpScreen miscDialog7;
    private ResultDialog miscDialog8;
    private NoMovesDialog miscDialog9;
    private RateDialog miscDialog10;
    private LoadingScreen miscDialog11;

    public DialogStage(GameScreen game, com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {
        super(spriteBatch);

        this.game = game;

        // All dialogs are added to panel once, here. show and goBack only change the stack, so a
        // dialog keeps its state between openings.
        panel = new MaskedGroup(game);
        addActor(panel);

        firstDialog = new MenuDialog(game);
        panel.addActor(firstDialog);
        secondDialog = new VegasRestartDialog(game);
        panel.addActor(secondDialog);
        thirdDialog = new ResetVegasDialog(game);
        panel.addActor(thirdDialog);

        secondaryDialog = new DailyChallengeScreen(game);
        panel.addActor(secondaryDialog);

        thirdaryDialog = new SettingsScreen(game);
        panel.addActor(thirdaryDialog);

        tabDialog1 = new DrawModeDialog(game);
        panel.addActor(tabDialog1);
        tabDialog2 = new NewGameDialog(game);
        panel.addActor(tabDialog2);
        tabDialog3 = new SolvableVegasInfoDialog(game);
        panel.addActor(tabDialog3);
        tabDialog4 = new ApplyVegasOptionDialog(game);
        panel.addActor(tabDialog4);
        tabDialog5 = new VegasModeSwitchDialog(game);
        panel.addActor(tabDialog5);
        tabDialog6 = new DisableVegasScoreDialog(game);
        panel.addActor(tabDialog6);
        tabDialog7 = new VegasKeepScoreInfoDialog(game);
        panel.addActor(tabDialog7);
        tabDialog8 = new DailyMissionTimerDialog(game);
        panel.addActor(tabDialog8);
        tabDialog9 = new VegasTimerNoticeDialog(game);
        panel.addActor(tabDialog9);
        tabDialog10 = new VegasTimerWarningDialog(game);
        panel.addActor(tabDialog10);

        themeDialog = new ThemeScreen(game);
        panel.addActor(themeDialog);

        miscDialog2 = new StatisticsPanel(game);
        panel.addActor(miscDialog2);
        miscDialog3 = new ResetStatisticsDialog(game);
        panel.addActor(miscDialog3);
        miscDialog4 = new HighScoresScreen(game);
        panel.addActor(miscDialog4);
        miscDialog5 = new com.prileren.klondike.ui.screen.help.HelpScreen(game);
        panel.addActor(miscDialog5);
        miscDialog6 = new QuitDialog(game);
        panel.addActor(miscDialog6);
        miscDialog7 = new HelpScreen(game);
        panel.addActor(miscDialog7);
        miscDialog8 = new ResultDialog(game);
        panel.addActor(miscDialog8);
        miscDialog9 = new NoMovesDialog(game);
        panel.addActor(miscDialog9);
        miscDialog10 = new RateDialog(game);
        panel.addActor(miscDialog10);
        miscDialog11 = new LoadingScreen(game);
        panel.addActor(miscDialog11);

        addListener(this);
    }

    /**
     * Any id not listed throws IllegalArgumentException, so a new dialog needs a field, a
     * constructor entry and a case here.
     */
    private BaseDialog dialogFor(int id) {
        switch (id) {
            case 1:
                return firstDialog;
            case 101:
                return secondDialog;
            case 102:
                return thirdDialog;
            case 2:
                return secondaryDialog;
            case 3:
                return thirdaryDialog;
            case 301:
                return tabDialog1;
            case 302:
                return tabDialog2;
            case 303:
                return tabDialog3;
            case 304:
                return tabDialog4;
            case 305:
                return tabDialog5;
            case 306:
                return tabDialog6;
            case 307:
                return tabDialog7;
            case 308:
                return tabDialog8;
            case 309:
                return tabDialog9;
            case 310:
                return tabDialog10;
            case 4:
                return themeDialog;
            case 5:
                return miscDialog2;
            case 501:
                return miscDialog3;
            case 6:
                return miscDialog4;
            case 7:
                return miscDialog5;
            case 8:
                return miscDialog6;
            case 9:
                return miscDialog7;
            case 10:
                return miscDialog8;
            case 11:
                return miscDialog9;
            case 12:
                return miscDialog10;
            case 13:
                return miscDialog11;
            default:
                throw new IllegalArgumentException("Unknown dialog: " + id);
        }
    }

    private void hideAllDialogs() {
        for (com.badlogic.gdx.scenes.scene2d.Actor dialog : panel.getChildren()) {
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
                // Only a dialog at least as large both ways raises the bounds. One that is wider
                // but shorter stays shown, yet dialogs below it are still compared with the older,
                // smaller bounds.
                if (width >= lastWidth && height >= lastHeight) {
                    lastWidth = width;
                    lastHeight = height;
                }
            }
        }
    }

    public void show(int id) {
        BaseDialog dialog = dialogFor(id);
        // No duplicate check; showing an id that is already open pushes the same instance a second
        // time.
        dialogStack.add(dialog);
        dialog.toFront();
        dialog.setVisible(true);
        dialog.onOpen();
        // Runs after the push, so the new top always gets setVisible(true) unless its size is zero in both
        // directions.
        updateDialogVisibility();
    }

    public void goBack() {
        // On an empty stack nothing is popped, and showBoardStage still runs.
        if (dialogStack.size > 0) {
            dialogStack.pop().setVisible(false);
        }
        if (dialogStack.size > 0) {
            updateDialogVisibility();
        } else {
            // With the last dialog gone, control returns to the game.
            game.showBoardStage();
        }
    }

    public BaseDialog getTopDialog() {
        // null when no dialog is open.
        return dialogStack.size > 0 ? dialogStack.peek() : null;
    }

    public int getPageCount() {
        return dialogStack.size;
    }

    public MenuDialog getFirstDialog() {
        return firstDialog;
    }

    public HelpScreen getMiscDialog2() {
        return miscDialog7;
    }

    public SettingsScreen getSettingsScreen() {
        return thirdaryDialog;
    }

    public StatisticsPanel getStatisticsDialog() {
        return miscDialog2;
    }

    public boolean isTopDialog(int id) {
        // With an empty stack this returns false before the lookup, so an unknown id throws only
        // while a dialog is open.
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

    public void closeIfTopShowing() {
        // Does nothing unless this stage is the game's current input controller.
        if (game.getCurrentStage() != this) {
            return;
        }

        if (miscDialog8.isVisible()) {
            miscDialog8.onNewGame();
        }
    }

    @Override
    public void layoutContent() {
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only pointer 0 is passed on; other pointers are reported as unhandled. The two overrides
        // below follow the same rule.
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
    public boolean handle(com.badlogic.gdx.scenes.scene2d.Event event) {
        if (event instanceof com.badlogic.gdx.scenes.scene2d.InputEvent) {
            com.badlogic.gdx.scenes.scene2d.InputEvent clickEvent = (com.badlogic.gdx.scenes.scene2d.InputEvent) event;
            if (clickEvent.getType() == com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown) {
                // Touch down on getRoot() is consumed so that the matching touch up can close the top
                // dialog.
                if (clickEvent.getTarget() == getRoot()) {
                    return true;
                }
            } else if (clickEvent.getType() == com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchUp) {
                if (clickEvent.getTarget() == getRoot()) {
                    // The top dialog's own close() is used rather than goBack, leaving each dialog
                    // to decide how it closes.
                    if (dialogStack.size > 0) {
                        dialogStack.peek().close();
                    } else {
                        game.showBoardStage();
                    }
                    return true;
                }
            } else if (clickEvent.getType() == com.badlogic.gdx.scenes.scene2d.InputEvent.Type.keyUp) {
                int keyCode = clickEvent.getKeyCode();
                // back or escape key
                if (keyCode == 4 || keyCode == 131) {
                    if (dialogStack.size > 0) {
                        dialogStack.peek().close();
                    } else {
                        game.showBoardStage();
                    }
                    return true;
                }
            }
        }

        return false;
    }
}
