package com.prileren.klondike.widget;

import com.prileren.klondike.GameScreen;

/**
 * a Stage whose actors are added to a root group of the view size, centered on
 * the stage
 */
public abstract class ScreenStage extends d.a.a.u.a.h {
    /**
     * These values are shared by all stages. updateOrientation switches them to 800x480 when
     * horizontal.
     */
    public static float viewWidth = 480, viewHeight = 800;
    private float offsetX, offsetY;
    private final d.a.a.u.a.e_2 root = new d.a.a.u.a.e_2();

    public ScreenStage(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        super(viewWidth, viewHeight, true, batch);

        root.h0(viewWidth, viewHeight);
        // offsetX and offsetY are not set here, so their getters return 0 until updateOrientation
        // runs.
        root.b0((y() - root.K()) / 2, (w() - root.B()) / 2);
        super.o(root);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void updateOrientation() {
        if (GameScreen.horizontal) {
            ScreenStage.viewWidth = 800;
            ScreenStage.viewHeight = 480;
        } else {
            ScreenStage.viewWidth = 480;
            ScreenStage.viewHeight = 800;
        }
        D(viewWidth, viewHeight, true);
        root.h0(viewWidth, viewHeight);
        // Each offset is half a difference: y() of 600 with root.K() of 480 gives 60.
        offsetX = (y() - root.K()) / 2;
        offsetY = (w() - root.B()) / 2;
        root.b0(offsetX, offsetY);
        layoutContent();
        // Only direct children of root are refreshed, and only after layoutContent.
        for (d.a.a.u.a.b_2 a : root.A0()) {
            if (a instanceof Refreshable) {
                ((Refreshable) a).refresh();
            }
        }
    }

    /**
     * Anything passed here goes into root rather than the stage itself, and x() returns root.
     */
    @Override
    public void o(d.a.a.u.a.b_2 actor) {
        root.s0(actor);
    }

    @Override
    public d.a.a.u.a.e_2 x() {
        return root;
    }

    public abstract void layoutContent();
}
