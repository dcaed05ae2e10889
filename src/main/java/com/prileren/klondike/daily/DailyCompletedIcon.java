/*
 * Draws one of two UI-atlas images in a 72x72 actor, the completed or the not-completed one,
 * picked by a flag set through setCompleted. The flag is read only in draw, so a change shows on
 * the next frame.
 */
package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DailyCompletedIcon extends Actor {
    /**
     * Defaults to false, so a new icon shows the not-completed image until setCompleted(true) is
     * called.
     */
    private boolean completed;

    private TextureAtlas.AtlasRegion completedTexture;
    private TextureAtlas.AtlasRegion notCompletedTexture;

    public DailyCompletedIcon(GameScreen game) {
        loadTextures(game.getAssets());

        setSize(72, 72);
    }

    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        completedTexture = atlas.findRegion("daily_completed");
        notCompletedTexture = atlas.findRegion("daily_not_completed");
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureAtlas.AtlasRegion texture = completed ? completedTexture : notCompletedTexture;
        // The region is placed 2 left of the actor's x; the actor's size is not passed to
        // RegionDrawer.
        RegionDrawer.draw(batch, texture, getX() - 2, getY());
    }
}
