package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.d_2;

public class RegionDrawer {

    public static void draw(d_2 batch, TextureAtlas.AtlasRegion region, float x, float y) {
        batch.g(region, x + region.j, y + region.k, region.l, region.m);
    }

    public static void drawScaled(d_2 batch, TextureAtlas.AtlasRegion region, float x, float y,
            float width, float height) {
        // The scale is the requested size over n and o, and the offsets and drawn size are scaled
        // alike. For example, n = 100, width 50 and j = 10 give scale 0.5 and offset 5.
        final float scaleX = width / region.n;
        final float scaleY = height / region.o;
        batch.g(region, x + region.j * scaleX, y + region.k * scaleY,
                region.l * scaleX, region.m * scaleY);
    }

    public static void drawRotated(d_2 batch, TextureAtlas.AtlasRegion region, float x, float y,
            float regionWidth, float regionHeight, float originX, float originY, float degrees) {
        final float offsetX = region.j;
        final float offsetY = region.k;
        batch.h(region, x + offsetX, y + offsetY,
                regionWidth - offsetX, regionHeight - offsetY,
                region.l, region.m, originX, originY, degrees);
    }
}
