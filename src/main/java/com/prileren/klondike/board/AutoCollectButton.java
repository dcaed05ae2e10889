package com.prileren.klondike.board;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedLabel;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

public class AutoCollectButton extends LockedLabel implements Refreshable {

	private GameScreen game;
	private com.badlogic.gdx.graphics.g2d.e_2.b_2 normalImage;
	private com.badlogic.gdx.graphics.g2d.e_2.b_2 pressedImage;

	public AutoCollectButton(GameScreen game) {
		super("AUTO-\nVERVOLLSTÄNDIGUNG", game.getAdController().getFontTwo());
		this.game = game;
		loadImages(game.getAdController());
		setXY(138.5f, ScaledLabel.defaultScale + 132, 203, 72);
		setScaleFactor(13.5f);
	}

	private void loadImages(Assets assets) {
		com.badlogic.gdx.graphics.g2d.e_2 uiAtlas = assets.getUiAtlas();
		normalImage = uiAtlas.b("auto_collect");
		pressedImage = uiAtlas.b("auto_collect_pressed");
	}

	@Override
	protected void drawOverlay(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
		RegionDrawer.draw(batch, isLockSet() ? pressedImage : normalImage, L(), M() - 6);
	}

	@Override
	public boolean isLocked() {
		game.getMenuController().close();
		game.getHud().updateLayout();
		return true;
	}

	@Override
	public void refresh() {
		// Only refresh reads GameScreen.horizontal in this class, so it has to run again after the
		// layout flag changes. The vertical branch does not reset the line count.
		if (GameScreen.horizontal) {
			setLineCount(1);
			b0((ScreenStage.viewWidth - K()) / 2, 116);
		} else {
			b0(138.5f, 146);
		}
	}

	@Override
	public void act(float delta) {
		// The lock is set only while the board is unsolved and auto-collect is possible, and
		// drawOverlay shows pressedImage exactly while it is set.
		setLockSet(!game.getBoard().isSolved() && game.getBoard().canAutoCollect());
	}

}
