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
    void openLink(String url, String s);
    void rateGame();
    void showAds();
    void showAlert(String title, String message);
    void showToast(String title, String message);
    void signIn();
    void signOut();
    boolean isSignedIn();
    void setSoundEnabled(boolean enabled);
    void setFullscreen(boolean enabled);
    ScoreBoard getScoreBoard();
    GameStatistics getGameStatistics();
    GameSettings getGameSettings();
    Stats getStats();
    Preferences getPreferences();
    Score getScore();
    DateKeyedStore getDateKeyedStore();

    void submitScore(long score);
    void showAchievements();
    void showLeaderboards();

    void submitResult(String challengeId, String target, String scoreString);
    void reportStats(String s, List<Pair<String, String>> infos);
    void reportTime(long tick, long bestTime);
    InputStream openSaveForRead() throws FileNotFoundException;
    OutputStream openSaveForWrite() throws FileNotFoundException;
}
