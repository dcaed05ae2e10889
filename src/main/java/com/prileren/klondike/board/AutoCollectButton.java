package com.prileren.klondike.board;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedLabel;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;

public class AutoCollectButton extends LockedLabel implements Refreshable {

	private GameScreen game;
	private TextureAtlas.AtlasRegion normalImage;
	private TextureAtlas.AtlasRegion pressedImage;

	public AutoCollectButton(GameScreen game) {
		super("AUTO-\nVERVOLLSTÄNDIGUNG", game.getAssets().getFontTwo());
		this.game = game;
		loadImages(game.getAssets());
		setBounds(138.5f, ScaledLabel.yOffset + 132, 203, 72);
		setScaleFactor(13.5f);
	}

	private void loadImages(Assets assets) {
		TextureAtlas uiAtlas = assets.getUiAtlas();
		normalImage = uiAtlas.findRegion("auto_collect");
		pressedImage = uiAtlas.findRegion("auto_collect_pressed");
	}

	@Override
	protected void drawOverlay(Batch batch, float parentAlpha) {
		RegionDrawer.draw(batch, isClickPressed() ? pressedImage : normalImage, getX(), getY() - 6);
	}

	@Override
	public boolean handleClick() {
		game.getSoundController().startAutoSound();
		game.getBoardStage().tryAutoFinish();
		return true;
	}

	@Override
	public void refresh() {
		// Only refresh reads GameScreen.horizontal in this class, so it has to run again after the
		// layout flag changes.
		if (GameScreen.horizontal) {
			setAlignment(Align.center);
			setPosition((ScreenStage.viewWidth - getWidth()) / 2, 116);
		} else {
			setPosition(138.5f, 146);
		}
	}

	@Override
	public void act(float delta) {
		// The button is shown only while the board is unwon and auto-finish is possible, and
		// drawOverlay shows pressedImage exactly while it is pressed.
		setVisible(!game.getBoard().isWon() && game.getBoard().isAutoFinishable());
	}

}
