/*
 * Shows one day's number over its cell, hidden when the day is completed and darkened when the day
 * is disabled; reset makes it visible and light again.
 */
package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * Day number drawn over a DayButton. It is built with Touchable.disabled and the light colour.
 */
public class DayNumberLabel extends ScaledLabel {
	private static Color colorLight = ColorUtils.rgb(0xe2, 0xe2, 0xe2);
	private static Color colorDark = ColorUtils.rgb(0x5e, 0x5e, 0x5e);

	public DayNumberLabel (GameScreen game, int day) {
		super(String.valueOf(day), game.getAssets().getFontOne(),
				colorLight);
		setSize(50, 50);
		setScaleFactor(20);
		setAlignment(Align.center);
		setTouchable(Touchable.disabled);
	}

	public void setHidden (boolean hidden) {
		setVisible(!hidden);
	}

	public void setTextColorState (boolean enabled) {
		// Writes the colour into the label's style: light when enabled, dark when disabled.
		getStyle().fontColor = enabled ? colorLight : colorDark;
	}

	public void reset () {
		setHidden(false);
		setTextColorState(true);
	}

}
