package com.prileren.klondike.daily;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

import d.a.a.u.a.i;

/**
 * One 50x50 calendar cell. The completed, selected and enabled flags only affect how it is drawn
 * in x.
 */
public class DayButton extends LockedGroup {
	private int day;
	private boolean completed;
	private boolean selected;
	private boolean enabled = true;

	private e_2.b_2 dayTexture;
	private e_2.b_2 dayPressedTexture;
	private e_2.b_2 dayDisabledTexture;
	private e_2.b_2 daySelectedTexture;
	private e_2.b_2 dayCompletedTexture;

	public DayButton (GameScreen game, int day) {
		this.day = day;

		loadTextures(game.getAdController());

		h0(50, 50);
	}

	private void loadTextures (Assets assets) {
		e_2 ui = assets.getUiAtlas();

		dayTexture = ui.b("daily_day");
		dayPressedTexture = ui.b("daily_day_pressed");
		dayDisabledTexture = ui.b("daily_day_disabled");
		daySelectedTexture = ui.b("daily_day_selected");
		dayCompletedTexture = ui.b("daily_day_completed");
	}

	/**
	 * MonthGrid calls this for every visible day on each relayout. Any completed, selected or
	 * enabled state must be applied again afterwards.
	 */
	public void reset () {
		setCompleted(false);
		setDaySelected(false);
		setDayEnabled(true);
	}

	public int getDay () {
		return day;
	}

	public void setCompleted (boolean completed) {
		this.completed = completed;
	}

	@Override
	public void x (d_2 batch, float parentAlpha) {
		float sx = L();
		float sy = M();
		if (enabled) {
			if (isTouchBlocked() || selected) {
				// has been clicked or selected.
				RegionDrawer.draw(batch, dayPressedTexture, sx, sy);
			} else {
				RegionDrawer.draw(batch, dayTexture, sx, sy);
			}
			if (selected) {
				RegionDrawer.draw(batch, daySelectedTexture, sx + 1, sy + 4);
			}
		} else {
			RegionDrawer.draw(batch, dayDisabledTexture, sx, sy);
		}
		// mark completed days.
		if (completed) {
			RegionDrawer.draw(batch, dayCompletedTexture, sx + 5, sy + 7);
		}
	}

	/**
	 * The flag is passed to j0 as well, so drawing and the j0 state always change together.
	 */
	public void setDayEnabled (boolean enabled) {
		this.enabled = enabled;
		j0(enabled ? i.enabled : i.disabled);
	}

	public void setDaySelected (boolean selected) {
		this.selected = selected;
	}

}
