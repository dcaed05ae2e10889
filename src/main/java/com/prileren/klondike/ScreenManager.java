/*
 * Screen that keeps a stack of stages, with the board at the bottom and, while a dialog is open,
 * the dialog stage above it. Each frame every stage in the stack acts, then the screen is cleared
 * and each stage is drawn from bottom to top, so the board stays visible under an open dialog. The
 * push methods rebuild the stack and hand input to its top stage. Resize updates the shared
 * orientation flag, the banner and both stages' layouts.
 */
package com.prileren.klondike;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.prileren.klondike.board.BoardStage;
import com.prileren.klondike.dialog.DialogStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Iterator;

public class ScreenManager implements Screen {
    private int height;
    private GameScreen game;
    private DialogStage dialogStage;
    /**
     * Holds either [board] or [board, dialog]; the constructor and push methods build only these
     * two shapes, so size alone tells which stage is on top.
     */
    private Array<Stage> stageStack;
    private BoardStage boardStage;
    private int width;

    public ScreenManager(GameScreen game, Batch batch) {
        this.game = game;
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        boardStage = new BoardStage(game, batch);
        dialogStage = new DialogStage(game, batch);
        stageStack = new Array<>();
        stageStack.add(boardStage);
    }

    @Override
    public void pause() {
        boardStage.onPause();
    }

    @Override
    public void resume() {
        boardStage.checkInterstitialPending();
    }

    public Stage currentStage() {
        return stageStack.peek();
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public synchronized void resize(int width, int height) {
        // Does nothing while GameScreen.layoutFlag or GameScreen.debugLogging is set. Landscape
        // hides the banner and portrait shows it. Only a real flip of orientation, not a plain
        // size change, also stops the board and calls newGameIfResultShowing on the dialog stage.
        if (!GameScreen.layoutFlag && !GameScreen.debugLogging) {
            boolean wasHorizontal = GameScreen.horizontal;
            GameScreen.horizontal = width > height;
            if (GameScreen.horizontal) {
                game.getAdsHelper().hideBanner();
            } else {
                game.getAdsHelper().showBanner();
            }
            boardStage.updateOrientation();
            dialogStage.updateOrientation();
            if (wasHorizontal != GameScreen.horizontal) {
                boardStage.stopBoard();
                dialogStage.newGameIfResultShowing();
            }
        }
    }

    @Override
    public void render(float deltaTime) {
        // All stages act before any of them draws, so the board keeps updating while the dialog is
        // on top.
        Iterator<Stage> it = stageStack.iterator();
        while (it.hasNext()) {
            it.next().act();
        }
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        it = stageStack.iterator();
        while (it.hasNext()) {
            it.next().draw();
        }
    }

    public void applyMenuOption(int dialogId) {
        // When the dialog stage is already current, the id goes through show; otherwise the dialog
        // stage is pushed first and the id goes through replaceWith.
        Stage current = currentStage();
        if (current != dialogStage) {
            pushDialogStage();
            dialogStage.replaceWith(dialogId);
            return;
        }
        dialogStage.show(dialogId);
    }

    public void pushDialogStage() {
        // A size of 2 means the dialog is already on top, so the stack and the input processor are
        // left unchanged.
        if (this.stageStack.size != 2) {
            this.stageStack.clear();
            this.stageStack.add(this.boardStage);
            this.stageStack.add(this.dialogStage);
            Gdx.input.setInputProcessor(this.dialogStage);
        }
    }

    public void pushBoardStage() {
        // A size of 1 means only the board is present, so the input processor is not reassigned.
        if (this.stageStack.size != 1) {
            this.stageStack.clear();
            this.stageStack.add(this.boardStage);
            Gdx.input.setInputProcessor(this.boardStage);
        }
    }

    @Override
    public void show() {
        // Input goes to whichever stage is on top when the screen becomes visible.
        Gdx.input.setInputProcessor(this.currentStage());
        this.game.getAdsHelper().showBanner();
    }

    public void disposeStages() {
        this.boardStage.dispose();
        this.dialogStage.dispose();
    }

    /**
     * Unlike applyMenuOption, this always goes through replaceWith, whether or not the dialog was
     * already open.
     */
    public void showMenu(int dialogId) {
        if (this.currentStage() != this.dialogStage) {
            this.pushDialogStage();
        }
        this.dialogStage.replaceWith(dialogId);
    }

    public DialogStage getDialogStage() {
        return this.dialogStage;
    }

    public BoardStage getBoardStage() {
        return this.boardStage;
    }

    @Override
    public void dispose() {
    }
}
