/*
 * Lays out one month as a seven-column grid of day cells with number labels on top. All 31 cells
 * are built once, and only as many as the month has are shown. setYear only stores the year, while
 * setMonth relays the grid out, so the year must be set first. Callers then set flags per day by
 * 1-based day number.
 */
package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.DateUtils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthGrid extends Group {
	private int year;
	private int month;
	// row count and weekday of the last day in this month.
	private int lastWeekRow;
	/**
	 * lastWeekRow is 1-based, so 6 means six rows are used. lastWeekday runs from 1 for Sunday to
	 * 7 for Saturday.
	 */
	private int lastWeekday;
	private int dayCount;
	
	private DayButton[] dayButtons;
	private DayNumberLabel[] dayLabels;
	private GregorianCalendar calendar = new GregorianCalendar();
	
	public MonthGrid (GameScreen game) {
		setSize(390, 310);
		setTouchable(Touchable.childrenOnly);

		dayButtons = new DayButton[31];
		for (int i = 0; i < dayButtons.length; i++) {
			DayButton button = new DayButton(game, i + 1);
			dayButtons[i] = button;
			addActor(button);
		}

		dayLabels = new DayNumberLabel[31];
		for (int i = 0; i < dayLabels.length; i++) {
			DayNumberLabel label = new DayNumberLabel(game, i + 1);
			dayLabels[i] = label;
			addActor(label);
		}
	}
	
	private void refresh () {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which maps directly to the
		// columns, with Sunday on the left.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		layoutDays(dayOfWeek);
	}

	private void layoutDays (int initialWeekday) {
		int day = 1;
		
		int weekday = initialWeekday;
		int weekRow = 0;
		
		int numberOfDays = DateUtils.daysInMonth(year, month);
		this.dayCount = numberOfDays;
		while (day <= numberOfDays) {
			// Example: a month starting on a Wednesday (4) puts day 1 at x 170, y 258, and day 5,
			// the next Sunday, at x 2, y 207 in the second row.
			float x = (weekday - 1) * 56 + 2;
			float y = 318 - 60 - weekRow * 51;

			DayButton button = dayButtons[day - 1];
			button.setVisible(true);
			button.setPosition(x, y);
			button.reset();
			
			DayNumberLabel label = dayLabels[day - 1];
			label.setVisible(true);
			label.setPosition(x, y + 4);
			label.reset();

			if (day == numberOfDays) {
				lastWeekRow = weekRow + 1;
				lastWeekday = weekday;
			}

			if (++weekday == 8) {
				weekday = 1;
				weekRow++;
			}
			day++;
		}
		
		// Hides the cells past the month's end, for example days 29 to 31 in a 28-day month.
		for (int i = numberOfDays; i < 31; i++) {
			dayButtons[i].setVisible(false);
			dayLabels[i].setVisible(false);
		}
	}
	
	public int getDayCount () {
		return dayCount;
	}
	
	public int getLastWeekRow () {
		return lastWeekRow;
	}
	
	public int getLastWeekday () {
		return lastWeekday;
	}
	
	public void setDayCompleted (int day, boolean completed) {
		dayButtons[day - 1].setCompleted(completed);
		// The number is hidden on a completed cell, leaving only the completed mark.
		dayLabels[day - 1].setHidden(completed);
	}

	public void setDayEnabled (int day, boolean enabled) {
		dayButtons[day - 1].setDayEnabled(enabled);
		dayLabels[day - 1].setTextColorState(enabled);
	}
	
	public void setMonth (int month) {
		this.month = month;
		refresh();
	}
	
	public void setDaySelected (int day, boolean selected) {
		dayButtons[day - 1].setDaySelected(selected);
	}
	
	public void setYear (int year) {
		this.year = year;
	}
}
