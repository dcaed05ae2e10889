package com.prileren.klondike.menu;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.dialog.CompactDialog;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.util.Pair;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.DismissEvent;

import d.a.a.u.a.d_2;
import d.a.a.u.a.e_2;

/**
 * Game menu. It also handles its own button clicks as DismissEvents in k().
 */
public class MenuDialog extends CompactDialog implements d_2 {
    private e_2 drawPanel;
    private DrawButton drawButton;

    private DialogButton newGameButton;
    private DialogButton replayButton;
    private DialogButton statsButton;
    private DialogButton bestScoresButton;
    private DialogButton resetButton;

    public MenuDialog(GameScreen game) {
        super(game);

        l0(348);

        // The draw panel exists only in Vegas. Otherwise drawButton stays null and applyDrawCount
        // and setDrawMode do nothing.
        if (game.getGame().getOptions().isVegas()) {
            drawPanel = new e_2();
            d.a.a.u.a.b_2 background = new d.a.a.u.a.k.a_2(game.getAdController().getUiAndroidAtlas().b("drawBg"));
            drawButton = new DrawButton(game.getAdController(), 6);
            drawButton.n0(2);
            drawButton.setPressed(true);
            drawPanel.h0(background.K(), background.B());
            drawPanel.s0(background);
            drawPanel.s0(drawButton);
            s0(drawPanel);
            drawPanel.m0((K() - drawPanel.K()) / 2);
            // A click anywhere on the panel besides the button itself toggles the mode too
            drawPanel.u(new d.a.a.u.a.l.c_2() {
                @Override
                public void l(d.a.a.u.a.f_2 event, float x, float y) {
                    // Type 6 in k() already toggles for drawButton itself. Returning here keeps
                    // one click from toggling twice.
                    if (event.d() == drawButton) return;
                    toggleDrawMode();
                    event.m();
                }
            });
        }

        newGameButton = createButton(game, "NEUES SPIEL", 1, true);
        s0(newGameButton);

        replayButton = createButton(game, "WIEDERHOLEN", 2, true);
        s0(replayButton);

        statsButton = createButton(game, "STATISTIK", 3, false);
        s0(statsButton);

        bestScoresButton = createButton(game, "BESTLEISTUNGEN", 4, false);
        s0(bestScoresButton);

        // Positioned only when the game is finished and winnable.
        resetButton = createButton(game, "RESETSCORE", 5, false);
        s0(resetButton);

        v(this);
    }

    private static DialogButton createButton(GameScreen game, CharSequence text, int type, boolean red) {
        DialogButton dialogButton = new DialogButton(game.getAdController(), text, type);
        dialogButton.setPressed(red);
        dialogButton.m0(56);
        dialogButton.l0(235);
        return dialogButton;
    }

    private void trackEvent(String btn) {
        game.reportUiInteraction(new Pair<>("page", "game"), new Pair<>("button", btn));
    }

    /**
     * newDraw3 is the flipped setting. If it already matches the board, only the setting and
     * button change. Example: setting draw 1 on a draw-3 board flips just the setting back.
     * Otherwise the board switches with no moves made, or mid-game with undo available; else
     * command 301, or 302 once finished.
     */
    private void toggleDrawMode() {
        boolean newDraw3 = !game.getSettings().isDrawThree();
        boolean isDraw3 = game.getBoard().getDrawCount() == 3;

        if (newDraw3 == isDraw3) {
            setDrawMode(newDraw3);
        } else {
            if (game.getBoard().getMoveCount() == 0) {
                setDrawMode(newDraw3);
                applyDrawCount(newDraw3);
            } else if (!game.getBoard().isFinished()) {
                if (game.getBoard().isUndoAvailable()) {
                    setDrawMode(newDraw3);
                    applyDrawCount(newDraw3);
                } else {
                    game.applyCommand(301);
                }
            } else {
                game.applyCommand(302);
            }
        }
    }

    private void showBestScores() {
        game.getMenuController().hide();
        if (game.getBoardView().getPageCount() > 1) {
            game.applyCommand(6);
        } else {
            game.setSpeed(6);
        }
        game.getSessionTracker().trackBestScores();
        trackEvent("high_score");
    }

    private void newGame() {
        game.getMenuController().hide();
        game.startNextGame();
        trackEvent("new");
    }

    private void resetScore() {
        game.getMenuController().hide();
        game.applyCommand(102);
    }

    private void restartGame() {
        // A finished, winnable game goes to command 101 instead of restarting here.
        if (game.getBoard().isFinished() && game.getBoard().isWinnable()) {
            game.applyCommand(101);
        } else {
            // replay_num counts only draw-1 restarts of a started, unfinished, non-daily game with
            // statistics enabled.
            if (game.getGame().getOptions().isStatisticsEnabled() &&
                    !game.getSettings().isDrawThree() && game.getBoard().getMoveCount() > 0 &&
                    !game.isDailyGame() && !game.getBoard().isFinished()) {
                Prefs.INSTANCE.incrementInt("replay_num");
            }
            game.getMenuController().hide();
            game.restartGame();
        }
        trackEvent("restart");
    }

    private void showStatistics() {
        game.getMenuController().hide();
        if (game.getBoardView().getPageCount() > 1) {
            game.applyCommand(5);
        } else {
            game.setSpeed(5);
        }
        game.getSessionTracker().trackStatistics();
        trackEvent("statistics");
    }

    /**
     * Buttons are spaced 80 apart from the top one. Example: non-Vegas unfinished gives 264, 184,
     * 104, 24. Vegas adds 80 to W and the top for the panel at 28. A finished, winnable game adds
     * 80 more for the reset button and disables replay.
     */
    private void refreshButtons() {
        if (game.getBoard().isFinished() && game.getBoard().isWinnable()) {
            if (game.getGame().getOptions().isVegas()) {
                W(560);
                drawPanel.n0(28);
                newGameButton.n0(424);
            } else {
                W(480);
                newGameButton.n0(344);
            }
            replayButton.setEnabled(false);
            resetButton.k0(true);
            replayButton.n0(newGameButton.M() - 80);
            statsButton.n0(replayButton.M() - 80);
            bestScoresButton.n0(statsButton.M() - 80);
            resetButton.n0(bestScoresButton.M() - 80);
        } else {
            if (game.getGame().getOptions().isVegas()) {
                W(480);
                drawPanel.n0(28);
                newGameButton.n0(344);
            } else {
                W(400);
                newGameButton.n0(264);
            }
            replayButton.setEnabled(true);
            resetButton.k0(false);
            replayButton.n0(newGameButton.M() - 80);
            statsButton.n0(replayButton.M() - 80);
            bestScoresButton.n0(statsButton.M() - 80);
        }
        if (drawButton != null) {
            drawButton.w();
            if (game.getSettings().isDrawThree()) {
                // 101 is 2 plus the 99 shift in setDrawMode, so the button starts where the last
                // toggle would have moved it. The images match the current setting.
                drawButton.m0(101);
                drawButton.setDrawThree(false);
            } else {
                drawButton.m0(2);
                drawButton.setDrawThree(true);
            }
        }
        refresh();
    }

    @Override
    public void onOpen() {
        // Layout is rebuilt on every open because the board state may have changed.
        refreshButtons();
    }

    public void applyDrawCount(boolean newDraw3) {
        if (drawButton == null) return;

        // Changes the board, whereas setDrawMode only changes the setting and the button.
        game.getBoard().setDrawCount(newDraw3 ? 3 : 1);
    }

    public void setDrawMode(boolean newDraw3) {
        if (drawButton == null) return;

        if (newDraw3) {
            drawButton.setDrawThree(false);
            // The ±99 shift matches the gap between the 2 and 101 used in refreshButtons.
            drawButton.t(d.a.a.u.a.j.a_2.i(99, 0, 0.3f, com.badlogic.gdx.math.b_2.F));
            game.getSettings().setDrawThree(true);
            trackEvent("draw3");
        } else {
            drawButton.setDrawThree(true);
            drawButton.t(d.a.a.u.a.j.a_2.i(-99, 0, 0.3f, com.badlogic.gdx.math.b_2.F));
            game.getSettings().setDrawThree(false);
            trackEvent("draw1");
        }
    }

    @Override
    public boolean k(d.a.a.u.a.c_2 event) {
        // Any DialogButton dismiss is consumed, even an unknown type. All other events are passed
        // on.
        if (event instanceof DismissEvent) {
            d.a.a.u.a.b_2 actor = event.d();
            if (actor instanceof DialogButton) {
                switch (((DialogButton) actor).getType()) {
                    case 1:
                        newGame();
                        break;
                    case 2:
                        restartGame();
                        break;
                    case 3:
                        showStatistics();
                        break;
                    case 4:
                        showBestScores();
                        break;
                    case 5:
                        resetScore();
                        break;
                    case 6:
                        toggleDrawMode();
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses DialogButton slots 2 and 3 for the draw images. It starts on the draw-1 images.
     */
    static class DrawButton extends DialogButton {
        private final com.badlogic.gdx.graphics.g2d.e_2.b_2[] drawTextures = new com.badlogic.gdx.graphics.g2d.e_2.b_2[4];

        public DrawButton(Assets assets, int type) {
            super(assets, "", type);
            com.badlogic.gdx.graphics.g2d.e_2 atlas = assets.getUiAndroidAtlas();
            drawTextures[0] = atlas.b("draw1_up");
            drawTextures[1] = atlas.b("draw1_down");
            drawTextures[2] = atlas.b("draw3_up");
            drawTextures[3] = atlas.b("draw3_down");

            h0(110, 38);

            setDrawThree(true);
        }

        @Override
        protected void drawButtonImage(com.badlogic.gdx.graphics.g2d.d_2 batch, int index) {
            RegionDrawer.draw(batch, buttonTextures[index], L(), M());
        }

        // true shows the draw-1 images, false the draw-3 images
        public void setDrawThree(boolean drawThree) {
            if (drawThree) {
                buttonTextures[2] = drawTextures[0];
                buttonTextures[3] = drawTextures[1];
            } else {
                buttonTextures[2] = drawTextures[2];
                buttonTextures[3] = drawTextures[3];
            }
        }
    }
}
