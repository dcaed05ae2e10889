/*
 * Shows the top ten high scores with their dates for either the timed or the untimed score list,
 * chosen by two tab buttons that report through the TabModel methods. setCurrentTab stores the tab
 * in mode and rebuilds the labels through refreshScores, which also picks the row to highlight for
 * a just-won game. The score labels, date labels and separators are built once, and
 * layoutScrollable and layoutFixed only reposition them, either inside a scrolling content group
 * or at fixed dialog coordinates. drawBackground adds one row background per row, with the
 * highlighted row drawn differently, but only when GameScreen.horizontal is false.
 */
package com.prileren.klondike.dialog.highscores;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.ScoreBoard;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.ScrollDialog;
import com.prileren.klondike.dialog.Tab2Button;
import com.prileren.klondike.dialog.TabModel;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HighScoresScreen extends ScrollDialog implements TabModel, EventListener {
	/**
	 * Indexed by Calendar.MONTH, which is zero-based, so index 0 is January and 11 is December.
	 */
	private static final String[] MONTH_NAMES = {
			"Januar",
			"Februar",
			"März",
			"April",
			"Mai",
			"Juni",
			"Juli",
			"August",
			"September",
			"Oktober",
			"November",
			"Dezember",
	};
	private static Color goldColor = ColorUtils.rgb(0xEF, 0xDC, 0x3E);
	private static Color grayColor = ColorUtils.rgb(0xB4, 0xB4, 0xB4);
	private static Color orangeColor = ColorUtils.rgb(0xEC, 0x72, 0x35);
	private static Color lightGrayColor = ColorUtils.rgb(0xE2, 0xE2, 0xE2);
	private GregorianCalendar calendar = new GregorianCalendar();
	/**
	 * Shared by formatDate and formatScore, which both clear it and return it, so each result is
	 * handed to setText before the next format call resets it.
	 */
	private StringBuilder textBuilder = new StringBuilder(6);
	private Actor timedModeButton;
	private Actor untimedModeButton;
	private TextureAtlas.AtlasRegion highScoresBackground;
	private TextureAtlas.AtlasRegion highScoresCurrent;
	private TextureAtlas.AtlasRegion lineSprite;
	private TextureAtlas.AtlasRegion scoresSprite;
	private ScaledLabel[] scoreLabels;
	private ScaledLabel[] dateLabels;
	/**
	 * One separator line per row; they are shown only in the scrolling layout.
	 */
	private Actor[] separators = new Actor[10];
	/**
	 * 0 selects the timed list and 1 the untimed list, matching the tab indices given to the mode
	 * buttons.
	 */
	private int mode; // timed mode or not
	/**
	 * The row to draw with the current-score background, or -1 for none.
	 */
	private int highlightedRow;

	public HighScoresScreen(GameScreen screen) {
		super(screen);
		loadTextures(screen.getAssets());
		timedModeButton = createModeButton(screen, "MIT TIMER", 0);
		addActor(timedModeButton);
		untimedModeButton = createModeButton(screen, "OHNE TIMER", 1);
		addActor(untimedModeButton);
		scoreLabels = new ScaledLabel[10];
		// Ten label slots are made up front; refreshScores fills or hides them rather than
		// creating labels.
		for (int i = 0; i < scoreLabels.length; i++)
			content.addActor(scoreLabels[i] = createScoreLabel(screen, i));
		dateLabels = new ScaledLabel[10];
		for (int i = 0; i < dateLabels.length; i++)
			content.addActor(dateLabels[i] = createDateLabel(screen, i));
		addListener(this);
		for (int i = 0; i < separators.length; i++) {
			separators[i] = new Image(lineSprite);
			content.addActor(separators[i]);
		}
	}

	private void loadTextures(Assets assets) {
		TextureAtlas uiAtlas = assets.getUiAtlas();
		setTitle(uiAtlas.findRegion("title_high_scores"));
		highScoresBackground = uiAtlas.findRegion("high_scores_bg");
		highScoresCurrent = uiAtlas.findRegion("high_scores_current");
		lineSprite = assets.getDialogAtlas().findRegion("line2");
		scoresSprite = assets.getDialogAtlas().findRegion("scores2");
	}

	private static ScaledLabel createScoreLabel(GameScreen screen, int index) {
		BitmapFont font = screen.getAssets().getFontThree();
		Color color;
		// Rows 0, 1 and 2 get gold, gray and orange, and every later row gets light gray.
		switch (index) {
			case 0:
				color = goldColor;
				break;
			case 1:
				color = grayColor;
				break;
			case 2:
				color = orangeColor;
				break;
			default:
				color = lightGrayColor;
				break;
		}
		ScaledLabel label = new ScaledLabel(font, color);
		// Rows are 54 apart going down from y 514, so row 9 sits at y 28.
		label.setBounds(16, 514 - index * 54, 180, 24);
		label.setScaleFactor(24);
		return label;
	}

	private static ScaledLabel createDateLabel(GameScreen screen, int index) {
		BitmapFont font = screen.getAssets().getFont();
		ScaledLabel label = new ScaledLabel(font, lightGrayColor);
		label.setBounds(200, 514 - index * 54, 220, 18);
		label.setScaleFactor(18);
		label.setAlignment(Align.right);
		return label;
	}

	private Tab2Button createModeButton(GameScreen screen, CharSequence label, int tab) {
		Tab2Button button = new Tab2Button(this, screen.getAssets(), label, tab);
		// Tab 0 lands at x 7 and tab 1 at x 221, the same positions layoutFixed uses.
		button.setPosition(tab * 214 + 7, 560);
		return button;
	}

	private CharSequence formatDate(int year, int month, int day) {
		textBuilder.setLength(0);
		// Only a space separates the month from the year: day 5 with month index 2 gives "5.März "
		// followed by the year.
		textBuilder.append(day).append(".").append(MONTH_NAMES[month]).append(" ").append(year);
		return textBuilder;
	}

	private CharSequence formatScore(int index, int score) {
		textBuilder.setLength(0);
		// The row index is shown one-based, so index 0 with score 1500 gives "1. 1500".
		textBuilder.append((index + 1)).append(". ").append(score);
		return textBuilder;
	}

	private void refreshScores() {
		List<ScoreBoard.ScoreEntry> records;
		if (mode == 0) {
			records = game.getScoreBoard().getTimedRecords();
		} else {
			records = game.getScoreBoard().getUntimedRecords();
		}
		highlightedRow = -1;
		KlondikeGame board = game.getBoard();
		// A row is highlighted only for a won game without the draw limit whose timed setting
		// matches the tab; mode 0 pairs with isTimeMode being true.
		if (board.isWon() && !board.isDrawLimited() && board.isTimeMode() == (mode == 0)) {
			int recordScore = board.getGameScore();
			int limit = records.size();
			// The first entry with an equal score is taken; the scan covers the whole list, so a
			// match past row 9 sets highlightedRow to a row that drawBackground never draws.
			for (int i = 0; i < limit; i++) {
				ScoreBoard.ScoreEntry entry = records.get(i);
				if (entry.score == recordScore) {
					highlightedRow = i;
					break;
				}
			}
		}
		// At most ten rows are filled, even when the list is longer.
		int limit = Math.min(records.size(), 10);
		for (int i = 0; i < limit; i++) {
			ScoreBoard.ScoreEntry record = records.get(i);
			// record.date is read as epoch milliseconds and split into fields in the calendar's
			// default time zone.
			calendar.setTimeInMillis(record.date);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			scoreLabels[i].setVisible(true);
			scoreLabels[i].setText(formatScore(i, record.score));
			dateLabels[i].setVisible(true);
			dateLabels[i].setText(formatDate(year, month, day));
		}
		// Rows past the end of the list are hidden so that text from the other tab does not stay
		// on screen; with ten or more records this loop does nothing.
		for (int i = records.size(); i < 10; i++) {
			scoreLabels[i].setVisible(false);
			dateLabels[i].setVisible(false);
		}
	}

	@Override
	protected void drawBackground(Batch batch) {
		super.drawBackground(batch);
		// Ten row backgrounds are drawn 54 apart, going down from y 498.
		if (!GameScreen.horizontal) {
			float x = getX();
			float y = getY();
			for (int i = 0; i < 10; i++) {
				TextureAtlas.AtlasRegion highScoresDrawable = (i == highlightedRow) ? highScoresCurrent : highScoresBackground;
				RegionDrawer.draw(batch, highScoresDrawable, 2.5f + x, 498 + y - i * 54);
			}
		}
	}

	@Override
	public void onOpen() {
		KlondikeGame board = game.getBoard();
		// Draw-limited or timed games open the timed tab and all other games open the untimed one;
		// setCurrentTab refreshes the rows either way.
		if (board.isDrawLimited() || board.isTimeMode()) {
			setCurrentTab(0);
		} else {
			setCurrentTab(1);
		}
	}

	@Override
	protected void layoutScrollable() {
		super.layoutScrollable();
		// The pane shows a 290-high window onto 535-high content, so the rows scroll; inside it
		// the labels start at y 495 and the separators at y 531.
		scrollPane.setSize(642, 290);
		scrollPane.setPosition(0, 14);
		content.setSize(642, 535);
		scrollPane.setActor(content);
		timedModeButton.setPosition(118, 310);
		untimedModeButton.setPosition(332, 310);
		for (int i = 0; i < scoreLabels.length; i++) {
			scoreLabels[i].setPosition(98, 495 - i * 54);
		}
		for (int i = 0; i < dateLabels.length; i++) {
			dateLabels[i].setPosition(342, 495 - i * 54);
		}
		for (int i = 0; i < separators.length; i++) {
			separators[i].setVisible(true);
			separators[i].setPosition(2.5f, 531 - i * 54);
		}
	}

	@Override
	protected void layoutFixed() {
		super.layoutFixed();
		// This returns every actor to the coordinates set in the constructor and hides the
		// separators.
		timedModeButton.setPosition(7, 560);
		untimedModeButton.setPosition(221, 560);
		for (int i = 0; i < scoreLabels.length; i++)
			scoreLabels[i].setPosition(16, 514 - i * 54);
		for (int i = 0; i < dateLabels.length; i++)
			dateLabels[i].setPosition(200, 514 - i * 54);
		for (Actor separator : separators) separator.setVisible(false);
	}

	@Override
	public int getCurrentTab() {
		return mode;
	}

	@Override
	public void setCurrentTab(int value) {
		mode = value;
		// Each tab change rebuilds the rows and the highlight for the chosen list.
		refreshScores();
	}

	@Override
	public boolean handle(Event event) {
		return false;
	}
}
