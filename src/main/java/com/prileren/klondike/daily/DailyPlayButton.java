/*
 * A locked label with the fixed text "SPIELEN" in font two, sized 116x116, that draws a play image
 * in drawOverlay. The image swaps to its pressed version whenever isClickPressed() is true.
 */
package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedLabel;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class DailyPlayButton extends LockedLabel {
    private TextureAtlas.AtlasRegion playTexture;
    private TextureAtlas.AtlasRegion playPressedTexture;

    public DailyPlayButton(GameScreen game) {
        super("SPIELEN", game.getAssets().getFontTwo());

        loadTextures(game.getAssets());

        setSize(116, 116);

        // Scale factor 20 for the label text; the progress-bar labels use 12.
        setScaleFactor(20);
    }

    /**
     * Both regions are looked up once, by name, in the UI atlas; the overlay only switches between
     * them.
     */
    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        playTexture = atlas.findRegion("daily_play");
        playPressedTexture = atlas.findRegion("daily_play_pressed");
    }

    @Override
    protected void drawOverlay(Batch batch, float parentAlpha) {
        // Shows the pressed image while the lock is set. It is lowered by
        // ScaledLabel.yOffset.
        RegionDrawer.draw(batch, isClickPressed() ? playPressedTexture : playTexture, getX(), getY() - ScaledLabel.yOffset);
    }
}
