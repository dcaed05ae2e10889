package com.prileren.klondike;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.utils.a_2;
import com.prileren.klondike.dialog.DialogStage;

import d.a.a.f_2;
import d.a.a.u.a.h;

import java.util.Iterator;

public class ScreenManager implements d.a.a.n {
    private int height;
    private GameScreen game;
    private DialogStage menuScreen;
    private a_2<h> screenStack;
    private com.prileren.klondike.board.SolitaireScreen solitaireScreen;
    private int width;

    public ScreenManager(GameScreen game2, d_2 batch) {
        game = game2;
        width = f_2.b.getWidth();
        height = f_2.b.getHeight();
        solitaireScreen = new com.prileren.klondike.board.SolitaireScreen(game2, batch);
        menuScreen = new DialogStage(game2, batch);
        screenStack = new a_2<>();
        screenStack.d(solitaireScreen);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    public h currentScreen() {
        return screenStack.peek();
    }

    @Override
    public void l() {
        f_2.d.c(null);
    }

    @Override
    public synchronized void d(int width2, int height2) {
        if (!GameScreen.layoutFlag && !GameScreen.debugLogging) {
            boolean isHorizontal = GameScreen.horizontal;
            GameScreen.horizontal = width2 > height2;
            if (GameScreen.horizontal) {
                game.getAdsHelper().hideBanner();
            } else {
                game.getAdsHelper().showBanner();
            }
            solitaireScreen.updateLayout();
            menuScreen.updateLayout();
            if (isHorizontal != GameScreen.horizontal) {
                solitaireScreen.onOrientationChanged();
                menuScreen.closeIfTopShowing();
            }
        }
    }

    @Override
    public void f(float deltaTime) {
        Iterator it = screenStack.iterator();
        while (it.hasNext()) {
            ((h) it.next()).m();
        }
        f_2.g.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        f_2.g.glClear(16384);
        it = screenStack.iterator();
        while (it.hasNext()) {
            ((h) it.next()).t();
        }
    }

    public void applyMenuOption(int flag) {
        h current = currentScreen();
        if (current != menuScreen) {
            pushMenuScreen();
            menuScreen.replaceWith(flag);
            return;
        }
        menuScreen.show(flag);
    }

    public void pushMenuScreen() {
        if (this.screenStack.k != 2) {
            this.screenStack.clear();
            this.screenStack.d(this.solitaireScreen);
            this.screenStack.d(this.menuScreen);
            f_2.d.c(this.menuScreen);
        }
    }

    public void pushSolitaireScreen() {
        if (this.screenStack.k != 1) {
            this.screenStack.clear();
            this.screenStack.d(this.solitaireScreen);
            f_2.d.c(this.solitaireScreen);
        }
    }

    @Override
    public void show() {
        f_2.d.c(this.currentScreen());
        this.game.getAdsHelper().showBanner();
    }

    public void saveState() {
        this.solitaireScreen.save();
        this.menuScreen.save();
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

    public com.prileren.klondike.board.SolitaireScreen getSolitaireScreen() {
        return this.solitaireScreen;
    }
}
