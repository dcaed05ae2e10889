package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.Texture;

public class FontFactory {

    public static BitmapFont createFont(String fileName) {
        BitmapFont font = new BitmapFont(com.badlogic.gdx.Gdx.files.internal(fileName), false);
        // Same Linear, Linear setting that TextureUtils.loadTexture applies to its textures.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setUseIntegerPositions(false);
        return font;
    }
}
