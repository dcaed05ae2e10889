/*
 * Wraps one libGDX Preferences file opened once by the shared INSTANCE. Every put writes through
 * and flushes right away. The three get*Won methods and getAllWon store the value passed in only
 * when the stored number is 0 or missing, then return what is stored. That makes the first
 * non-zero value passed in stick.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs {
	/**
	 * Built when the class loads, which reads Gdx.app, so that must already be set.
	 */
	public static Prefs INSTANCE = new Prefs();
	private final Preferences prefs;

	private Prefs() {
		prefs = Gdx.app.getPreferences("com_klondike_casino_card_solitaire.prefs");
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getDrawOneWon(int value) {
		// A missing key and a stored 0 look the same. getDrawOneWon(5) with nothing stored saves
		// and returns 5, and a later getDrawOneWon(9) still returns 5.
		if (getInt("draw_one_won", 0) == 0)
			putInt("draw_one_won", value);

		return getInt("draw_one_won", 0);
	}

	public int getDrawThreeWon(int value) {
		if (getInt("draw_three_won", 0) == 0)
			putInt("draw_three_won", value);

		return getInt("draw_three_won", 0);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInteger(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public int getVegasWon(int value) {
		if (getInt("vegas_won", 0) == 0)
			putInt("vegas_won", value);

		return getInt("vegas_won", 0);
	}

	public int getAllWon(int draw1, int draw3, int vegas) {
		if (getInt("all_won", 0) == 0) {
			// The sum is stored once. Later arguments are ignored while the stored total is
			// non-zero.
			putInt("all_won", draw1+draw3+vegas);
		}

		return getInt("all_won", 0);
	}

	public boolean isFirstVersion() {
		return getInt("firstVersionCode", 0) == 14;
	}

	public void putString(String key, String value) {
		prefs.putString(key, value);
		prefs.flush();
	}

	public void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public void putInt(String key, int value) {
		prefs.putInteger(key, value);
		prefs.flush();
	}

	public void putLong(String key, long value) {
		prefs.putLong(key, value);
		prefs.flush();
	}

	public void incrementInt(String key) {
		// A missing key counts as 0, so the first call stores 1.
		int old = prefs.getInteger(key, 0);
		prefs.putInteger(key, old + 1);
		prefs.flush();
	}
}
