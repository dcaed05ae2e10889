package com.prileren.klondike.board;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.TextureUtils;
import com.prileren.klondike.widget.RefreshableActor;
import com.prileren.klondike.widget.ScreenStage;

import d.b.a.c_2;

/**
 * Plays the win animation over a mask that covers the whole screen. dispose() must be called to
 * release the atlas created here.
 */
public class WinScreen extends RefreshableActor {
    private com.badlogic.gdx.graphics.g2d.e_2 atlas;
    private d.b.a.j skeleton;
    private d.b.a.b_2 animationState;
    private d.b.a.m skeletonRenderer;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 maskRegion;

    private GameScreen game;

    public WinScreen(GameScreen game) {
        loadMask(game.getAdController());

        this.game = game;
        atlas = new com.badlogic.gdx.graphics.g2d.e_2("animation/win.atlas");
        d.b.a.k skeletonData = new d.b.a.l(atlas).d(d.a.a.f_2.e.a("animation/win.json"));

        skeleton = new d.b.a.j(skeletonData);
        animationState = new d.b.a.b_2(new c_2(skeletonData));
        skeletonRenderer = new d.b.a.m();
    }

    private void drawMask(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        ScreenStage screen = (ScreenStage)I();
        // The negated offsets and the full screen size let the mask reach past this actor's own
        // area.
        RegionDrawer.drawScaled(batch, maskRegion, -screen.getOffsetX(), -screen.getOffsetY(), screen.getScreenWidth(), screen.getScreenHeight());
    }

    private void loadMask(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2.b_2 region = assets.getUiAtlas().b("mask");
        maskRegion = region;
        // Trim the one-pixel border of the mask region
        maskRegion = TextureUtils.cropRegion(region, 1, 1, region.n - 2, region.o - 2);
    }

    @Override
    public void refresh() {
        d.a.a.u.a.h screen = I();
        // When I() returns null, the HUD is passed to i0 and used instead, so the next line never
        // dereferences null.
        if (screen == null) {
            screen = game.getHud();
            i0(screen);
        }
        h0(screen.x().K(), screen.x().B());
        // Half of K() and B(), lowered by 20; with 480 and 800 the skeleton goes to (240, 380).
        skeleton.g(K() / 2.0f, B() / 2.0f - 20.0f);
    }

    @Override
    public void s(float delta) {
        super.s(delta);
        // The animation state advances only while P() holds.
        if (P()) {
            animationState.j(delta);
        }
    }

    public void dispose() {
        atlas.a();
    }

    /**
     * Sets the celebrating flag first, then gives track 0 "1" with looping off and "2" with
     * looping on and delay 0.
     */
    public void playWinAnimation() {
        game.getGame().setCelebrating(true);
        animationState.h(0, "1", false);
        animationState.b(0, "2", true, 0.0f);
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        // Keep this order: the mask first so the skeleton is drawn over it, then c and k on the
        // skeleton before a renders it.
        drawMask(batch);

        animationState.c(skeleton);
        skeleton.k();
        skeletonRenderer.a(batch, skeleton);
    }
}
