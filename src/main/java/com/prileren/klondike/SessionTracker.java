package com.prileren.klondike;

import com.prileren.klondike.util.Pair;

/**
 * The game's own usage counters and ui events: deals, hints and undos go to GameSettings, the
 * button and page events go out through GameScreen.reportUiInteraction (Platform.reportStats).
 */
public class SessionTracker {
    private final GameScreen game;

    public SessionTracker(GameScreen game) {
        this.game = game;
    }

    private void report(String page, String button) {
        game.reportUiInteraction(new Pair<>("page", page), new Pair<>("button", button));
    }

    private void event(String category, String label) {
        game.getPlatform().logEvent(category, label);
    }

    public void start() {
        event("session", "start");
    }

    public void end(boolean restart) {
        event("game", restart ? "restart" : "abandon");
    }

    public void trackNewGame() {
        GameSettings settings = game.getSettings();
        settings.setDealCount(settings.getDealCount() + 1);
        report("main", "new");
    }

    public void trackDaily() {
        report("main", "daily");
    }

    public void trackHint() {
        GameSettings settings = game.getSettings();
        settings.setHintCount(settings.getHintCount() + 1);
        report("main", "hint");
    }

    public void trackUndo() {
        GameSettings settings = game.getSettings();
        settings.setUndoCount(settings.getUndoCount() + 1);
        report("main", "undo");
    }

    public void trackSettings() {
        report("main", "settings");
    }

    public void trackAutoTipToggle() {
        report("settings", "auto_tip");
    }

    public void trackDrawModeToggle() {
        report("settings", "draw_mode");
    }

    public void trackNotifications() {
        report("settings", "notifications");
    }

    public void trackSound() {
        report("settings", "sound");
    }

    public void trackStatistics() {
        report("settings", "statistics");
    }

    public void trackTutorial() {
        report("settings", "tutorial");
    }

    public void trackBestScores() {
        report("settings", "high_score");
    }

    public void trackThemes() {
        report("settings", "themes");
    }

    public void trackTimer() {
        report("settings", "timer");
    }

    public void trackVegasScore() {
        report("settings", "vegas_keep_score");
    }

    public void trackVegas() {
        report("settings", "vegas");
    }

    public void trackOnlyWinnable() {
        report("settings", "only_winnable");
    }

    public void onDailyShown() {
        report("result", "daily");
    }

    public void onBestScoresShown() {
        report("result", "high_score");
    }

    public void onStatisticsShown() {
        report("result", "statistics");
    }

    public void onBackgroundChanged() {
        report("themes", "background");
    }

    public void onCardBackChanged() {
        report("themes", "card_back");
    }

    public void onCardFaceChanged() {
        report("themes", "card_face");
    }

    public void onGameWon() {
        event("game", "win");
    }

    public void onRated() {
        event("rate", "rated");
    }

    public void trackLevel(int winCount) {
        event("level", "milestone_" + winCount);
    }

    public void trackHelpStart() {
        report("help", "start");
    }

    public void trackHelpClose() {
        report("help", "close");
    }
}
