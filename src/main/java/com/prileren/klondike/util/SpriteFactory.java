package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public class SpriteFactory {

    public static NinePatch newNinePatch(TextureAtlas.AtlasRegion textureRegion, int x, int y, int width, int height) {
        // Only regions whose packedWidth and packedHeight equal originalWidth and originalHeight are accepted. Any other region throws
        // IllegalArgumentException.
        if (textureRegion.packedWidth != textureRegion.originalWidth || textureRegion.packedHeight != textureRegion.originalHeight) {
            throw new IllegalArgumentException("Unspported texture region");
        }
        return new NinePatch(textureRegion, x, y, width, height);
    }
}
