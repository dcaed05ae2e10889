/*
 * Loads a bitmap font from an internal file, gives its texture linear filtering and turns off
 * integer positioning so glyphs can be drawn at fractional coordinates.
 */
package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;

public class FontFactory {

    public static BitmapFont createFont(String fileName) {
        BitmapFont font = new BitmapFont(Gdx.files.internal(fileName), false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setUseIntegerPositions(false);
        return font;
    }
}
