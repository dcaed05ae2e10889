package com.prileren.klondike;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.prileren.klondike.board.MainScreen;

import d.a.a.f_2;
import d.a.a.i;

public class RootScreen extends i implements d.a.a.n {
    private MainScreen mainScreen;

    public RootScreen(GameScreen game, d_2 batch) {
        mainScreen = new MainScreen(game, batch);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d(int width, int height) {
        GameScreen.horizontal = width > height;
        mainScreen.updateLayout();
    }

    @Override
    public void f(float deltaTime) {
        mainScreen.n(deltaTime);
        f_2.g.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        f_2.g.glClear(16384);
        mainScreen.t();
    }

    @Override
    public void l() {
        f_2.d.c(null);
    }

    public void pauseGame() {
        mainScreen.save();
    }

    public MainScreen getMainScreen() {
        return mainScreen;
    }

    @Override
    public void show() {
        f_2.d.c(this);
    }
}
