package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;

public class RegionDrawer {

    public static void draw(Batch batch, TextureAtlas.AtlasRegion region, float x, float y) {
        batch.draw(region, x + region.offsetX, y + region.offsetY, region.packedWidth, region.packedHeight);
    }

    public static void drawScaled(Batch batch, TextureAtlas.AtlasRegion region, float x, float y,
            float width, float height) {
        // The scale is the requested size over originalWidth and originalHeight, and the offsets and drawn size are scaled
        // alike. For example, originalWidth = 100, width 50 and offsetX = 10 give scale 0.5 and offset 5.
        final float scaleX = width / region.originalWidth;
        final float scaleY = height / region.originalHeight;
        batch.draw(region, x + region.offsetX * scaleX, y + region.offsetY * scaleY,
                region.packedWidth * scaleX, region.packedHeight * scaleY);
    }

    public static void drawRotated(Batch batch, TextureAtlas.AtlasRegion region, float x, float y,
            float originX, float originY, float scaleX, float scaleY, float degrees) {
        final float offsetX = region.offsetX;
        final float offsetY = region.offsetY;
        batch.draw(region, x + offsetX, y + offsetY,
                originX - offsetX, originY - offsetY,
                region.packedWidth, region.packedHeight, scaleX, scaleY, degrees);
    }
}
