/*
 * Shows a rating prompt with a star image, a thanks line, a divider and a single primary "5
 * STERNE" button. The dialog listens to its own events. When a DialogButton of type 0 is
 * dismissed, onRate asks the platform to rate the game, marks the game as rated in preferences,
 * notifies the session tracker and closes the dialog. drawBackground draws the star image and the
 * divider over the inherited nine-patch background.
 */
package com.prileren.klondike.ui.screen.rate;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.dialog.NinePatchDialog;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * Five-star rating dialog.
 */
public class RateDialog extends NinePatchDialog implements EventListener {
	/**
	 * Drawn at offset (48, 146), between the prompt label at y 230 and the thanks label at y 114.
	 */
	private TextureAtlas.AtlasRegion starsImage;
	private TextureAtlas.AtlasRegion divider;

	public RateDialog(GameScreen screen) {
		super(screen);

		// Runs before any label or button is added, so the title and both regions are ready before
		// the first draw.
		loadTextures(screen.getAssets());

		addActor(createPromptLabel(screen));
		addActor(createThanksLabel(screen));
		// This is the only button. handle() calls onRate for a DialogButton whose getType() is 0, and
		// this one is built with id 0.
		addActor(createStarButton(screen, "5 STERNE", 0, true, 107, 22));

		addListener(this);
	}

	private void loadTextures(Assets assets) {
		final TextureAtlas atlas = assets.getUiAtlas();
		setTitle(atlas.findRegion("title_rate"));
		starsImage = atlas.findRegion("rate_stars");
		divider = atlas.findRegion("line");
	}

	private static DialogButton createStarButton(GameScreen screen, CharSequence label, int id,
			boolean primary, float x, float y) {
		final DialogButton button = new DialogButton(screen.getAssets(), label, id);
		button.setPrimary(primary);
		// ScaledLabel.yOffset is added to y, so the 22 passed in is the position before that
		// shift.
		button.setPosition(x, y + ScaledLabel.yOffset);
		return button;
	}

	private static ScaledLabel createPromptLabel(GameScreen screen) {
		final BitmapFont font = screen.getAssets().getFontOne();
		final ScaledLabel message = new ScaledLabel("Schenke uns 5 Sterne und hilf uns dabei, das Spiel noch "
				+ "besser zu machen!", font);
		// The prompt wraps within a 360-wide box starting at x 19, and its 56-unit height leaves
		// room for the wrapped lines.
		message.setBounds(19, 230, 360, 56);
		message.setScaleFactor(16);
		message.setAlignment(Align.topLeft);
		message.setWrap(true);
		message.setTouchable(Touchable.disabled);
		return message;
	}

	private static ScaledLabel createThanksLabel(GameScreen screen) {
		final BitmapFont font = screen.getAssets().getFontOne();
		final Color color = ColorUtils.rgb(239, 220, 62);
		final ScaledLabel thanks = new ScaledLabel("Danke f\u00fcr deine Hilfe!", font, color);
		// Spans the full 398 width from x 0, so center alignment puts the text in the middle of
		// the dialog.
		thanks.setBounds(0, 114, 398, 14);
		thanks.setScaleFactor(14);
		thanks.setAlignment(Align.center);
		return thanks;
	}

	/**
	 * close() runs last, after rateGame(), setRated(true) and onRated() have all completed.
	 */
	private void onRate() {
		game.getPlatform().rateGame();
		game.getPreferences().setRated(true);
		game.getSessionTracker().onRated();
		close();
	}

	@Override
	protected void drawBackground(Batch batch) {
		super.drawBackground(batch);
		final float x = getX();
		final float y = getY();
		// Both images are drawn after the inherited background, so they appear on top of it.
		RegionDrawer.draw(batch, starsImage, 48 + x, 146 + y);
		RegionDrawer.draw(batch, divider, x + 6, y + 103);
	}

	@Override
	public boolean handle(Event event) {
		// Any DismissEvent whose target is a DialogButton is reported as handled, but only type 0
		// triggers onRate. Other events return false.
		if (event instanceof DismissEvent) {
			Actor actor = event.getTarget();
			if (actor instanceof DialogButton) {
				if (((DialogButton) actor).getType() == 0) {
					onRate();
				}
				return true;
			}
		}
		return false;
	}

}
