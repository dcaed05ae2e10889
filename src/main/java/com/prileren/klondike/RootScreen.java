/*
 * Screen shown while loading: each frame it advances the loading stage, clears to transparent
 * black and draws the stage. Resizing stores landscape versus portrait in the shared
 * GameScreen.horizontal flag and then lays out the stage again. While shown, the screen is the
 * input processor itself, and the InputAdapter defaults leave input unhandled. Its dispose does
 * nothing; the stage is released through disposeLoadingStage.
 */
package com.prileren.klondike;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.board.LoadingStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

public class RootScreen extends InputAdapter implements Screen {
    private LoadingStage loadingStage;

    public RootScreen(GameScreen game, Batch batch) {
        loadingStage = new LoadingStage(game, batch);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
        GameScreen.horizontal = width > height;
        loadingStage.updateOrientation();
    }

    @Override
    public void render(float deltaTime) {
        loadingStage.act(deltaTime);
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        loadingStage.draw();
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    public void disposeLoadingStage() {
        loadingStage.dispose();
    }

    public LoadingStage getLoadingStage() {
        return loadingStage;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void dispose() {
    }
}
