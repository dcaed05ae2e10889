package com.prileren.klondike.ui.screen.rate;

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

import d.a.a.r.b_2;
import d.a.a.u.a.c_2;
import d.a.a.u.a.d_2;

/**
 * Five-star rating dialog.
 */
public class RateDialog extends NinePatchDialog implements d_2 {
	private TextureAtlas.AtlasRegion starsImage;
	private TextureAtlas.AtlasRegion divider;

	public RateDialog(GameScreen screen) {
		super(screen);

		loadNinePatch(screen.getAdController());

		s0(createPromptLabel(screen));
		s0(createThanksLabel(screen));
		// This is the only button. k() calls onRate for a DialogButton whose getType() is 0, and
		// this one is built with id 0.
		s0(createStarButton(screen, "5 STERNE", 0, true, 107, 22));

		v(this);
	}

	private void loadNinePatch(Assets assets) {
		final TextureAtlas atlas = assets.getUiAtlas();
		setTitleRegion(atlas.findRegion("title_rate"));
		starsImage = atlas.findRegion("rate_stars");
		divider = atlas.findRegion("line");
	}

	private static DialogButton createStarButton(GameScreen screen, CharSequence label, int id,
			boolean enabled, float x, float y) {
		final DialogButton okButton = new DialogButton(screen.getAdController(), label, id);
		okButton.setPressed(enabled);
		okButton.b0(x, y + ScaledLabel.defaultScale);
		return okButton;
	}

	private static ScaledLabel createPromptLabel(GameScreen screen) {
		final BitmapFont font = screen.getAdController().getFontOne();
		final ScaledLabel message = new ScaledLabel("Schenke uns 5 Sterne und hilft uns dabei, das Spiel noch "
				+ "besser zu machen!", font);
		message.U(19, 230, 360, 56);
		message.setScaleFactor(16);
		// Runs after U and setScaleFactor, so the ratio uses the values set just above. Reordering
		// changes the result.
		message.l0(message.K() / message.u0());
		message.z0(10);
		message.E0(true);
		message.j0(d.a.a.u.a.i.disabled);
		return message;
	}

	private static ScaledLabel createThanksLabel(GameScreen screen) {
		final BitmapFont font = screen.getAdController().getFontOne();
		final b_2 color = ColorUtils.rgb(239, 220, 62);
		final ScaledLabel thanks = new ScaledLabel("Danke f\u00fcr deine Hilfe!", font, color);
		thanks.U(0, 114, 398, 14);
		thanks.setScaleFactor(14);
		thanks.z0(1);
		return thanks;
	}

	/**
	 * close() runs last, after rate(), setRated(true) and onRated() have all completed.
	 */
	private void onRate() {
		game.getGame().rate();
		game.getProgress().setRated(true);
		game.getSessionTracker().onRated();
		close();
	}

	@Override
	protected void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch) {
		// Stars and divider are drawn after the superclass background, so they appear on top of
		// it.
		super.drawBackground(batch);
		final float x = L();
		final float y = M();
		RegionDrawer.draw(batch, starsImage, 48 + x, 146 + y);
		RegionDrawer.draw(batch, divider, x + 6, y + 103);
	}

	@Override
	public boolean k(c_2 event) {
		// Any DialogButton dismissal is consumed with true, but only type 0 triggers the rating.
		if (event instanceof DismissEvent) {
			d.a.a.u.a.b_2 actor = event.d();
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
