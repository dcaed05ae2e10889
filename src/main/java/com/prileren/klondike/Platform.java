/*
 * Host services the game calls through one interface: ads and interstitials, analytics events and
 * properties, sign-in, rating, leaderboards and score submission, and sound, fullscreen and
 * celebration toggles. It also gives access to the stores for scores, statistics, settings,
 * preferences and date-keyed data. Save data is reached as raw streams, and both stream methods
 * declare FileNotFoundException, so callers must handle a save that cannot be opened.
 */
package com.prileren.klondike;

import com.prileren.klondike.util.Pair;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface Platform {
    void exitGame();
    void hideAds();
    void initAds();
    void reportEvent(String event, String label);
    void rateGame();
    void showAds();
    void showInterstitial();
    void logProperty(String key, String value);
    void logEvent(String event, String label);
    void signIn();
    void signOut();
    boolean isSignedIn();
    boolean isInterstitialPending();
    void setCelebrating(boolean celebrating);
    void setSoundEnabled(boolean enabled);
    void setFullscreen(boolean enabled);
    ScoreBoard getScoreBoard();
    GameStatistics getGameStatistics();
    GameSettings getGameSettings();
    StatsTracker getStatsTracker();
    Preferences getPreferences();
    Score getFileHandler();
    DateKeyedStore getDateKeyedStore();

    void submitScore(long score);
    void deleteSave();
    void showLeaderboards();

    void submitResult(String challengeId, String target, String scoreString);
    void reportStats(String event, List<Pair<String, String>> infos);
    void reportTime(long tick, long bestTime);
    InputStream openSaveForRead() throws FileNotFoundException;
    OutputStream openSaveForWrite() throws FileNotFoundException;
}
