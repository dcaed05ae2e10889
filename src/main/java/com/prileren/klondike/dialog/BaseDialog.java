package com.prileren.klondike.dialog;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScreenStage;

/**
 * Subclasses supply the background. The title is drawn over it and the children last, so the
 * children end up on top.
 */
public abstract class BaseDialog extends d.a.a.u.a.e_2 implements Refreshable {
    protected GameScreen game;
    protected CloseButton closeButton;

    private com.badlogic.gdx.graphics.g2d.e_2.b_2 title;
    private float titleMargin;

    public BaseDialog(GameScreen game) {
        super();
        this.game = game;
        D0(false);
        closeButton = new CloseButton(game.getAdController(), this);
        s0(closeButton);
        addTouchListener();
    }

    protected abstract void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch);

    private void drawTitle(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        if (title != null) {
            // Centred across K(): a K() of 398 and a title.n of 200 give an offset of 99.
            float titleX = L() + (K() - title.n) / 2;
            // Centred in the titleMargin band. With a margin of 56 and a title.o of 30, it sits 43
            // below M() + B().
            float titleY = M() + B()
                    - (titleMargin + title.o) / 2;
            RegionDrawer.draw(batch, title, titleX, titleY);
        }
    }

    private void addTouchListener() {
        u(new d.a.a.u.a.d_2() {
            @Override
            public boolean k(d.a.a.u.a.c_2 event) {
                // Only touch events are taken, and only while this dialog is not the board view's
                // L(). Each one calls m() and returns true, and only touchUp closes the dialog.
                if (event instanceof d.a.a.u.a.f_2 && game.getBoardView().L() != BaseDialog.this) {
                    d.a.a.u.a.f_2 touchEvent = (d.a.a.u.a.f_2) event;
                    if (touchEvent.w() == d.a.a.u.a.f_2.a_2.touchUp) {
                        close();
                    }
                    event.m();
                    return true;
                }
                return false;
            }
        });
    }

    private void alignCloseButtonX() {
        float width = K();
        // Skipped while K() is 0. Otherwise a K() of 398 and a button K() of 60 give 330, which
        // leaves an 8-unit gap.
        if (width != 0) {
            closeButton.m0(width - closeButton.K() - 8);
        }
    }

    private void alignCloseButtonY() {
        float height = B();
        if (height != 0) {
            // A B() of 360, a margin of 56 and a button B() of 60 give 302, which centres the
            // button in the title band.
            closeButton.n0(height - (titleMargin + closeButton.B()) / 2);
        }
    }

    public void close() {
        game.getBoardView().K();
    }

    public void onOpen() {
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.k0(visible);
    }

    public void setTitle(com.badlogic.gdx.graphics.g2d.e_2.b_2 title) {
        this.title = title;
    }

    public void setTitleMargin(float titleMargin) {
        this.titleMargin = titleMargin;
        // Realigned here because the button's Y depends on the margin. While B() is 0 this does
        // nothing until W() runs.
        alignCloseButtonY();
    }

    @Override
    public void W(float height) {
        super.W(height);
        // vertical position, lowered by game.ticks while the game is paused
        n0((800 - height) * 0.6f - (game.isPaused() ? game.ticks : 0));
        alignCloseButtonY();
    }

    @Override
    public void l0(float width) {
        super.l0(width);
        // Centred against 480: a width of 398 gives 41.
        m0((480 - width) / 2);
        alignCloseButtonX();
    }

    @Override
    public void refresh() {
        // Recentres on the current view size, replacing the 480 and 800 based placement.
        b0((ScreenStage.viewWidth - K()) / 2,
                (ScreenStage.viewHeight - B()) / 2);
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float alpha) {
        drawBackground(batch);
        drawTitle(batch);
        super.x(batch, alpha);
    }
}
