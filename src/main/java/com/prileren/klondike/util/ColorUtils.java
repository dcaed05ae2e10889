package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {

    /**
     * @param r Red value, in the range from 0 to 255 inclusive.
     * @param g Green value, in the range from 0 to 255 inclusive.
     * @param b Blue value, in the range from 0 to 255 inclusive.
     * @return LibGDX color instance with alpha set to fully opaque.
     */
    public static Color rgb(int r, int g, int b) {
        return rgba(r, g, b, 255);
    }

    /**
     * @param r Red value, in the range from 0 to 255 inclusive.
     * @param g Green value, in the range from 0 to 255 inclusive.
     * @param b Blue value, in the range from 0 to 255 inclusive.
     * @param a Alpha value, in the range from 0 to 255 inclusive.
     * @return LibGDX color instance.
     */
    public static Color rgba(int r, int g, int b, int a) {
        // Each channel is divided by 255f, so 255 gives 1.0 and 128 gives about 0.502. Values
        // outside 0 to 255 are not clamped.
        return new Color(r / 255f, g / 255f, b / 255f, a / 255f);
    }
}
