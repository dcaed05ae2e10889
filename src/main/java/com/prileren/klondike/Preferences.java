package com.prileren.klondike;

public abstract class Preferences {
	private static final String WIN_COUNT = "win_count";
	private static final String RATED = "rated";

	public abstract int getInt(String key, int defValue);

	public abstract void putInt(String key, int value);

	public int getWinCount() {
		return getInt(WIN_COUNT, 0);
	}

	public void setWinCount(int count) {
		putInt(WIN_COUNT, count);
	}

	public boolean isRated() {
		return getInt(RATED, 0) != 0;
	}

	public void setRated(boolean rated) {
		putInt(RATED, rated ? 1 : 0);
	}
}
