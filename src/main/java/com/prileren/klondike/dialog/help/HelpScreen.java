/*
 * Shows a paged how-to-play dialog with one German description per page, arrow buttons that step
 * through the pages, a "don't show again" check box tied to the intro setting, and a play button
 * on the last page. The arrow buttons receive this dialog as their PageNavigator, so next(),
 * previous() and the has/allows queries all work on the shared pageIndex. showPage updates the
 * label text and the play button's visibility together. onOpen resets to the first page and syncs
 * the check box from the settings, and handle reacts to DismissEvents from the check box and the
 * play button.
 */
package com.prileren.klondike.dialog.help;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.CheckBox;
import com.prileren.klondike.dialog.DialogButton;
import com.prileren.klondike.dialog.NinePatchDialog;
import com.prileren.klondike.dialog.PageButton;
import com.prileren.klondike.dialog.PageNavigator;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.GameScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class HelpScreen extends NinePatchDialog implements PageNavigator, EventListener {
	/**
	 * One entry per page; the array length sets the page count, the number of dots drawn, and
	 * which page shows the play button (the last one).
	 */
	private static final String[] DESCRIPTIONS = {
			"Das Spielziel ist, einen Stapel Karten auf jeden der vier Grundstapel in der oberen linken Ecke zu platzieren. Dabei m\u00fcssen die Karten vom niedrigsten zum h\u00f6chsten Kartenwert angeordnet werden.",
			"Die vier Grundstapel werden f\u00fcr jede Kartenfarbe beginnend beim Ass (niedrigster Kartenwert im Spiel) bis zum K\u00f6nig gestapelt.",
			"Unterhalb der Grundstapel kannst du Karten von Spalte zu Spalte verschieben. Karten in einer Spalte (sogenannte Feldstapel) m\u00fcssen in absteigender Reihenfolge aufeinander platziert werden, dazu noch stets abwechselnd rote und schwarze Karten.",
			"Du kannst ganze Kartenfolgen zwischen den Spalten verschieben. Tippe dazu einfach auf die unterste Karte der gew\u00fcnschten Folge und ziehe damit alle darauf liegenden Karten mit in die andere Spalte.",
			"Leere Stapel k\u00f6nnen mit einem K\u00f6nig oder einer Kartenfolge, die mit einem K\u00f6nig beginnt, belegt werden.",
			"Wenn du nicht mehr weiterkommst, tippe auf das Deck in der oberen rechten Ecke, um 1 oder 3 Karten zu ziehen. Nach dem alle Karten aus dem Vorrat einmal umgedreht wurden, tippst du auf den Vorratsstapel, um diesen einmal neu umzudrehen.",
			"Schaue in den Optionen nach, um weiterf\u00fchrende Informationen zu erhalten.\n\n\n\n\n",
	};

	private TextureAtlas.AtlasRegion pageDot;
	private TextureAtlas.AtlasRegion currentPageDot;
	private TextureAtlas.AtlasRegion lineSprite;

	private CheckBox dontShowAgainBox;
	private ScaledLabel descriptionLabel;
	private DialogButton playButton;
	/**
	 * Index into DESCRIPTIONS of the page shown; it is 0 after construction and onOpen resets it
	 * to 0.
	 */
	private int pageIndex;

	public HelpScreen(GameScreen screen) {
		super(screen);
		loadTextures(screen.getAssets());
		// Both arrows share y 172; direction -1 steps back and +1 steps forward, and passing this
		// makes the dialog their navigator.
		addActor(createArrow(screen, -1, 0, 172));
		addActor(createArrow(screen, +1, 350, 172));
		dontShowAgainBox = createDontShowAgainBox(screen);
		addActor(dontShowAgainBox);
		addActor(createDontShowAgainLabel(screen));
		descriptionLabel = createDescriptionLabel(screen);
		addActor(descriptionLabel);
		playButton = createPlayButton(screen);
		addActor(playButton);
		// Registered so DismissEvents raised by the check box and the play button reach handle.
		addListener(this);
	}

	private void loadTextures(Assets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		setTitle(atlas.findRegion("title_how_to_play"));
		pageDot = atlas.findRegion("page");
		currentPageDot = atlas.findRegion("page_current");
		lineSprite = atlas.findRegion("line");
	}

	private ScaledLabel createDescriptionLabel(GameScreen screen) {
		BitmapFont font = screen.getAssets().getFont();
		ScaledLabel label = new ScaledLabel(font);
		label.setBounds(48, 70, 303, 200);
		label.setScaleFactor(16);
		label.setAlignment(Align.topLeft);
		label.setWrap(true);
		// Disabled so the text area is never a hit target for touches.
		label.setTouchable(Touchable.disabled);
		return label;
	}

	private CheckBox createDontShowAgainBox(GameScreen screen) {
		// Index 0 is the value handle checks to recognise this box.
		CheckBox checkBox = new CheckBox(screen.getAssets(), 0);
		checkBox.setPosition(338, 14);
		return checkBox;
	}

	private ScaledLabel createDontShowAgainLabel(GameScreen screen) {
		BitmapFont font = screen.getAssets().getFont();
		ScaledLabel label = new ScaledLabel("Nicht erneut anzeigen", font);
		label.setBounds(132, 26, 200, 18);
		label.setScaleFactor(18);
		label.setAlignment(Align.right);
		return label;
	}

	private PageButton createArrow(GameScreen screen, int direction, float x, float y) {
		PageButton button = new PageButton(this, screen.getAssets(), direction);
		button.setPosition(x, y);
		return button;
	}

	private DialogButton createPlayButton(GameScreen screen) {
		// Type 1 is the value handle checks before starting the game.
		DialogButton button = new DialogButton(screen.getAssets(), "SPIELEN", 1);
		button.setPrimary(true);
		button.setPosition(107, ScaledLabel.yOffset + 120);
		return button;
	}

	private void drawPageDots(Batch batch) {
		// Page dots are 30 apart and centred on the dialog width. With seven pages the first and
		// last dots are 180 apart, so pageX = getX() + (getWidth() - 180) / 2 - 10.
		float pageX = getX() + (getWidth() - 30 * (DESCRIPTIONS.length - 1)) / 2 - 10;
		float pageY = getY() + 64;
		for (int i = 0; i < DESCRIPTIONS.length; i++) {
			RegionDrawer.draw(batch, pageDot, pageX + 30 * i, pageY);
		}
		// The current-page marker is drawn over the plain dot at pageIndex, nudged by 2.5 and 2;
		// for page 3 it lands at pageX + 92.5, pageY + 2.
		RegionDrawer.draw(batch, currentPageDot, pageX + 30 * pageIndex + 2.5f, pageY + 2);
	}

	private void toggleDontShowAgain() {
		// The box is toggled first so isChecked already holds the new state; a ticked box stores
		// showIntro as false.
		dontShowAgainBox.toggle();
		game.getSettings().setShowIntro(!dontShowAgainBox.isChecked());
	}

	/**
	 * The start is reported before close(), so the trackHelpClose call inside close() runs after
	 * trackHelpStart.
	 */
	private void startGame() {
		game.getSoundController().playButtonSound();
		game.getSessionTracker().trackHelpStart();
		close();
	}

	private void showPage(int index) {
		// There is no bounds check, so index must lie in 0..DESCRIPTIONS.length-1 or the array
		// access throws.
		pageIndex = index;
		descriptionLabel.setText(DESCRIPTIONS[index]);
		// Only the final page shows the play button; with seven entries that is index 6.
		playButton.setVisible(index == DESCRIPTIONS.length - 1);
	}

	@Override
	public void close() {
		// The dialog closes before tracking, so any call to close, including the one in startGame,
		// reports trackHelpClose.
		super.close();
		game.getSessionTracker().trackHelpClose();
	}

	@Override
	protected void drawBackground(Batch batch) {
		// This order puts the dots and the divider line on top of the dialog background.
		super.drawBackground(batch);
		drawPageDots(batch);
		RegionDrawer.draw(batch, lineSprite, getX() + 6, getY() + 15);
	}

	@Override
	public void onOpen() {
		showPage(0);
		// This is the inverse of toggleDontShowAgain: the box is ticked when the intro is set not
		// to show.
		dontShowAgainBox.setChecked(!game.getSettings().isShowIntro());
	}

	@Override
	public boolean allowsNext() {
		// This is the same test as hasNext and is true on every page but the last.
		return pageIndex < DESCRIPTIONS.length - 1;
	}

	@Override
	public boolean hasNext() {
		return pageIndex < DESCRIPTIONS.length - 1;
	}

	@Override
	public boolean hasPrevious() {
		// This is the same test as allowsPrevious and is true on every page but the first.
		return pageIndex > 0;
	}

	@Override
	public boolean allowsPrevious() {
		return pageIndex > 0;
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof DismissEvent) {
			Actor target = event.getTarget();
			// Any CheckBox or DialogButton event is consumed even when its index or type does not
			// match; all other events return false so they pass on.
			if (target instanceof CheckBox) {
				if (((CheckBox) target).getIndex() == 0) toggleDontShowAgain();
				return true;
			} else if (target instanceof DialogButton) {
				if (((DialogButton) target).getType() == 1) startGame();
				return true;
			}
		}
		return false;
	}

	@Override
	public void next() {
		// next and previous step without range checks; the has and allows methods report whether a
		// step keeps pageIndex in range.
		showPage(pageIndex + 1);
	}

	@Override
	public void previous() {
		showPage(pageIndex - 1);
	}
}
