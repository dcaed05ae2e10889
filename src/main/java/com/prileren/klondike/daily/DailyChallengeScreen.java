/*
 * Shows one month of daily games as a calendar of day cells, with arrows to page between months, a
 * trophy and progress bar counting completed days, and a panel with the selected day's date, score
 * and a play button. onOpen reads today's date, picks the month to view and the day to select,
 * then calls refreshGrid and refreshScore. next and previous only move the viewed month, while a
 * DismissEvent from a day cell moves the selection and one from the play button starts that day's
 * game. Scores come from the game's date-keyed store, and a score above zero counts as completed.
 * layoutScrollable and layoutFixed move the same actors between a layout at 0.8 scale and one at
 * full scale.
 */
package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.PageButton;
import com.prileren.klondike.dialog.PageNavigator;
import com.prileren.klondike.dialog.ScrollDialog;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DailyChallengeScreen extends ScrollDialog implements
		PageNavigator, EventListener {
	/**
	 * Indexed by the 0-based Calendar.MONTH value, so index 0 is January; this set feeds the month
	 * heading, while monthNames feeds the date line.
	 */
	private static final String[] monthNamesUpper = { "JANUAR", "FEBRUAR",
			"MARZ", "APRIL", "MAI", "JUNI", "JULI", "AUGUST", "SEPTEMBER",
			"OKTOBER", "NOVEMBER", "DEZEMBER" };
	private static final String[] monthNames = { "Januar", "Februar", "Marz",
			"April", "Mai", "Juni", "Juli", "August", "September", "Oktober",
			"November", "Dezember" };
	private NinePatch backgroundImage;

	/**
	 * Only used in onOpen to split the current time into today's year, month and day.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	/**
	 * Shared by formatDate and formatNumber. Each clears and refills it and returns the builder
	 * itself, so each result must be passed to setText before the next format call overwrites it.
	 */
	private StringBuilder textBuilder = new StringBuilder(20);
	
	private Actor prevMonthButton;
	private Actor nextMonthButton;
	private DailyTrophyIcon trophyIcon;
	private ScaledLabel yearLabel;
	private ScaledLabel monthLabel;

	private MonthGrid dayGrid;
	private Actor sundayLabel;
	private Actor mondayLabel;
	private Actor tuesdayLabel;
	private Actor wednesdayLabel;
	private Actor thursdayLabel;
	private Actor fridayLabel;
	private Actor saturdayLabel;
	
	private DailyProgressBar progressBar;
	private ScaledLabel dateLabel;
	private ScaledLabel scoreCaptionLabel;
	private ScaledLabel scoreLabel;
	private DailyCompletedIcon completedIcon;
	private Actor playButton;
	
	/**
	 * The today fields hold the real date, the view fields hold the month the grid shows, and the
	 * selected fields hold the day the score panel shows. The selection can lie in a month other
	 * than the viewed one, and all months are 0-based Calendar.MONTH values.
	 */
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	private int viewYear;
	private int viewMonth;
	private int selectedYear;
	private int selectedMonth;
	/**
	 * Stays 0 until the first onOpen, and the layout methods test for 0 so they skip refreshGrid
	 * before any month is set.
	 */
	private int selectedDay;

	public DailyChallengeScreen (GameScreen game) {
		super(game);

		Assets assets = game.getAssets();
		loadTextures(assets);

		prevMonthButton = createArrowButton(game, -1, 8, 544);
		content.addActor(prevMonthButton);
		nextMonthButton = createArrowButton(game, 1, 380, 544);
		content.addActor(nextMonthButton);
		trophyIcon = createTrophyIcon(game);
		content.addActor(trophyIcon);
		yearLabel = createYearLabel(game);
		content.addActor(yearLabel);
		monthLabel = createMonthLabel(game);
		content.addActor(monthLabel);
		sundayLabel = createWeekdayLabel(game, "SO", 0);
		content.addActor(sundayLabel);
		mondayLabel = createWeekdayLabel(game, "MO", 1);
		content.addActor(mondayLabel);
		tuesdayLabel = createWeekdayLabel(game, "DI", 2);
		content.addActor(tuesdayLabel);
		wednesdayLabel = createWeekdayLabel(game, "MI", 3);
		content.addActor(wednesdayLabel);
		thursdayLabel = createWeekdayLabel(game, "DO", 4);
		content.addActor(thursdayLabel);
		fridayLabel = createWeekdayLabel(game, "FR", 5);
		content.addActor(fridayLabel);
		saturdayLabel = createWeekdayLabel(game, "SA", 6);
		content.addActor(saturdayLabel);
		dayGrid = createDayGrid(game);
		content.addActor(dayGrid);
		progressBar = createProgressBar(game);
		content.addActor(progressBar);
		dateLabel = createDateLabel(game);
		content.addActor(dateLabel);
		scoreCaptionLabel = createScoreCaption(game);
		content.addActor(scoreCaptionLabel);
		scoreLabel = createScoreLabel(game);
		content.addActor(scoreLabel);
		completedIcon = createCompletedIcon(game);
		content.addActor(completedIcon);
		playButton = createPlayButton(game);
		content.addActor(playButton);

		// Registers the screen on itself so DismissEvents from the day cells and the play button
		// reach handle.
		addListener(this);
	}

	private void loadTextures (Assets assets) {
		TextureAtlas ui = assets.getUiAtlas();
		setTitle(ui.findRegion("title_daily_challenge"));
		backgroundImage = SpriteFactory.newNinePatch(ui.findRegion("daily_bg"), 10, 10, 10,
				10);
	}

	/**
	 * direction is -1 for the previous-month arrow and 1 for the next-month arrow, and the button
	 * reports back through this PageNavigator.
	 */
	private PageButton createArrowButton (GameScreen game, int direction, float x,
			float y) {
		PageButton arrowButton = new PageButton(this, game.getAssets(),
				direction);
		arrowButton.setPosition(x, y);

		return arrowButton;
	}

	private static DailyTrophyIcon createTrophyIcon (GameScreen game) {
		DailyTrophyIcon trophyIcon = new DailyTrophyIcon(game);
		trophyIcon.setPosition(80, 551);

		return trophyIcon;
	}

	private static ScaledLabel createYearLabel (GameScreen game) {
		BitmapFont fontOne = game.getAssets().getFontOne();
		ScaledLabel yearLabel = new ScaledLabel(fontOne);
		yearLabel.setBounds(188, 585, 60, 12);
		yearLabel.setScaleFactor(12);
		yearLabel.setAlignment(Align.center);

		return yearLabel;
	}

	private static ScaledLabel createMonthLabel (GameScreen game) {
		BitmapFont fontOne = game.getAssets().getFontOne();
		ScaledLabel monthLabel = new ScaledLabel(fontOne);
		monthLabel.setBounds(128, 554, 180, 24);
		monthLabel.setScaleFactor(24);
		monthLabel.setAlignment(Align.center);

		return monthLabel;
	}

	private static ScaledLabel createWeekdayLabel (GameScreen game,
			CharSequence name, int dayOfWeek) {
		BitmapFont fontOne = game.getAssets().getFontOne();
		ScaledLabel weekdayLabel = new ScaledLabel(name, fontOne);
		weekdayLabel.setBounds(31 + dayOfWeek * 56, 520, 36, 12);
		weekdayLabel.setScaleFactor(12);
		weekdayLabel.setAlignment(Align.center);

		return weekdayLabel;
	}

	private static MonthGrid createDayGrid (GameScreen game) {
		MonthGrid dayGrid = new MonthGrid(game);
		dayGrid.setPosition(22, 198);

		return dayGrid;
	}

	private static DailyProgressBar createProgressBar (GameScreen game) {
		DailyProgressBar progressBar = new DailyProgressBar(game);
		progressBar.setPosition(22, 198);

		return progressBar;
	}

	private static ScaledLabel createDateLabel (GameScreen game) {
		BitmapFont fontOne = game.getAssets().getFontOne();
		ScaledLabel dateLabel = new ScaledLabel(fontOne);
		dateLabel.setBounds(24, 146, 260, 18);
		dateLabel.setScaleFactor(18);

		return dateLabel;
	}

	private static ScaledLabel createScoreCaption (GameScreen game) {
		BitmapFont fontOne = game.getAssets().getFontOne();
		ScaledLabel scoreCaptionLabel = new ScaledLabel(fontOne);
		scoreCaptionLabel.setBounds(24, 41, 200, 18);
		scoreCaptionLabel.setScaleFactor(18);

		return scoreCaptionLabel;
	}

	private static ScaledLabel createScoreLabel (GameScreen game) {
		BitmapFont fontThree = game.getAssets().getFontThree();
		Color scoreColor = ColorUtils.rgb(239, 220, 62);
		ScaledLabel scoreLabel = new ScaledLabel(fontThree, scoreColor);
		scoreLabel.setBounds(102, 42, 200, 20);
		scoreLabel.setScaleFactor(20);

		return scoreLabel;
	}

	private static DailyCompletedIcon createCompletedIcon (GameScreen game) {
		DailyCompletedIcon completedIcon = new DailyCompletedIcon(game);
		completedIcon.setPosition(36, 65);

		return completedIcon;
	}

	private static DailyPlayButton createPlayButton (GameScreen game) {
		DailyPlayButton playButton = new DailyPlayButton(game);
		playButton.setPosition(291, 47);
		playButton.setScaleFactor(20);

		return playButton;
	}

	/**
	 * For selectedDay 7 and selectedMonth 2 this builds "7.Marz " followed by the year, with no
	 * space after the dot.
	 */
	private CharSequence formatDate () {
		textBuilder.setLength(0);
		textBuilder.append(selectedDay);
		textBuilder.append(".");
		textBuilder.append(monthNames[selectedMonth]);
		textBuilder.append(" ");
		textBuilder.append(selectedYear);

		return textBuilder;
	}

	private CharSequence formatNumber (int number) {
		textBuilder.setLength(0);
		textBuilder.append(number);

		return textBuilder;
	}

	/**
	 * Plays the button sound, then starts the selected day's game, even when the viewed month
	 * differs from the selected one.
	 */
	private void playSelectedDay () {
		game.getSoundController().playButtonSound();
		game.startGame(selectedYear, selectedMonth, selectedDay);
	}

	/**
	 * Three cases. If the selected day is in another month, its cell is not on this grid, because
	 * the cells were reset when this month was laid out, so nothing is unselected. If the tapped
	 * day is already selected, the method returns without refreshing. Otherwise the old cell is
	 * cleared first. Example: with day 10 selected in the shown month, tapping 12 unselects cell
	 * 10 and selects cell 12.
	 */
	private void selectDay (int day) {
		if (selectedYear != viewYear || selectedMonth != viewMonth) {
			// selected month is not shown, select.
		} else if (selectedDay == day) {
			// day is already selected.
			return;
		} else {
			// a day is selected, unselect it.
			dayGrid.setDaySelected(selectedDay, false);
		}

		// select the day.
		selectedYear = viewYear;
		selectedMonth = viewMonth;
		selectedDay = day;
		dayGrid.setDaySelected(selectedDay, true);

		refreshScore();
	}

	/**
	 * Rebuilds the grid for the viewed month: sets the headings, lays out the month, marks
	 * completed and future days, restores the selection mark, then sizes the progress bar and
	 * trophy to the month's day count.
	 */
	private void refreshGrid () {
		if (viewYear == todayYear) {
			yearLabel.setVisible(false);
		} else {
			yearLabel.setVisible(true);
			yearLabel.setText(formatNumber(viewYear));
		}
		monthLabel.setText(monthNamesUpper[viewMonth]);
		// setYear only stores the year and setMonth triggers the layout, so the year must be set
		// first or the month is laid out with the previous year.
		dayGrid.setYear(viewYear);
		dayGrid.setMonth(viewMonth);
		// mark completed days.
		int numCompletedDays = 0;
		// Each day with a stored score above zero is marked and counted. Other days keep the
		// cleared state left by the relayout.
		for (int day = 1; day <= dayGrid.getDayCount(); day++) {
			int score = game.getDateKeyedStore().getDailyValue(viewYear, viewMonth, day);
			if (score > 0) {
				dayGrid.setDayCompleted(day, true);
				numCompletedDays++;
			}
		}

		// Past months need no pass here because the relayout leaves every cell enabled. Example:
		// if today is the 15th of the viewed month, days 16 through the last day are disabled.
		if (viewYear == todayYear && viewMonth == todayMonth) {
			// view the current month, disable all days in the future.
			for (int day = todayDay + 1; day <= dayGrid.getDayCount(); day++) {
				dayGrid.setDayEnabled(day, false);
			}
		} else if (viewYear > todayYear
				|| (viewYear == todayYear && viewMonth > todayMonth)) {
			// view a future month, disable all days.
			for (int day = 1; day <= dayGrid.getDayCount(); day++) {
				dayGrid.setDayEnabled(day, false);
			}
			// but enable first day of the first month.
			if (viewYear == 2016 && viewMonth == 0) {
				dayGrid.setDayEnabled(1, true);
			}
		}
		
		// Needed because the relayout cleared every cell's selected flag.
		if (viewYear == selectedYear && viewMonth == selectedMonth) {
			dayGrid.setDaySelected(selectedDay, true);
		}

		// With six rows the bar starts one 56-wide column right of the grid's x of 22 when the
		// last day falls on a Sunday (weekday 1), and two columns right otherwise, and it narrows
		// from 390 by the same amount. In horizontal mode the two-column offset is 15 less.
		// Example: a 30-day month starting on a Saturday ends on a Sunday in row six, giving x 78
		// and width 334, while a 31-day month ends on a Monday, giving x 134 and width 278.
		if (dayGrid.getLastWeekRow() == 6) {
			// the month spans six rows.
			if (dayGrid.getLastWeekday() == 1) {
				// only one day in the last row.
				progressBar.setX(78);
				progressBar.setWidth(334);
			} else {
				progressBar.setX(134 - (GameScreen.horizontal ? 15 : 0));
				progressBar.setWidth(278);
			}
		} else {
			progressBar.setX(22);
			progressBar.setWidth(390);
		}
		progressBar.setTotal(dayGrid.getDayCount());
		progressBar.setCompleted(numCompletedDays);

		// The gold threshold is the full day count, so it is reached only when every day of the
		// month has a score.
		trophyIcon.setGoldThreshold(dayGrid.getDayCount());
		trophyIcon.setCount(numCompletedDays);
	}

	/**
	 * A score of 0 or less shows the open caption, hides the number and clears the completed icon.
	 */
	private void refreshScore () {
		dateLabel.setText(formatDate());
		int score = game.getDateKeyedStore().getDailyValue(selectedYear, selectedMonth,
				selectedDay);

		if (score > 0) {
			scoreCaptionLabel.setText("Punkte:");
			// This reads scoreLabel.isVisible() before scoreLabel.setVisible is called below. Moving the setVisible call
			// earlier would change which branch shifts the caption.
			if (GameScreen.horizontal && !scoreLabel.isVisible()) {
				// The caption is shifted only when scoreLabel's visibility actually changes, so
				// two unscored days in a row shift it once, not twice.
				scoreCaptionLabel.moveBy(-52, 0);
			}

			scoreLabel.setVisible(true);
			scoreLabel.setText(formatNumber(score));
			completedIcon.setCompleted(true);
		} else {
			scoreCaptionLabel.setText("Offen:");
			if (GameScreen.horizontal && scoreLabel.isVisible()) {
				scoreCaptionLabel.moveBy(52, 0);
			}

			scoreLabel.setVisible(false);
			completedIcon.setCompleted(false);
		}
	}

	@Override
	protected void drawBackground (Batch batch) {
		super.drawBackground(batch);

		float x = getX();
		float y = getY();
		if (GameScreen.horizontal) {
			// draw day and score overlay background.
			float panelX = x + 48;
			float panelY = y + 24;
			// The day panel is 331.2 by 264, which is 414 by 330 scaled by 0.8 to match the scaled
			// grid, and the 212-wide score panel sits 6 to its right.
			backgroundImage.draw(batch, panelX + 6 + 331.2f, panelY, 212f, 264f);
			backgroundImage.draw(batch, panelX, panelY, 331.2f, 264f);
		} else {
			// draw day and score overlay background.
			float panelX = x + 11;
			float scorePanelY = y + 26;
			float dayPanelY = y + 185;
			// Both panels are 414 wide, with the 152-high score panel below the 330-high day
			// panel.
			backgroundImage.draw(batch, panelX, scorePanelY, 414f, 152f);
			backgroundImage.draw(batch, panelX, dayPanelY, 414f, 330f);
		}
	}

	@Override
	public void onOpen () {
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH);
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);

		// A running daily game takes priority over today. Otherwise the date is clamped to January
		// 2016 through December 2100, the same range hasPrevious and hasNext allow.
		if (game.isDailyGame()) {
			// view and select the current daily month.
			viewYear = game.getDailyYear();
			viewMonth = game.getDailyMonth();
			selectedYear = game.getDailyYear();
			selectedMonth = game.getDailyMonth();
			selectedDay = game.getDailyDay();
		} else if (todayYear < 2016) {
			// view and select the first month.
			viewYear = selectedYear = 2016;
			viewMonth = selectedMonth = Calendar.JANUARY;
			selectedDay = 1;
		} else if (todayYear > 2100) {
			// view and select the last month.
			viewYear = selectedYear = 2100;
			viewMonth = selectedMonth = Calendar.DECEMBER;
			selectedDay = 31;
		} else {
			// view and select present month.
			viewYear = selectedYear = todayYear;
			viewMonth = selectedMonth = todayMonth;
			selectedDay = todayDay;
		}
		refreshGrid();
		refreshScore();
	}

	/**
	 * Places the day grid and progress bar at 0.8 scale beside the score panel. The scroll pane
	 * and content fill the dialog and pass touches only to their children.
	 */
	@Override
	protected void layoutScrollable () {
		super.layoutScrollable();

		scrollPane.setSize(getWidth(), getHeight());
		scrollPane.setPosition(0, 0);

		content.setSize(getWidth(), getHeight());

		scrollPane.setActor(content);

		scrollPane.setTouchable(Touchable.childrenOnly);
		content.setTouchable(Touchable.childrenOnly);
		

		prevMonthButton.setPosition(111, 302);
		nextMonthButton.setPosition(483, 302);
		trophyIcon.setPosition(214, 310);
		yearLabel.setPosition(308, 338);
		monthLabel.setPosition(248, 312);
		sundayLabel.setPosition(63, 290);
		mondayLabel.setPosition(107.5f, 290);
		tuesdayLabel.setPosition(152, 290);
		wednesdayLabel.setPosition(196.5f, 290);
		thursdayLabel.setPosition(241, 290);
		fridayLabel.setPosition(285.5f, 290);
		saturdayLabel.setPosition(330, 290);
		// Grid, progress bar and labels are placed at 0.8 scale beside the score panel.
		dayGrid.setScale(0.8f);
		progressBar.setScale(0.8f);
		dayGrid.setPosition(58, 34);
		progressBar.setPosition(58, 34);
		dateLabel.setAlignment(Align.center);
		dateLabel.setPosition(364, 254);
		completedIcon.setPosition(455, 175);
		scoreCaptionLabel.setPosition(415, 154);
		scoreLabel.setPosition(495, 154);
		// The caption moves right by 52 when no score is shown.
		if (!scoreLabel.isVisible()) {
			scoreCaptionLabel.moveBy(52, 0);
		}
		playButton.setPosition(435, 34);
		
		// refreshGrid also sets the progress bar's x and width again from the viewed month, after
		// the position set above.
		if (selectedDay != 0) {
			// refresh is not necessary when field is not prepared.
			refreshGrid();
		}
	}

	/**
	 * Restores full scale, the stacked positions and the left-aligned date label that
	 * layoutScrollable changed.
	 */
	@Override
	protected void layoutFixed () {
		super.layoutFixed();

		prevMonthButton.setPosition(8, 544);
		nextMonthButton.setPosition(380, 544);
		trophyIcon.setPosition(80, 551);
		yearLabel.setPosition(188, 580);
		monthLabel.setPosition(128, 554);
		sundayLabel.setPosition(31, 520);
		mondayLabel.setPosition(87, 520);
		tuesdayLabel.setPosition(143, 520);
		wednesdayLabel.setPosition(199, 520);
		thursdayLabel.setPosition(255, 520);
		fridayLabel.setPosition(311, 520);
		saturdayLabel.setPosition(367, 520);
		dayGrid.setScale(1.0f);
		progressBar.setScale(1.0f);
		dayGrid.setPosition(22, 198);
		progressBar.setPosition(22, 198);
		dateLabel.setAlignment(Align.left);
		dateLabel.setPosition(24, 146);
		scoreCaptionLabel.setPosition(24, 41);
		scoreLabel.setPosition(108, 40);
		completedIcon.setPosition(36, 65);
		playButton.setPosition(291, 47);
		
		if (selectedDay != 0) {
			// refresh is not necessary when field is not prepared.
			refreshGrid();
		}
	}

	/**
	 * True only while the viewed month is before today's month, so paging forward stops at the
	 * current month. Example: with today in month 4, viewing month 3 of the same year allows next,
	 * while viewing month 4 does not.
	 */
	@Override
	public boolean allowsNext () {
		return viewYear == todayYear && viewMonth < todayMonth || viewYear < todayYear;
	}

	/**
	 * The fixed upper bound is December 2100, whatever today's date is.
	 */
	@Override
	public boolean hasNext () {
		return viewYear < 2100 || viewMonth < Calendar.DECEMBER;
	}

	/**
	 * The lower bound is January 2016; allowsPrevious applies the same test.
	 */
	@Override
	public boolean hasPrevious () {
		return viewYear > 2016 || viewMonth > Calendar.JANUARY;
	}

	@Override
	public boolean allowsPrevious () {
		return viewYear > 2016 || viewMonth > Calendar.JANUARY;
	}

	/**
	 * Consumes only DismissEvents that target a day cell or the play button; every other event
	 * returns false.
	 */
	@Override
	public boolean handle (Event event) {
		if (event instanceof DismissEvent) {
			Actor target = event.getTarget();
			if (target instanceof DayButton) {
				DayButton button = (DayButton)target;
				int day = button.getDay();
				selectDay(day);
				return true;
			} else if (target instanceof DailyPlayButton) {
				playSelectedDay();
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps from month 11 of year Y to month 0 of year Y+1 and leaves the selection unchanged.
	 */
	@Override
	public void next () {
		if (++viewMonth == Calendar.DECEMBER + 1) {
			viewMonth = Calendar.JANUARY;
			viewYear++;
		}
		refreshGrid();
	}

	/**
	 * Wraps from month 0 of year Y to month 11 of year Y-1 and leaves the selection unchanged.
	 */
	@Override
	public void previous () {
		if (--viewMonth == Calendar.JANUARY - 1) {
			viewMonth = Calendar.DECEMBER;
			viewYear--;
		}
		refreshGrid();
	}

}
