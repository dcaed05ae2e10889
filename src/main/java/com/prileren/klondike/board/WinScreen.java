package com.prileren.klondike.board;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.TextureUtils;
import com.prileren.klondike.widget.RefreshableActor;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Plays the win animation over a mask that covers the whole screen. dispose() must be called to
 * release the atlas created here.
 */
public class WinScreen extends RefreshableActor {
    private TextureAtlas atlas;
    private Skeleton skeleton;
    private AnimationState animationState;
    private SkeletonRenderer skeletonRenderer;
    private TextureAtlas.AtlasRegion maskRegion;

    private GameScreen game;

    public WinScreen(GameScreen game) {
        loadMask(game.getAssets());

        this.game = game;
        atlas = new TextureAtlas("animation/win.atlas");
        SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("animation/win.json"));

        skeleton = new Skeleton(skeletonData);
        animationState = new AnimationState(new AnimationStateData(skeletonData));
        skeletonRenderer = new SkeletonRenderer();
    }

    private void drawMask(Batch batch) {
        ScreenStage screen = (ScreenStage)getStage();
        // The negated offsets and the full screen size let the mask reach past this actor's own
        // area.
        RegionDrawer.drawScaled(batch, maskRegion, -screen.getOffsetX(), -screen.getOffsetY(), screen.getWidth(), screen.getHeight());
    }

    private void loadMask(Assets assets) {
        TextureAtlas.AtlasRegion region = assets.getUiAtlas().findRegion("mask");
        maskRegion = region;
        // Trim the one-pixel border of the mask region
        maskRegion = TextureUtils.cropRegion(region, 1, 1, region.originalWidth - 2, region.originalHeight - 2);
    }

    @Override
    public void refresh() {
        Stage stage = getStage();
        // When getStage() returns null, the BoardStage is passed to setStage and used instead, so the next line never
        // dereferences null.
        if (stage == null) {
            stage = game.getBoardStage();
            setStage(stage);
        }
        setSize(stage.getRoot().getWidth(), stage.getRoot().getHeight());
        // Half of getWidth() and getHeight(), lowered by 20; with 480 and 800 the skeleton goes to (240, 380).
        skeleton.setPosition(getWidth() / 2.0f, getHeight() / 2.0f - 20.0f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The animation state advances only while isVisible() holds.
        if (isVisible()) {
            animationState.update(delta);
        }
    }

    public void dispose() {
        atlas.dispose();
    }

    /**
     * Sets the celebrating flag first, then gives track 0 "1" with looping off and "2" with
     * looping on and delay 0.
     */
    public void playWinAnimation() {
        game.getPlatform().setCelebrating(true);
        animationState.setAnimation(0, "1", false);
        animationState.addAnimation(0, "2", true, 0.0f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Keep this order: the mask first so the skeleton is drawn over it, then apply and updateWorldTransform on the
        // skeleton before draw renders it.
        drawMask(batch);

        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        skeletonRenderer.draw(batch, skeleton);
    }
}
