/*
 * Stores one int per calendar day through subclass-supplied readInt and writeInt, keying each day
 * by a formatted date string; a day never written reads as 0.
 */
package com.prileren.klondike;

import com.prileren.klondike.util.DateUtils;

public abstract class DateKeyedStore {
	private StringBuilder keyBuilder = new StringBuilder(10);

	protected abstract int readInt(String key, int defValue);

	protected abstract void writeInt(String key, int value);

	public static final int dayNumber(int year, int month, int day) {
		return DateUtils.daysBetween(2016, 0, 1, year, month, day);
	}

	/**
	 * Month is zero-based: (2016, 0, 5) becomes "2016-01-05". The one builder is reused, so each
	 * call overwrites the previous text before toString.
	 */
	private String formatKey(int year, int month, int day) {
		StringBuilder sb = keyBuilder;
		sb.setLength(0);
		sb.append(year);
		sb.append('-');
		++month;
		if (month < 10) {
			sb.append('0');
		}
		sb.append(month);
		sb.append('-');
		if (day < 10) {
			sb.append('0');
		}
		sb.append(day);
		return sb.toString();
	}

	public int getDailyValue(int year, int month, int day) {
		return readInt(formatKey(year, month, day), 0);
	}

	public void setDailyValue(int year, int month, int day, int value) {
		writeInt(formatKey(year, month, day), value);
	}
}
