package com.prileren.klondike.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import d.a.a.r.l;

public class FontFactory {

    public static BitmapFont createFont(String fileName) {
        BitmapFont font = new BitmapFont(d.a.a.f_2.e.a(fileName), false);
        // Same Linear, Linear setting that TextureUtils.loadTexture applies to its textures.
        font.i().f().n(l.a_2.Linear, l.a_2.Linear);
        font.s(false);
        return font;
    }
}
