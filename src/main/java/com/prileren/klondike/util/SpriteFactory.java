package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public class SpriteFactory {

    public static NinePatch newNinePatch(TextureAtlas.AtlasRegion textureRegion, int left, int right, int top, int bottom) {
        // Only regions whose packedWidth and packedHeight equal originalWidth and originalHeight are accepted. Any other region throws
        // IllegalArgumentException.
        if (textureRegion.packedWidth != textureRegion.originalWidth || textureRegion.packedHeight != textureRegion.originalHeight) {
            throw new IllegalArgumentException("Unspported texture region");
        }
        return new NinePatch(textureRegion, left, right, top, bottom);
    }
}
