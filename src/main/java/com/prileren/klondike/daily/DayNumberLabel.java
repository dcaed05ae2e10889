package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.widget.ScaledLabel;

import d.a.a.r.b_2;
import d.a.a.u.a.i;

/**
 * Day number drawn over a DayButton. It is built with i.disabled and the light colour.
 */
public class DayNumberLabel extends ScaledLabel {
	private static b_2 colorLight = ColorUtils.rgb(0xe2, 0xe2, 0xe2);
	private static b_2 colorDark = ColorUtils.rgb(0x5e, 0x5e, 0x5e);

	public DayNumberLabel (GameScreen game, int day) {
		super(String.valueOf(day), game.getAdController().getFontOne(),
				colorLight);
		h0(50, 50);
		G0(20);
		z0(1);
		j0(i.disabled);
	}

	public void setDimmed (boolean dimmed) {
		k0(!dimmed);
	}

	/**
	 * true gives the light colour, false the dark one. MonthGrid passes the day's enabled state
	 * here.
	 */
	public void setTextColorState (boolean normal) {
		w0().b = normal ? colorLight : colorDark;
	}

	public void reset () {
		setDimmed(false);
		setTextColorState(true);
	}

}
