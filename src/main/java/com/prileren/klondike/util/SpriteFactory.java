package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.c_2;

public class SpriteFactory {

    public static c_2 newSprite(TextureAtlas.AtlasRegion textureRegion, int x, int y, int width, int height) {
        // Only regions whose l and m equal n and o are accepted. Any other region throws
        // IllegalArgumentException.
        if (textureRegion.l != textureRegion.n || textureRegion.m != textureRegion.o) {
            throw new IllegalArgumentException("Unspported texture region");
        }
        return new c_2(textureRegion, x, y, width, height);
    }
}
