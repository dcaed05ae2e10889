package com.prileren.klondike.widget;

/**
 * a Label whose font scale can be set relative to its font's own scale
 */
public class ScaledLabel extends com.badlogic.gdx.scenes.scene2d.ui.Label {

	public static int defaultScale = 1;

	/**
	 * Text defaults to null, and so does font color when none is given.
	 */
	public ScaledLabel(com.badlogic.gdx.graphics.g2d.BitmapFont bitmap) {
		this(null, bitmap, null);
	}

	public void setScaleFactor(float scale) {
		// The scale is divided by getStyle().font.getCapHeight(), so asking for 2 when that returns 0.5 sets 4.
		setFontScale(scale / getStyle().font.getCapHeight());
	}

	public ScaledLabel(com.badlogic.gdx.graphics.g2d.BitmapFont bitmap, com.badlogic.gdx.graphics.Color fontColor) {
		this(null, bitmap, fontColor);
	}

	public ScaledLabel(CharSequence text, com.badlogic.gdx.graphics.g2d.BitmapFont bitmap) {
		this(text, bitmap, null);
	}

	public ScaledLabel(CharSequence text, com.badlogic.gdx.graphics.g2d.BitmapFont bitmap, com.badlogic.gdx.graphics.Color fontColor) {
		super(text, new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(bitmap, fontColor));
	}

}
