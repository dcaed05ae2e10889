package com.prileren.klondike.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * a Label whose font scale can be set relative to its font's own scale
 */
public class ScaledLabel extends Label {

	public static int yOffset = 1;

	/**
	 * Text defaults to null, and so does font color when none is given.
	 */
	public ScaledLabel(BitmapFont font) {
		this(null, font, null);
	}

	public void setScaleFactor(float scale) {
		// The scale is divided by getStyle().font.getCapHeight(), so asking for 2 when that returns 0.5 sets 4.
		setFontScale(scale / getStyle().font.getCapHeight());
	}

	public ScaledLabel(BitmapFont font, Color fontColor) {
		this(null, font, fontColor);
	}

	public ScaledLabel(CharSequence text, BitmapFont font) {
		this(text, font, null);
	}

	public ScaledLabel(CharSequence text, BitmapFont font, Color fontColor) {
		super(text, new Label.LabelStyle(font, fontColor));
	}

}
