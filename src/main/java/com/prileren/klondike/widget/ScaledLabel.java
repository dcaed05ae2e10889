package com.prileren.klondike.widget;

/**
 * a Label whose font scale can be set relative to its font's own scale
 */
public class ScaledLabel extends d.a.a.u.a.k.b_2 {

	public static int defaultScale = 1;

	/**
	 * Text defaults to null, and so does font color when none is given.
	 */
	public ScaledLabel(com.badlogic.gdx.graphics.g2d.a_2 bitmap) {
		this(null, bitmap, null);
	}

	public void setScaleFactor(float scale) {
		// The scale is divided by w0().a.e(), so asking for 2 when that returns 0.5 sets 4.
		B0(scale / w0().a.e());
	}

	public ScaledLabel(com.badlogic.gdx.graphics.g2d.a_2 bitmap, d.a.a.r.b_2 fontColor) {
		this(null, bitmap, fontColor);
	}

	public ScaledLabel(CharSequence text, com.badlogic.gdx.graphics.g2d.a_2 bitmap) {
		this(text, bitmap, null);
	}

	public ScaledLabel(CharSequence text, com.badlogic.gdx.graphics.g2d.a_2 bitmap, d.a.a.r.b_2 fontColor) {
		super(text, new d.a.a.u.a.k.b_2.a_2(bitmap, fontColor));
	}

}
