package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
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

    private TextureAtlas.AtlasRegion maskTexture;

    public MaskedGroup(GameScreen game) {
        super();
        this.game = game;
        loadMask(game.getAssets());
        setSize(480, 800);
        setTouchable(Touchable.childrenOnly);
        setTransform(false);
    }

    private void drawMaskedArea(Batch batch) {
        // The cast throws if the stage is not a ScreenStage. Starting at minus the stage offsets,
        // the mask covers the whole stage.
        ScreenStage stage = (ScreenStage) getStage();
        RegionDrawer.drawScaled(batch, maskTexture,
                -stage.getOffsetX(), -stage.getOffsetY(),
                stage.getWidth(), stage.getHeight());
    }

    private void loadMask(Assets assets) {
        TextureAtlas.AtlasRegion mask = assets.getUiAtlas().findRegion("mask");
        // Trims 1 unit from each side, so mask.originalWidth and mask.originalHeight each shrink by 2.
        maskTexture = TextureUtils.cropRegion(mask, 1, 1, mask.originalWidth - 2,
                mask.originalHeight - 2);
    }

    @Override
    public void refresh() {
        // setStage gets the board view only while getStage() is null, so later refreshes never reassign it.
        if (getStage() == null) {
            setStage(game.getDialogStage());
        }
        setSize(ScreenStage.viewWidth, ScreenStage.viewHeight);
        setPosition(0, 0);
        for (Actor actor : getChildren()) {
            if (actor instanceof Refreshable) {
                ((Refreshable) actor).refresh();
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        alpha *= getColor().a;
        final SnapshotArray<Actor> children = getChildren();
        final Actor[] actors = children.begin();
        float offsetX = getX(), offsetY = getY();
        // The group's own position is zeroed while drawing and added to each child instead. Both
        // are restored afterwards, so the layout is unchanged between frames.
        setX(0);
        setY(0);
        // each visible child is drawn over the mask, shifted by this group's position
        for (int i = 0, n = children.size; i < n; i++) {
            Actor childActor = actors[i];
            if (childActor.isVisible()) {
                // draw masked area
                drawMaskedArea(batch);
                float oldX = childActor.getX();
                float oldY = childActor.getY();
                childActor.setX(oldX + offsetX);
                childActor.setY(oldY + offsetY);
                childActor.draw(batch, alpha);
                childActor.setX(oldX);
                childActor.setY(oldY);
            }
        }
        setX(offsetX);
        setY(offsetY);
        children.end();
    }

}
