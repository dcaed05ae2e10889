package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import d.a.a.r.l;

public class TextureUtils {

    /**
     * x, y, croppedWidth and croppedHeight are measured in the origin size n by o. The result
     * reports croppedWidth by croppedHeight as its n and o, with new j and k.
     */
    public static TextureAtlas.AtlasRegion cropRegion(TextureAtlas.AtlasRegion source, int x, int y,
            int croppedWidth, int croppedHeight) {
        final int originOffsetX = Math.round(source.j);
        final int originOffsetY = Math.round(source.k);
        final int regionWidth = source.l;
        int regionHeight = source.m;
        final int originWidth = source.n;
        final int originHeight = source.o;

        final int sourceX = source.d();
        final int sourceY = source.e();
        // 原区域与裁剪区域在原始尺寸中剩余的留白
        final int beyondRight = originWidth - originOffsetX - regionWidth;
        final int beyondBottom = originHeight - originOffsetY - regionHeight;
        final int beyondLeft = originWidth - x - croppedWidth;
        final int beyondTop = originHeight - y - croppedHeight;
        int offsetY = 0;
        int offsetX;
        int croppedX;
        // A crop that starts left of the drawn pixels begins at sourceX and pads with offsetX. For
        // example, originOffsetX 4 and x 1 give offsetX 3.
        if (x < originOffsetX) {
            offsetX = originOffsetX - x;
            croppedX = sourceX;
        } else {
            croppedX = x - originOffsetX + sourceX;
            offsetX = 0;
        }
        int subWidth = (beyondLeft >= beyondRight ? regionWidth - (beyondLeft - beyondRight) : regionWidth)
                - (croppedX - sourceX);
        int croppedY;
        if (y < beyondBottom) {
            croppedY = sourceY;
        } else {
            croppedY = y - beyondBottom + sourceY;
        }
        if (beyondTop < originOffsetY) {
            offsetY = originOffsetY - beyondTop;
        } else {
            // regionHeight is reduced in place, so subHeight below uses the shortened height.
            regionHeight -= beyondTop - originOffsetY;
        }
        int subHeight = regionHeight - (croppedY - sourceY);
        TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(source.f(), croppedX, croppedY, subWidth,
                subHeight);
        region.h = source.h;
        region.i = source.i;
        region.j = offsetX;
        region.k = offsetY;
        region.n = croppedWidth;
        region.o = croppedHeight;
        return region;
    }

    public static l loadTexture(String fileName) {
        l texture = new l(fileName);
        texture.n(l.a_2.Linear, l.a_2.Linear);
        return texture;
    }
}
