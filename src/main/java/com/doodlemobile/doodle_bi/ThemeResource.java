/*
 * Declares a single public compile-time integer constant named THEME_ID.
 */
package com.doodlemobile.doodle_bi;

public final class ThemeResource {
    public static final int THEME_ID = 0x7f010000;
}
