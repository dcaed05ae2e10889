/*
 * A menu dialog with new game, replay, statistics, best scores and Vegas score-reset buttons, plus
 * a draw-1/draw-3 switch panel built only when the platform's file handler is available. Each
 * button carries an int type. The dialog listens to itself, so a DismissEvent from a button
 * reaches handle(), which dispatches on that type. onOpen calls refreshButtons, which sets the
 * height and button positions for kept-score Vegas or normal play and syncs the switch with the
 * settings. Switching draw mode goes through toggleDrawMode, which either updates the settings and
 * board directly or hands off to a game command.
 */
package com.prileren.klondike.menu;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.dialog.CompactDialog;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.util.Pair;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.DismissEvent;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Game menu. It also handles its own button clicks as DismissEvents in handle().
 */
public class MenuDialog extends CompactDialog implements EventListener {
    /**
     * Assigned only in the same isAvailable branch that refreshButtons checks before calling
     * drawPanel.setY.
     */
    private Group drawPanel;
    private DrawButton drawButton;

    private DialogButton newGameButton;
    private DialogButton replayButton;
    private DialogButton statsButton;
    private DialogButton bestScoresButton;
    private DialogButton resetButton;

    public MenuDialog(GameScreen game) {
        super(game);

        // Buttons are placed at x 56 and are 235 wide, so they end at 291 and leave 57 on the
        // right of the 348 width.
        setWidth(348);

        // The draw panel exists only with the feature flag on. Otherwise drawButton stays null and applyDrawCount
        // and setDrawMode do nothing.
        if (game.getPlatform().getFileHandler().isAvailable()) {
            drawPanel = new Group();
            Actor background = new Image(game.getAssets().getUiAndroidAtlas().findRegion("drawBg"));
            // Type 6 makes handle() route this button's clicks to toggleDrawMode.
            drawButton = new DrawButton(game.getAssets(), 6);
            drawButton.setY(2);
            drawButton.setPrimary(true);
            drawPanel.setSize(background.getWidth(), background.getHeight());
            drawPanel.addActor(background);
            drawPanel.addActor(drawButton);
            addActor(drawPanel);
            // Centers the panel using the dialog width already set to 348.
            drawPanel.setX((getWidth() - drawPanel.getWidth()) / 2);
            // A click anywhere on the panel besides the button itself toggles the mode too
            drawPanel.addCaptureListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Type 6 in handle() already toggles for drawButton itself. Returning here keeps
                    // one click from toggling twice.
                    if (event.getTarget() == drawButton) return;
                    toggleDrawMode();
                    // Stopping the event keeps the click from going on to other listeners once it
                    // has toggled.
                    event.stop();
                }
            });
        }

        // Types 1 to 5 are the cases handled in handle(); a type change here needs the same change
        // there.
        newGameButton = createButton(game, "NEUES SPIEL", 1, true);
        addActor(newGameButton);

        replayButton = createButton(game, "WIEDERHOLEN", 2, true);
        addActor(replayButton);

        statsButton = createButton(game, "STATISTIK", 3, false);
        addActor(statsButton);

        bestScoresButton = createButton(game, "BESTLEISTUNGEN", 4, false);
        addActor(bestScoresButton);

        // Positioned only in Vegas when the score is kept.
        resetButton = createButton(game, "RESETSCORE", 5, false);
        addActor(resetButton);

        // DismissEvents fired on child buttons bubble up to this dialog, so one listener handles
        // every button.
        addListener(this);
    }

    private static DialogButton createButton(GameScreen game, CharSequence text, int type, boolean primary) {
        DialogButton dialogButton = new DialogButton(game.getAssets(), text, type);
        dialogButton.setPrimary(primary);
        dialogButton.setX(56);
        dialogButton.setWidth(235);
        return dialogButton;
    }

    private void trackEvent(String button) {
        // Every tracked click is reported with page "game" and the given button name.
        game.reportUiInteraction(new Pair<>("page", "game"), new Pair<>("button", button));
    }

    /**
     * newDraw3 is the flipped setting. If it already matches the board, only the setting and
     * button change. Example: setting draw 1 on a draw-3 board flips just the setting back.
     * Otherwise the board switches with no moves made, or mid-game with undo available; else
     * command 301, or 302 in Vegas.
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
            } else if (!game.getBoard().isDrawLimited()) {
                // When not draw-limited, a board with no moves left switches directly; otherwise
                // command 301 is applied.
                if (game.getBoard().isOutOfMoves()) {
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

    /**
     * With more than one dialog open, command 6 is applied; otherwise the menu is opened with 6.
     * The same pattern is used with 5 for statistics.
     */
    private void showBestScores() {
        game.getSoundController().playButtonSound();
        if (game.getDialogStage().getDialogCount() > 1) {
            game.applyCommand(6);
        } else {
            game.showMenu(6);
        }
        game.getSessionTracker().trackBestScores();
        trackEvent("high_score");
    }

    private void newGame() {
        game.getSoundController().playButtonSound();
        game.startNextGame();
        trackEvent("new");
    }

    /**
     * Plays the button sound and applies command 102. Unlike the other handlers, it sends no
     * tracking event.
     */
    private void resetScore() {
        game.getSoundController().playButtonSound();
        game.applyCommand(102);
    }

    /**
     * trackEvent("restart") runs after either branch, including the command 101 path.
     */
    private void restartGame() {
        // A Vegas game that keeps its score goes to command 101 instead of restarting here.
        if (game.getBoard().isDrawLimited() && game.getBoard().isCumulative()) {
            game.applyCommand(101);
        } else {
            // replay_num counts only draw-1 restarts of a started, non-Vegas, non-daily game with
            // statistics enabled.
            if (game.getPlatform().getFileHandler().isAvailable() &&
                    !game.getSettings().isDrawThree() && game.getBoard().getMoveCount() > 0 &&
                    !game.isDailyGame() && !game.getBoard().isDrawLimited()) {
                Prefs.INSTANCE.incrementInt("replay_num");
            }
            game.getSoundController().playButtonSound();
            game.restartGame();
        }
        trackEvent("restart");
    }

    private void showStatistics() {
        game.getSoundController().playButtonSound();
        if (game.getDialogStage().getDialogCount() > 1) {
            game.applyCommand(5);
        } else {
            game.showMenu(5);
        }
        game.getSessionTracker().trackStatistics();
        trackEvent("statistics");
    }

    /**
     * Buttons are spaced 80 apart from the top one. Example: no draw panel and no kept Vegas score
     * gives 264, 184, 104, 24. The draw panel adds 80 to the height and the top for the panel at 28.
     * A kept Vegas score adds 80 more for the reset button and disables replay.
     */
    private void refreshButtons() {
        if (game.getBoard().isDrawLimited() && game.getBoard().isCumulative()) {
            if (game.getPlatform().getFileHandler().isAvailable()) {
                setHeight(560);
                drawPanel.setY(28);
                newGameButton.setY(424);
            } else {
                setHeight(480);
                newGameButton.setY(344);
            }
            // Replay is disabled and the reset button shown only in kept-score Vegas. The else
            // branch reverses both each time the menu opens.
            replayButton.setEnabled(false);
            resetButton.setVisible(true);
            replayButton.setY(newGameButton.getY() - 80);
            statsButton.setY(replayButton.getY() - 80);
            bestScoresButton.setY(statsButton.getY() - 80);
            resetButton.setY(bestScoresButton.getY() - 80);
        } else {
            if (game.getPlatform().getFileHandler().isAvailable()) {
                setHeight(480);
                drawPanel.setY(28);
                newGameButton.setY(344);
            } else {
                setHeight(400);
                newGameButton.setY(264);
            }
            replayButton.setEnabled(true);
            resetButton.setVisible(false);
            replayButton.setY(newGameButton.getY() - 80);
            statsButton.setY(replayButton.getY() - 80);
            bestScoresButton.setY(statsButton.getY() - 80);
        }
        if (drawButton != null) {
            // Clearing actions stops any running 99-unit slide, so setX snaps the button to 2 for
            // draw 1 or 101 for draw 3, exactly 99 apart.
            drawButton.clearActions();
            if (game.getSettings().isDrawThree()) {
                drawButton.setX(101);
                drawButton.setDrawOne(false);
            } else {
                drawButton.setX(2);
                drawButton.setDrawOne(true);
            }
        }
        refresh();
    }

    @Override
    public void onOpen() {
        refreshButtons();
    }

    /**
     * Does nothing when there is no draw panel; otherwise sets the board's draw count to 3 or 1.
     */
    public void applyDrawCount(boolean newDraw3) {
        if (drawButton == null) return;

        game.getBoard().setDrawCount(newDraw3 ? 3 : 1);
    }

    /**
     * The textures change at once and the button slides 99 over 0.3 seconds, for example from x 2
     * to 101 when switching to draw 3. The setting is stored and tracked as "draw3" or "draw1".
     */
    public void setDrawMode(boolean newDraw3) {
        if (drawButton == null) return;

        if (newDraw3) {
            drawButton.setDrawOne(false);
            drawButton.addAction(Actions.moveBy(99, 0, 0.3f, Interpolation.swingOut));
            game.getSettings().setDrawThree(true);
            trackEvent("draw3");
        } else {
            drawButton.setDrawOne(true);
            drawButton.addAction(Actions.moveBy(-99, 0, 0.3f, Interpolation.swingOut));
            game.getSettings().setDrawThree(false);
            trackEvent("draw1");
        }
    }

    @Override
    public boolean handle(Event event) {
        // Returns true for a DismissEvent from any DialogButton, even one with an unknown type, so
        // only other events go on to other listeners.
        if (event instanceof DismissEvent) {
            Actor actor = event.getTarget();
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
     * Switch button whose texture slots 2 and 3 in buttonTextures are swapped between the draw-1
     * and draw-3 image pairs. The other slots are not touched here.
     */
    static class DrawButton extends DialogButton {
        /**
         * Order: draw-1 up and down, then draw-3 up and down; setDrawOne reads them in pairs.
         */
        private final TextureAtlas.AtlasRegion[] drawTextures = new TextureAtlas.AtlasRegion[4];

        public DrawButton(Assets assets, int type) {
            super(assets, "", type);
            TextureAtlas atlas = assets.getUiAndroidAtlas();
            drawTextures[0] = atlas.findRegion("draw1_up");
            drawTextures[1] = atlas.findRegion("draw1_down");
            drawTextures[2] = atlas.findRegion("draw3_up");
            drawTextures[3] = atlas.findRegion("draw3_down");

            setSize(110, 38);

            // Starts on the draw-1 images; refreshButtons later sets them from the settings when
            // the menu opens.
            setDrawOne(true);
        }

        @Override
        protected void drawButtonImage(Batch batch, int index) {
            RegionDrawer.draw(batch, buttonTextures[index], getX(), getY());
        }

        // true shows the draw-1 images, false the draw-3 images
        public void setDrawOne(boolean drawOne) {
            if (drawOne) {
                buttonTextures[2] = drawTextures[0];
                buttonTextures[3] = drawTextures[1];
            } else {
                buttonTextures[2] = drawTextures[2];
                buttonTextures[3] = drawTextures[3];
            }
        }
    }
}
