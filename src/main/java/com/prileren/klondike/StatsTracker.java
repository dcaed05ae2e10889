package com.prileren.klondike;

public interface StatsTracker {
    void init(GameScreen game);
    void flush();
    void pause();
    void resume();
    void dispose();
}
