/*
 * Provides static helpers for atlas regions and textures and keeps no state. cropRegion cuts a
 * rectangle out of a whitespace-stripped region and recomputes the packed pixel rectangle and the
 * offsets so the crop keeps its place. loadTexture reads an image file into a texture with linear
 * filtering.
 */
package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;

public class TextureUtils {

    /**
     * x, y, croppedWidth and croppedHeight are measured in the origin size originalWidth by originalHeight. The result
     * reports croppedWidth by croppedHeight as its originalWidth and originalHeight, with new offsetX and offsetY.
     */
    public static TextureAtlas.AtlasRegion cropRegion(TextureAtlas.AtlasRegion source, int x, int y,
            int croppedWidth, int croppedHeight) {
        // The offsets are rounded because the new region is built in whole pixels.
        final int originOffsetX = Math.round(source.offsetX);
        final int originOffsetY = Math.round(source.offsetY);
        final int regionWidth = source.packedWidth;
        int regionHeight = source.packedHeight;
        final int originWidth = source.originalWidth;
        final int originHeight = source.originalHeight;

        final int sourceX = source.getRegionX();
        final int sourceY = source.getRegionY();
        // 原区域与裁剪区域在原始尺寸中剩余的留白
        final int regionRightMargin = originWidth - originOffsetX - regionWidth;
        // The top margin is counted downward from the top, like y, while offsetY counts whitespace
        // up from the bottom.
        final int regionTopMargin = originHeight - originOffsetY - regionHeight;
        final int cropRightMargin = originWidth - x - croppedWidth;
        final int cropBottomMargin = originHeight - y - croppedHeight;
        int offsetY = 0;
        int offsetX;
        int croppedX;
        // For example, with originOffsetX 10, x = 4 leaves 6 whitespace columns, so offsetX
        // becomes 6 and reading starts at sourceX; x = 15 starts 5 packed columns in with no
        // offset.
        if (x < originOffsetX) {
            offsetX = originOffsetX - x;
            croppedX = sourceX;
        } else {
            croppedX = x - originOffsetX + sourceX;
            offsetX = 0;
        }
        // For example, originalWidth 100, offsetX 10 and packedWidth 80 give a right margin of 10.
        // A crop with x 15 and width 70 has a right margin of 15, which trims 5 columns to 75, and
        // removing the 5 columns skipped on the left leaves 70.
        int subWidth = (cropRightMargin >= regionRightMargin ? regionWidth - (cropRightMargin - regionRightMargin) : regionWidth)
                - (croppedX - sourceX);
        int croppedY;
        if (y < regionTopMargin) {
            croppedY = sourceY;
        } else {
            croppedY = y - regionTopMargin + sourceY;
        }
        // When the crop reaches below the packed pixels, the gap becomes offsetY; otherwise the
        // rows under the crop are cut from the height.
        if (cropBottomMargin < originOffsetY) {
            offsetY = originOffsetY - cropBottomMargin;
        } else {
            regionHeight -= cropBottomMargin - originOffsetY;
        }
        int subHeight = regionHeight - (croppedY - sourceY);
        TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(source.getTexture(), croppedX, croppedY, subWidth,
                subHeight);
        region.index = source.index;
        region.name = source.name;
        region.offsetX = offsetX;
        region.offsetY = offsetY;
        region.originalWidth = croppedWidth;
        region.originalHeight = croppedHeight;
        return region;
    }

    public static Texture loadTexture(String fileName) {
        Texture texture = new Texture(fileName);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }
}
