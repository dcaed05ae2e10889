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

import d.a.a.u.a.b_2;
import d.a.a.u.a.c_2;
import d.a.a.u.a.i;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar dialog for daily deals. The viewed month (view*) changes with page navigation. The
 * selected day (selected*) changes only by tapping a day, so it can lie outside the viewed month.
 */
public class DailyChallengeScreen extends ScrollDialog implements
		PageNavigator, d.a.a.u.a.d_2 {
	/**
	 * Indexed by Calendar.MONTH, 0 = January through 11 = December, so the order and the count of
	 * 12 must stay fixed. monthNames below follows the same rule.
	 */
	private static final String[] monthNamesUpper = { "JANUAR", "FEBRUAR",
			"MARZ", "APRIL", "MAI", "JUNI", "JULI", "AUGUST", "SEPTEMBER",
			"OKTOBER", "NOVEMBER", "DEZEMBER" };
	private static final String[] monthNames = { "Januar", "Februar", "Marz",
			"April", "Mai", "Juni", "Juli", "August", "September", "Oktober",
			"November", "Dezember" };
	private com.badlogic.gdx.graphics.g2d.c_2 backgroundImage;

	private GregorianCalendar calendar = new GregorianCalendar();
	/**
	 * Shared by formatDate and formatNumber, which both return this same builder. Each call
	 * overwrites what the previous call returned.
	 */
	private StringBuilder textBuilder = new StringBuilder(20);
	
	private b_2 prevMonthButton;
	private b_2 nextMonthButton;
	private DailyTrophyIcon statsBar;
	private ScaledLabel yearLabel;
	private ScaledLabel monthLabel;

	private MonthGrid dayGrid;
	private b_2 sundayLabel;
	private b_2 mondayLabel;
	private b_2 tuesdayLabel;
	private b_2 wednesdayLabel;
	private b_2 thursdayLabel;
	private b_2 fridayLabel;
	private b_2 saturdayLabel;
	
	private DailyProgressBar summaryGrid;
	private ScaledLabel dateLabel;
	private ScaledLabel scoreCaptionLabel;
	private ScaledLabel scoreLabel;
	private DailyCompletedIcon completedIcon;
	private b_2 playButton;
	
	/**
	 * All of these are 0 until onOpen runs. The layout methods treat selectedDay == 0 as "not
	 * prepared yet".
	 */
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	private int viewYear;
	private int viewMonth;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	public DailyChallengeScreen (GameScreen game) {
		super(game);

		Assets assets = game.getAdController();
		loadTextures(assets);

		prevMonthButton = createArrowButton(game, -1, 8, 544);
		content.s0(prevMonthButton);
		nextMonthButton = createArrowButton(game, 1, 380, 544);
		content.s0(nextMonthButton);
		statsBar = createStatsBar(game);
		content.s0(statsBar);
		yearLabel = createYearLabel(game);
		content.s0(yearLabel);
		monthLabel = createMonthLabel(game);
		content.s0(monthLabel);
		// Index 0 is Sunday, which matches MonthGrid's column order (DAY_OF_WEEK - 1). Labels sit
		// 56 apart, the width of one grid column.
		sundayLabel = createWeekdayLabel(game, "SO", 0);
		content.s0(sundayLabel);
		mondayLabel = createWeekdayLabel(game, "MO", 1);
		content.s0(mondayLabel);
		tuesdayLabel = createWeekdayLabel(game, "DI", 2);
		content.s0(tuesdayLabel);
		wednesdayLabel = createWeekdayLabel(game, "MI", 3);
		content.s0(wednesdayLabel);
		thursdayLabel = createWeekdayLabel(game, "DO", 4);
		content.s0(thursdayLabel);
		fridayLabel = createWeekdayLabel(game, "FR", 5);
		content.s0(fridayLabel);
		saturdayLabel = createWeekdayLabel(game, "SA", 6);
		content.s0(saturdayLabel);
		dayGrid = createDayGrid(game);
		content.s0(dayGrid);
		summaryGrid = createSummaryGrid(game);
		content.s0(summaryGrid);
		dateLabel = createDateLabel(game);
		content.s0(dateLabel);
		scoreCaptionLabel = createScoreCaption(game);
		content.s0(scoreCaptionLabel);
		scoreLabel = createScoreLabel(game);
		content.s0(scoreLabel);
		completedIcon = createCompletedIcon(game);
		content.s0(completedIcon);
		playButton = createPlayButton(game);
		content.s0(playButton);

		v(this);
	}

	private void loadTextures (Assets assets) {
		com.badlogic.gdx.graphics.g2d.e_2 ui = assets.getUiAtlas();
		setTitle(ui.b("title_daily_challenge"));
		backgroundImage = SpriteFactory.newSprite(ui.b("daily_bg"), 10, 10, 10,
				10);
	}

	private PageButton createArrowButton (GameScreen game, int type, float x,
			float y) {
		PageButton arrowButton = new PageButton(this, game.getAdController(),
				type);
		arrowButton.b0(x, y);

		return arrowButton;
	}

	private static DailyTrophyIcon createStatsBar (GameScreen game) {
		DailyTrophyIcon statsBar = new DailyTrophyIcon(game);
		statsBar.b0(80, 551);

		return statsBar;
	}

	private static ScaledLabel createYearLabel (GameScreen game) {
		com.badlogic.gdx.graphics.g2d.a_2 fontOne = game.getAdController().getFontOne();
		ScaledLabel yearLabel = new ScaledLabel(fontOne);
		yearLabel.U(188, 585, 60, 12);
		yearLabel.G0(12);
		yearLabel.z0(1);

		return yearLabel;
	}

	private static ScaledLabel createMonthLabel (GameScreen game) {
		com.badlogic.gdx.graphics.g2d.a_2 fontOne = game.getAdController().getFontOne();
		ScaledLabel monthLabel = new ScaledLabel(fontOne);
		monthLabel.U(128, 554, 180, 24);
		monthLabel.G0(24);
		monthLabel.z0(1);

		return monthLabel;
	}

	private static ScaledLabel createWeekdayLabel (GameScreen game,
			CharSequence name, int dayOfWeek) {
		com.badlogic.gdx.graphics.g2d.a_2 fontOne = game.getAdController().getFontOne();
		ScaledLabel weekdayLabel = new ScaledLabel(name, fontOne);
		weekdayLabel.U(31 + dayOfWeek * 56, 520, 36, 12);
		weekdayLabel.G0(12);
		weekdayLabel.z0(1);

		return weekdayLabel;
	}

	private static MonthGrid createDayGrid (GameScreen game) {
		MonthGrid dayGrid = new MonthGrid(game);
		dayGrid.b0(22, 198);

		return dayGrid;
	}

	private static DailyProgressBar createSummaryGrid (GameScreen game) {
		DailyProgressBar summaryGrid = new DailyProgressBar(game);
		summaryGrid.b0(22, 198);

		return summaryGrid;
	}

	private static ScaledLabel createDateLabel (GameScreen game) {
		com.badlogic.gdx.graphics.g2d.a_2 fontOne = game.getAdController().getFontOne();
		ScaledLabel dateLabel = new ScaledLabel(fontOne);
		dateLabel.U(24, 146, 260, 18);
		dateLabel.G0(18);

		return dateLabel;
	}

	private static ScaledLabel createScoreCaption (GameScreen game) {
		com.badlogic.gdx.graphics.g2d.a_2 fontOne = game.getAdController().getFontOne();
		ScaledLabel scoreCaptionLabel = new ScaledLabel(fontOne);
		scoreCaptionLabel.U(24, 41, 200, 18);
		scoreCaptionLabel.G0(18);

		return scoreCaptionLabel;
	}

	private static ScaledLabel createScoreLabel (GameScreen game) {
		com.badlogic.gdx.graphics.g2d.a_2 fontThree = game.getAdController().getFontThree();
		d.a.a.r.b_2 scoreColor = ColorUtils.rgb(239, 220, 62);
		ScaledLabel scoreLabel = new ScaledLabel(fontThree, scoreColor);
		scoreLabel.U(102, 42, 200, 20);
		scoreLabel.G0(20);

		return scoreLabel;
	}

	private static DailyCompletedIcon createCompletedIcon (GameScreen game) {
		DailyCompletedIcon completedIcon = new DailyCompletedIcon(game);
		completedIcon.b0(36, 65);

		return completedIcon;
	}

	private static DailyPlayButton createPlayButton (GameScreen game) {
		DailyPlayButton playButton = new DailyPlayButton(game);
		playButton.b0(291, 47);
		playButton.G0(20);

		return playButton;
	}

	/**
	 * Example: day 5, month index 2, year 2016 gives "5.Marz 2016".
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

	private void playToday () {
		game.getMenuController().hide();
		game.startGame(selectedYear, selectedMonth, selectedDay);
	}

	/**
	 * Only one day is marked at a time. The old mark is cleared only when it is in the viewed
	 * month. Otherwise the grid was already reset by the month change.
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
	 * Rebuilds the grid for viewYear/viewMonth. The year text is set only when the viewed year is
	 * not the current year.
	 */
	private void refreshGrid () {
		if (viewYear == todayYear) {
			yearLabel.k0(false);
		} else {
			yearLabel.k0(true);
			yearLabel.D0(formatNumber(viewYear));
		}
		monthLabel.D0(monthNamesUpper[viewMonth]);
		// setYear must come before setMonth, because setMonth recomputes the layout from the
		// stored year.
		dayGrid.setYear(viewYear);
		dayGrid.setMonth(viewMonth);
		// mark completed days.
		int numCompletedDays = 0;
		// A day counts as completed when its stored score is above 0.
		for (int day = 1; day <= dayGrid.getDayCount(); day++) {
			int score = game.getDealStore().getScore(viewYear, viewMonth, day);
			if (score > 0) {
				dayGrid.setDayCompleted(day, true);
				numCompletedDays++;
			}
		}

		// Days after today can't be chosen. Months after the current one are fully disabled,
		// except 1 January 2016.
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
		
		// Re-applied because the layout reset cleared every day's selection.
		if (viewYear == selectedYear && viewMonth == selectedMonth) {
			dayGrid.setDaySelected(selectedDay, true);
		}

		// Five-row months use the base values 22/390. In six-row months both values shift by one
		// 56-wide column (78 = 22 + 56, 334 = 390 - 56) when the last day falls on Sunday, and by
		// two columns otherwise (134, 278).
		if (dayGrid.getLastWeekRow() == 6) {
			// the month spans six rows.
			if (dayGrid.getLastWeekday() == 1) {
				// only one day in the last row.
				summaryGrid.m0(78);
				summaryGrid.l0(334);
			} else {
				summaryGrid.m0(134 - (GameScreen.horizontal ? 15 : 0));
				summaryGrid.l0(278);
			}
		} else {
			summaryGrid.m0(22);
			summaryGrid.l0(390);
		}
		summaryGrid.setTotalCount(dayGrid.getDayCount());
		summaryGrid.setCompletedCount(numCompletedDays);

		statsBar.setTotalCount(dayGrid.getDayCount());
		statsBar.setCompletedCount(numCompletedDays);
	}

	/**
	 * Shows the selected day's date and score. A score above 0 means completed.
	 */
	private void refreshScore () {
		dateLabel.D0(formatDate());
		int score = game.getDealStore().getScore(selectedYear, selectedMonth,
				selectedDay);

		if (score > 0) {
			scoreCaptionLabel.D0("Punkte:");
			// This reads scoreLabel.P() before scoreLabel.k0 is called below. Moving the k0 call
			// earlier would change which branch shifts the caption.
			if (GameScreen.horizontal && !scoreLabel.P()) {
				scoreCaptionLabel.r0(-52, 0);
			}

			scoreLabel.k0(true);
			scoreLabel.D0(formatNumber(score));
			completedIcon.setCompleted(true);
		} else {
			scoreCaptionLabel.D0("Offen:");
			if (GameScreen.horizontal && scoreLabel.P()) {
				scoreCaptionLabel.r0(52, 0);
			}

			scoreLabel.k0(false);
			completedIcon.setCompleted(false);
		}
	}

	@Override
	protected void drawBackground (com.badlogic.gdx.graphics.g2d.d_2 batch) {
		super.drawBackground(batch);

		// In the horizontal layout both panels are drawn at 0.8 of their vertical size, side by
		// side: 414 * 0.8 = 331.2 and 330 * 0.8 = 264. The second panel starts 6 past the first.
		float sx = L();
		float sy = M();
		if (GameScreen.horizontal) {
			// draw day and score overlay background.
			float u = sx + 48;
			float v = sy + 24;
			backgroundImage.b(batch, u + 6 + 331.2f, v, 212f, 264f);
			backgroundImage.b(batch, u, v, 331.2f, 264f);
		} else {
			// draw day and score overlay background.
			float u = sx + 11;
			float v1 = sy + 26;
			float v2 = sy + 185;
			backgroundImage.b(batch, u, v1, 414f, 152f);
			backgroundImage.b(batch, u, v2, 414f, 330f);
		}
	}

	@Override
	public void onOpen () {
		// "Today" comes from the device clock in the default time zone.
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH);
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);

		// While a daily deal is being played, the dialog opens on that deal's date. Otherwise
		// today is clamped into 2016..2100, the same range that hasNext/hasPrevious allow.
		if (game.isDailyGame()) {
			// view and select the current daily month.
			viewYear = game.getSeedFirst();
			viewMonth = game.getSeedSecond();
			selectedYear = game.getSeedFirst();
			selectedMonth = game.getSeedSecond();
			selectedDay = game.getSeedThird();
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

	@Override
	protected void layoutScrollable () {
		super.layoutScrollable();

		scrollPane.h0(K(), B());
		scrollPane.b0(0, 0);

		content.h0(K(), B());

		scrollPane.T0(content);

		scrollPane.j0(i.childrenOnly);
		content.j0(i.childrenOnly);
		

		prevMonthButton.b0(111, 302);
		nextMonthButton.b0(483, 302);
		statsBar.b0(214, 310);
		yearLabel.b0(308, 338);
		monthLabel.b0(248, 312);
		sundayLabel.b0(63, 290);
		mondayLabel.b0(107.5f, 290);
		tuesdayLabel.b0(152, 290);
		wednesdayLabel.b0(196.5f, 290);
		thursdayLabel.b0(241, 290);
		fridayLabel.b0(285.5f, 290);
		saturdayLabel.b0(330, 290);
		// Grid, summary and labels are placed at 0.8 scale beside the score panel.
		dayGrid.d0(0.8f);
		summaryGrid.d0(0.8f);
		dayGrid.b0(58, 34);
		summaryGrid.b0(58, 34);
		dateLabel.z0(1);
		dateLabel.b0(364, 254);
		completedIcon.b0(455, 175);
		scoreCaptionLabel.b0(415, 154);
		scoreLabel.b0(495, 154);
		// The caption moves right by 50 when no score is shown.
		if (!scoreLabel.P()) {
			float deltaX = 50;
			scoreCaptionLabel.r0(deltaX, 0);
		}
		playButton.b0(435, 34);
		
		// Before onOpen the date fields are all 0, so refreshGrid would look up year 0.
		if (selectedDay != 0) {
			// refresh is not necessary when field is not prepared.
			refreshGrid();
		}
	}

	@Override
	protected void layoutFixed () {
		super.layoutFixed();

		prevMonthButton.b0(8, 544);
		nextMonthButton.b0(380, 544);
		statsBar.b0(80, 551);
		yearLabel.b0(188, 580);
		monthLabel.b0(128, 554);
		sundayLabel.b0(31, 520);
		mondayLabel.b0(87, 520);
		tuesdayLabel.b0(143, 520);
		wednesdayLabel.b0(199, 520);
		thursdayLabel.b0(255, 520);
		fridayLabel.b0(311, 520);
		saturdayLabel.b0(367, 520);
		dayGrid.d0(1.0f);
		summaryGrid.d0(1.0f);
		dayGrid.b0(22, 198);
		summaryGrid.b0(22, 198);
		dateLabel.z0(8);
		dateLabel.b0(24, 146);
		scoreCaptionLabel.b0(24, 41);
		scoreLabel.b0(108, 40);
		completedIcon.b0(36, 65);
		playButton.b0(291, 47);
		
		if (selectedDay != 0) {
			// refresh is not necessary when field is not prepared.
			refreshGrid();
		}
	}

	@Override
	public boolean allowsNext () {
		// True only while the viewed month is before today's month, so navigation never enters
		// future months.
		return viewYear == todayYear && viewMonth < todayMonth || viewYear < todayYear;
	}

	@Override
	public boolean hasNext () {
		// The upper bound is December 2100.
		return viewYear < 2100 || viewMonth < Calendar.DECEMBER;
	}

	@Override
	public boolean hasPrevious () {
		return viewYear > 2016 || viewMonth > Calendar.JANUARY;
	}

	@Override
	public boolean allowsPrevious () {
		// The lower bound is January 2016, the same as hasPrevious.
		return viewYear > 2016 || viewMonth > Calendar.JANUARY;
	}

	@Override
	public boolean k (c_2 event) {
		if (event instanceof DismissEvent) {
			b_2 listener = event.d();
			if (listener instanceof DayButton) {
				DayButton button = (DayButton)listener;
				int day = button.getDay();
				selectDay(day);
				return true;
			} else if (listener instanceof DailyPlayButton) {
				playToday();
				return true;
			}
		}
		return false;
	}

	@Override
	public void next () {
		// Wraps from December to January of the next year, e.g. 11/2016 becomes 0/2017.
		if (++viewMonth == Calendar.DECEMBER + 1) {
			viewMonth = Calendar.JANUARY;
			viewYear++;
		}
		refreshGrid();
	}

	@Override
	public void previous () {
		// Wraps from January to December of the previous year, e.g. 0/2017 becomes 11/2016.
		if (--viewMonth == Calendar.JANUARY - 1) {
			viewMonth = Calendar.DECEMBER;
			viewYear--;
		}
		refreshGrid();
	}

}
