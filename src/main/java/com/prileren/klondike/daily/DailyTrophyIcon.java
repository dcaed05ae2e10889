/*
 * Draws a 40x40 trophy icon with one of four UI-atlas images, chosen from count. Below 10 shows
 * none, below 20 bronze, below goldThreshold silver, and anything else gold. count and
 * goldThreshold are set separately and only read during draw, so their order does not matter.
 */
package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DailyTrophyIcon extends Actor {
    /**
     * Defaults to 0, which shows the none image until setCount is called.
     */
    private int count;
    private int goldThreshold;

    private TextureAtlas.AtlasRegion noneTexture;
    private TextureAtlas.AtlasRegion bronzeTexture;
    private TextureAtlas.AtlasRegion silverTexture;
    private TextureAtlas.AtlasRegion goldTexture;

    public DailyTrophyIcon(GameScreen game) {
        loadTextures(game.getAssets());

        setSize(40, 40);
    }

    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        noneTexture = atlas.findRegion("daily_trophy_none");
        bronzeTexture = atlas.findRegion("daily_trophy_bronze");
        silverTexture = atlas.findRegion("daily_trophy_silver");
        goldTexture = atlas.findRegion("daily_trophy_gold");
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoldThreshold(int goldThreshold) {
        this.goldThreshold = goldThreshold;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureAtlas.AtlasRegion texture;
        // Gold needs count >= goldThreshold. Example: threshold 30 gives 25 silver and 30 gold.
        // A threshold of 20 or less, including the unset 0, means 20 is already gold.
        if (count < 10) {
            texture = noneTexture;
        } else if (count < 20) {
            texture = bronzeTexture;
        } else if (count < goldThreshold) {
            texture = silverTexture;
        } else {
            texture = goldTexture;
        }
        // The chosen region is placed 2 left and 3 below the actor's position.
        RegionDrawer.draw(batch, texture, getX() - 2, getY() - 3);
    }
}
