package com.prileren.klondike.dialog.highscores;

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

import d.a.a.u.a.c_2;
import d.a.a.u.a.d_2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HighScoresScreen extends ScrollDialog implements TabModel, d_2 {
	private static final String[] MONTH_NAMES = {
			"Januar",
			"Februar",
			"Marz",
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
	private static d.a.a.r.b_2 goldColor = ColorUtils.rgb(0xEF, 0xDC, 0x3E);
	private static d.a.a.r.b_2 grayColor = ColorUtils.rgb(0xB4, 0xB4, 0xB4);
	private static d.a.a.r.b_2 orangeColor = ColorUtils.rgb(0xEC, 0x72, 0x35);
	private static d.a.a.r.b_2 lightGrayColor = ColorUtils.rgb(0xE2, 0xE2, 0xE2);
	private GregorianCalendar calendar = new GregorianCalendar();
	private StringBuilder textBuilder = new StringBuilder(6);
	private d.a.a.u.a.b_2 timedModeButton;
	private d.a.a.u.a.b_2 untimedModeButton;
	private TextureAtlas.AtlasRegion highScoresBackground;
	private TextureAtlas.AtlasRegion highScoresCurrent;
	private TextureAtlas.AtlasRegion lineSprite;
	private TextureAtlas.AtlasRegion scoresSprite;
	private ScaledLabel[] scoreLabels;
	private ScaledLabel[] dateLabels;
	private d.a.a.u.a.b_2[] separators = new d.a.a.u.a.b_2[10];
	/**
	 * 0 selects the timed records ("MIT TIMER") and 1 selects the untimed ones; setCurrentTab
	 * stores the value and reloads the rows.
	 */
	private int mode; // timed mode or not
	private int highlightedRow;

	public HighScoresScreen(GameScreen sc) {
		super(sc);
		loadTextures(sc.getAdController());
		timedModeButton = createModeButton(sc, "MIT TIMER", 0);
		s0(timedModeButton);
		untimedModeButton = createModeButton(sc, "OHNE TIMER", 1);
		s0(untimedModeButton);
		scoreLabels = new ScaledLabel[10];
		for (int i = 0; i < scoreLabels.length; i++)
			content.s0(scoreLabels[i] = createScoreLabel(sc, i));
		dateLabels = new ScaledLabel[10];
		for (int i = 0; i < dateLabels.length; i++)
			content.s0(dateLabels[i] = createDateLabel(sc, i));
		v(this);
		for (int i = 0; i < separators.length; i++) {
			separators[i] = new d.a.a.u.a.k.a_2(lineSprite);
			content.s0(separators[i]);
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

	/**
	 * Ranks 1 to 3 get gold, gray and orange; every later rank gets light gray. Rows are 54 apart
	 * from y 514, so index 9 sits at y 28.
	 */
	private static ScaledLabel createScoreLabel(GameScreen sc, int index) {
		BitmapFont font = sc.getAdController().getLargeFont();
		d.a.a.r.b_2 color;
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
		label.U(16, 514 - index * 54, 180, 24);
		label.G0(24);
		return label;
	}

	private static ScaledLabel createDateLabel(GameScreen sc, int index) {
		BitmapFont font = sc.getAdController().getFont();
		ScaledLabel label = new ScaledLabel(font, lightGrayColor);
		label.U(200, 514 - index * 54, 220, 18);
		label.G0(18);
		label.z0(16);
		return label;
	}

	private Tab2Button createModeButton(GameScreen sc, CharSequence label, int which) {
		Tab2Button button = new Tab2Button(this, sc.getAdController(), label, which);
		button.b0(which * 214 + 7, 560);
		return button;
	}

	/**
	 * MONTH_NAMES is indexed directly because Calendar.MONTH counts from 0. Day 5 with month 0
	 * gives "5.Januar " followed by the year.
	 */
	private CharSequence formatDate(int year, int month, int day) {
		textBuilder.setLength(0);
		textBuilder.append(day).append(".").append(MONTH_NAMES[month]).append(" ").append(year);
		return textBuilder;
	}

	/**
	 * This and formatDate return the same builder, so each result changes on the next call and
	 * must be used at once. Index 0 with score 1200 gives "1. 1200".
	 */
	private CharSequence formatScore(int index, int score) {
		textBuilder.setLength(0);
		textBuilder.append((index + 1)).append(". ").append(score);
		return textBuilder;
	}

	private void refreshScores() {
		List<ScoreBoard.ScoreEntry> records;
		if (mode == 0) {
			records = game.getAchievements().getTimedRecords();
		} else {
			records = game.getAchievements().getUntimedRecords();
		}
		// The row stays -1 unless the last game was won, was not draw-limited, and its autoplay
		// flag matches the selected tab.
		highlightedRow = -1;
		KlondikeGame board = game.getBoard();
		if (board.isWon() && !board.isDrawLimited() && board.isAutoPlay() == (mode == 0)) {
			int recordScore = board.getStatsCount();
			int limit = records.size();
			// The whole list is searched and the first equal score wins. With duplicate scores the
			// higher-ranked row is highlighted; a match past index 9 highlights no drawn row.
			for (int i = 0; i < limit; i++) {
				ScoreBoard.ScoreEntry entry = records.get(i);
				if (entry.score == recordScore) {
					highlightedRow = i;
					break;
				}
			}
		}
		int limit = Math.min(records.size(), 10);
		for (int i = 0; i < limit; i++) {
			ScoreBoard.ScoreEntry record = records.get(i);
			calendar.setTimeInMillis(record.date);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			scoreLabels[i].k0(true);
			scoreLabels[i].D0(formatScore(i, record.score));
			dateLabels[i].k0(true);
			dateLabels[i].D0(formatDate(year, month, day));
		}
		// Rows past the end of the list are cleared. When the list holds ten or more records this
		// loop does nothing.
		for (int i = records.size(); i < 10; i++) {
			scoreLabels[i].k0(false);
			dateLabels[i].k0(false);
		}
	}

	@Override
	protected void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch) {
		super.drawBackground(batch);
		// Row backgrounds are drawn only when not horizontal. A highlightedRow of -1 draws every
		// row with the plain background.
		if (!GameScreen.horizontal) {
			float p_x = L();
			float p_y = M();
			for (int i = 0; i < 10; i++) {
				TextureAtlas.AtlasRegion highScoresDrawable = (i == highlightedRow) ? highScoresCurrent : highScoresBackground;
				RegionDrawer.draw(batch, highScoresDrawable, 2.5f + p_x, 498 + p_y - i * 54);
			}
		}
	}

	@Override
	public void onOpen() {
		KlondikeGame board = game.getBoard();
		// A draw-limited or autoplay game opens on tab 0; any other game opens on tab 1.
		if (board.isDrawLimited() || board.isAutoPlay()) {
			setCurrentTab(0);
		} else {
			setCurrentTab(1);
		}
	}

	@Override
	protected void layoutScrollable() {
		super.layoutScrollable();
		scrollPane.h0(642, 290);
		scrollPane.b0(0, 14);
		content.h0(642, 535);
		scrollPane.T0(content);
		timedModeButton.b0(118, 310);
		untimedModeButton.b0(332, 310);
		// In the scrollable layout rows start at y 495 and keep the 54 step; separators start at y
		// 531, 36 above each row.
		for (int i = 0; i < scoreLabels.length; i++) {
			scoreLabels[i].b0(98, 495 - i * 54);
		}
		for (int i = 0; i < dateLabels.length; i++) {
			dateLabels[i].b0(342, 495 - i * 54);
		}
		for (int i = 0; i < separators.length; i++) {
			separators[i].k0(true);
			separators[i].b0(2.5f, 531 - i * 54);
		}
	}

	@Override
	protected void layoutFixed() {
		super.layoutFixed();
		timedModeButton.b0(7, 560);
		untimedModeButton.b0(221, 560);
		for (int i = 0; i < scoreLabels.length; i++)
			scoreLabels[i].b0(16, 514 - i * 54);
		for (int i = 0; i < dateLabels.length; i++)
			dateLabels[i].b0(200, 514 - i * 54);
		// The fixed layout gives every separator false, and the scrollable layout gives each one
		// true.
		for (d.a.a.u.a.b_2 separator : separators) separator.k0(false);
	}

	@Override
	public int getCurrentTab() {
		return mode;
	}

	@Override
	public void setCurrentTab(int value) {
		mode = value;
		refreshScores();
	}

	@Override
	public boolean k(c_2 event) {
		return false;
	}
}
