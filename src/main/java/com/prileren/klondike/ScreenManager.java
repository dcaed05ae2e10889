package com.prileren.klondike;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.prileren.klondike.dialog.DialogStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Iterator;

public class ScreenManager implements com.badlogic.gdx.Screen {
    private int height;
    private GameScreen game;
    private DialogStage menuScreen;
    private Array<Stage> screenStack;
    private com.prileren.klondike.board.BoardStage solitaireScreen;
    private int width;

    public ScreenManager(GameScreen game2, Batch batch) {
        game = game2;
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        solitaireScreen = new com.prileren.klondike.board.BoardStage(game2, batch);
        menuScreen = new DialogStage(game2, batch);
        screenStack = new Array<>();
        screenStack.add(solitaireScreen);
    }

    @Override
    public void pause() {
        solitaireScreen.onPause();
    }

    @Override
    public void resume() {
        solitaireScreen.checkDealPending();
    }

    public Stage currentScreen() {
        return screenStack.peek();
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public synchronized void resize(int width2, int height2) {
        if (!GameScreen.layoutFlag && !GameScreen.debugLogging) {
            boolean isHorizontal = GameScreen.horizontal;
            GameScreen.horizontal = width2 > height2;
            if (GameScreen.horizontal) {
                game.getAdsHelper().hideBanner();
            } else {
                game.getAdsHelper().showBanner();
            }
            solitaireScreen.updateOrientation();
            menuScreen.updateOrientation();
            if (isHorizontal != GameScreen.horizontal) {
                solitaireScreen.stopBoard();
                menuScreen.newGameIfResultShowing();
            }
        }
    }

    @Override
    public void render(float deltaTime) {
        Iterator it = screenStack.iterator();
        while (it.hasNext()) {
            ((Stage) it.next()).act();
        }
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(16384);
        it = screenStack.iterator();
        while (it.hasNext()) {
            ((Stage) it.next()).draw();
        }
    }

    public void applyMenuOption(int flag) {
        Stage current = currentScreen();
        if (current != menuScreen) {
            pushMenuScreen();
            menuScreen.replaceWith(flag);
            return;
        }
        menuScreen.show(flag);
    }

    public void pushMenuScreen() {
        if (this.screenStack.size != 2) {
            this.screenStack.clear();
            this.screenStack.add(this.solitaireScreen);
            this.screenStack.add(this.menuScreen);
            Gdx.input.setInputProcessor(this.menuScreen);
        }
    }

    public void pushSolitaireScreen() {
        if (this.screenStack.size != 1) {
            this.screenStack.clear();
            this.screenStack.add(this.solitaireScreen);
            Gdx.input.setInputProcessor(this.solitaireScreen);
        }
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this.currentScreen());
        this.game.getAdsHelper().showBanner();
    }

    public void saveState() {
        this.solitaireScreen.dispose();
        this.menuScreen.dispose();
    }

    public void showMenu(int flag) {
        if (this.currentScreen() != this.menuScreen) {
            this.pushMenuScreen();
        }
        this.menuScreen.replaceWith(flag);
    }

    public DialogStage getMenuScreen() {
        return this.menuScreen;
    }

    public com.prileren.klondike.board.BoardStage getSolitaireScreen() {
        return this.solitaireScreen;
    }

    @Override
    public void dispose() {
    }
}
