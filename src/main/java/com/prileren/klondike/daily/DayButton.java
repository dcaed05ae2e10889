/*
 * A single calendar cell that keeps its day number for life and draws itself from five atlas
 * regions, chosen by its enabled, selected, pressed and completed flags. MonthGrid repositions it
 * and calls reset on every relayout, then sets the flags again.
 */
package com.prileren.klondike.daily;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * One 50x50 calendar cell. The completed, selected and enabled flags only affect how it is drawn
 * in draw.
 */
public class DayButton extends LockedGroup {
	/**
	 * 1-based day of the month, fixed at construction and reported to the screen through getDay.
	 */
	private int day;
	private boolean completed;
	private boolean selected;
	private boolean enabled = true;

	private TextureAtlas.AtlasRegion dayTexture;
	private TextureAtlas.AtlasRegion dayPressedTexture;
	private TextureAtlas.AtlasRegion dayDisabledTexture;
	private TextureAtlas.AtlasRegion daySelectedTexture;
	private TextureAtlas.AtlasRegion dayCompletedTexture;

	public DayButton (GameScreen game, int day) {
		this.day = day;

		loadTextures(game.getAssets());

		setSize(50, 50);
	}

	private void loadTextures (Assets assets) {
		TextureAtlas ui = assets.getUiAtlas();

		dayTexture = ui.findRegion("daily_day");
		dayPressedTexture = ui.findRegion("daily_day_pressed");
		dayDisabledTexture = ui.findRegion("daily_day_disabled");
		daySelectedTexture = ui.findRegion("daily_day_selected");
		dayCompletedTexture = ui.findRegion("daily_day_completed");
	}

	/**
	 * Returns the cell to a fresh state, so flags from the previously shown month do not carry
	 * over.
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
	public void draw (Batch batch, float parentAlpha) {
		float x = getX();
		float y = getY();
		// A disabled cell shows only the disabled region, so neither the pressed nor the selected
		// look appears. The completed mark is drawn on top in every state.
		if (enabled) {
			if (isClickPressed() || selected) {
				// has been clicked or selected.
				RegionDrawer.draw(batch, dayPressedTexture, x, y);
			} else {
				RegionDrawer.draw(batch, dayTexture, x, y);
			}
			if (selected) {
				RegionDrawer.draw(batch, daySelectedTexture, x + 1, y + 4);
			}
		} else {
			RegionDrawer.draw(batch, dayDisabledTexture, x, y);
		}
		// mark completed days.
		if (completed) {
			RegionDrawer.draw(batch, dayCompletedTexture, x + 5, y + 7);
		}
	}

	/**
	 * The flag is passed to setTouchable as well, so drawing and the setTouchable state always change together.
	 */
	public void setDayEnabled (boolean enabled) {
		this.enabled = enabled;
		setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
	}

	public void setDaySelected (boolean selected) {
		this.selected = selected;
	}

}
