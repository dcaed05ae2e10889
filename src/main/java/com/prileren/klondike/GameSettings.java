package com.prileren.klondike;

public abstract class GameSettings {
	private static final String DRAW_THREE = "draw_three";
	private static final String VEGAS = "vegas";
	private static final String VEGAS_KEEP_SCORE = "vegas_keep_score";
	private static final String TIMER = "timer";
	private static final String SOUND = "sound";
	private static final String AUTO_TIP = "auto_tip";
	private static final String ONLY_WINNABLE = "only_winnable";
	private static final String NOTIFICATIONS = "notifications";
	private static final String SHOW_INTRO = "show_intro";
	private static final String SHOW_DEAL_TYPE = "show_deal_type";
	private static final String GAME_STARTED = "game_started";
	private static final String CARD_BACK = "card_back";
	private static final String CARD_FACE = "card_face";
	private static final String BACKGROUND = "background";
	private static final String DEAL_COUNT = "deal_count";
	private static final String HINT_COUNT = "hint_count";
	private static final String UNDO_COUNT = "undo_count";

	private boolean drawThree;
	private boolean vegas;
	private boolean cumulative;
	private boolean timeMode;
	private boolean soundEnabled;
	private boolean autoTip;
	private boolean onlyWinnable;
	private boolean notifications;
	private boolean showIntro;
	private boolean showDealType;
	private int cardBack;
	private int cardFace;
	private int background;
	private int dealCount;
	private int hintCount;
	private int undoCount;

	protected abstract boolean getBoolean(String key, boolean defValue);

	protected abstract void putBoolean(String key, boolean value);

	protected abstract int getInt(String key, int defValue);

	protected abstract void putInt(String key, int value);

	public void load() {
		drawThree = getBoolean(DRAW_THREE, false);
		vegas = getBoolean(VEGAS, false);
		cumulative = getBoolean(VEGAS_KEEP_SCORE, false);
		timeMode = getBoolean(TIMER, false);
		soundEnabled = getBoolean(SOUND, true);
		autoTip = getBoolean(AUTO_TIP, true);
		onlyWinnable = getBoolean(ONLY_WINNABLE, true);
		notifications = getBoolean(NOTIFICATIONS, true);
		showIntro = getBoolean(SHOW_INTRO, true);
		showDealType = getBoolean(SHOW_DEAL_TYPE, false);
		cardBack = getInt(CARD_BACK, 0);
		cardFace = getInt(CARD_FACE, 0);
		background = getInt(BACKGROUND, 0);
		dealCount = getInt(DEAL_COUNT, 0);
		hintCount = getInt(HINT_COUNT, 0);
		undoCount = getInt(UNDO_COUNT, 0);
	}

	public boolean isDrawThree() {
		return drawThree;
	}

	public void setDrawThree(boolean drawThree) {
		this.drawThree = drawThree;
		putBoolean(DRAW_THREE, drawThree);
	}

	public boolean isVegas() {
		return vegas;
	}

	public void setVegas(boolean vegas) {
		this.vegas = vegas;
		putBoolean(VEGAS, vegas);
	}

	public boolean isCumulative() {
		return cumulative;
	}

	public void setVegasKeepScore(boolean keep) {
		cumulative = keep;
		putBoolean(VEGAS_KEEP_SCORE, keep);
	}

	public boolean isTimeMode() {
		return timeMode;
	}

	public void setTimer(boolean timer) {
		timeMode = timer;
		putBoolean(TIMER, timer);
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSound(boolean sound) {
		soundEnabled = sound;
		putBoolean(SOUND, sound);
	}

	public boolean isAutoTip() {
		return autoTip;
	}

	public void setAutoTip(boolean autoTip) {
		this.autoTip = autoTip;
		putBoolean(AUTO_TIP, autoTip);
	}

	public boolean isOnlyWinnable() {
		return onlyWinnable;
	}

	public void setOnlyWinnable(boolean onlyWinnable) {
		this.onlyWinnable = onlyWinnable;
		putBoolean(ONLY_WINNABLE, onlyWinnable);
	}

	public boolean isNotifications() {
		return notifications;
	}

	public void setNotifications(boolean notifications) {
		this.notifications = notifications;
		putBoolean(NOTIFICATIONS, notifications);
	}

	public boolean isShowIntro() {
		return showIntro;
	}

	public void setShowIntro(boolean showIntro) {
		this.showIntro = showIntro;
		putBoolean(SHOW_INTRO, showIntro);
	}

	public boolean isShowDealType() {
		return showDealType;
	}

	public void setGameStarted(boolean started) {
		putBoolean(GAME_STARTED, started);
	}

	public int getCardBack() {
		return cardBack;
	}

	public void setCardBack(int index) {
		cardBack = index;
		putInt(CARD_BACK, index);
	}

	public int getCardFace() {
		return cardFace;
	}

	public void setCardFace(int index) {
		cardFace = index;
		putInt(CARD_FACE, index);
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int index) {
		background = index;
		putInt(BACKGROUND, index);
	}

	public int getDealCount() {
		return dealCount;
	}

	public void setDealCount(int count) {
		dealCount = count;
		putInt(DEAL_COUNT, count);
	}

	public int getHintCount() {
		return hintCount;
	}

	public void setHintCount(int count) {
		hintCount = count;
		putInt(HINT_COUNT, count);
	}

	public int getUndoCount() {
		return undoCount;
	}

	public void setUndoCount(int count) {
		undoCount = count;
		putInt(UNDO_COUNT, count);
	}
}
