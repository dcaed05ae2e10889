package com.prileren.klondike.dialog;

import com.badlogic.gdx.utils.w;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.TextureUtils;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.RefreshableGroup;
import com.prileren.klondike.widget.ScreenStage;

/**
 * Sized to the view on refresh. Each visible child gets its own mask pass beneath it, so two
 * visible children draw the mask twice.
 */
public class MaskedGroup extends RefreshableGroup {

    private GameScreen game;

    private com.badlogic.gdx.graphics.g2d.e_2.b_2 maskTexture;

    public MaskedGroup(GameScreen game) {
        super();
        this.game = game;
        loadMask(game.getAdController());
        h0(480, 800);
        j0(d.a.a.u.a.i.childrenOnly);
        D0(false);
    }

    private void drawMaskedArea(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        // The cast throws if the parent is not a ScreenStage. Starting at minus the stage offsets,
        // the mask covers the whole stage.
        ScreenStage parent = (ScreenStage) I();
        RegionDrawer.drawScaled(batch, maskTexture,
                -parent.getOffsetX(), -parent.getOffsetY(),
                parent.y(), parent.w());
    }

    private void loadMask(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2.b_2 mask = assets.t().b("mask");
        maskTexture = mask;
        // Trims 1 unit from each side, so mask.n and mask.o each shrink by 2.
        maskTexture = TextureUtils.cropRegion(mask, 1, 1, mask.n - 2,
                mask.o - 2);
    }

    @Override
    public void refresh() {
        // i0 gets the board view only while I() is null, so later refreshes never reassign it.
        if (I() == null) {
            i0(game.getBoardView());
        }
        h0(ScreenStage.viewWidth, ScreenStage.viewHeight);
        b0(0, 0);
        for (d.a.a.u.a.b_2 actor : A0()) {
            if (actor instanceof Refreshable) {
                ((Refreshable) actor).refresh();
            }
        }
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float alpha) {
        alpha *= A().s;
        final w<d.a.a.u.a.b_2> children = A0();
        final d.a.a.u.a.b_2[] actors = children.C();
        float offsetX = L(), offsetY = M();
        // The group's own position is zeroed while drawing and added to each child instead. Both
        // are restored afterwards, so the layout is unchanged between frames.
        m0(0);
        n0(0);
        // each visible child is drawn over the mask, shifted by this group's position
        for (int i = 0, n = children.k; i < n; i++) {
            d.a.a.u.a.b_2 childActor = actors[i];
            if (childActor.P()) {
                // draw masked area
                drawMaskedArea(batch);
                float oldX = childActor.L();
                float oldY = childActor.M();
                childActor.m0(oldX + offsetX);
                childActor.n0(oldY + offsetY);
                childActor.x(batch, alpha);
                childActor.m0(oldX);
                childActor.n0(oldY);
            }
        }
        m0(offsetX);
        n0(offsetY);
        children.D();
    }

}
