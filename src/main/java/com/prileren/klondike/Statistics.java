package com.prileren.klondike;

/**
 * Keeps the score of the current game. Points: 10 for a card put on a foundation, 5 for a waste
 * card put on the tableau, 5 for turning up a tableau card, -15 for a foundation card taken back
 * to the tableau, never below 0; in time mode (timeMode) -2 every 10 seconds and 700000/seconds
 * on a win. Vegas (drawLimited): -52 $ plus 5 $ per foundation card; with cumulative Vegas
 * (cumulative) the carried score (carriedScore) is added. An undo takes back the move's points.
 */
public class Statistics {
    private boolean timeMode;
    private boolean cumulative;
    private boolean drawLimited;
    private int carriedScore;
    private int score;
    private int vegasScore;

    public Statistics() {
        reset();
    }

    private static int points(Move move) {
        PileType from = PileType.fromIndex(move.from);
        PileType to = PileType.fromIndex(move.to);
        int points = move.revealed ? 5 : 0;
        if (to == PileType.FOUNDATION && from != PileType.FOUNDATION)
            points += 10;
        else if (to == PileType.TABLEAU && from == PileType.WASTE)
            points += 5;
        else if (to == PileType.TABLEAU && from == PileType.FOUNDATION)
            points -= 15;
        return points;
    }

    private static int vegasPoints(Move move) {
        return (PileType.fromIndex(move.to) == PileType.FOUNDATION ? 5 : 0)
                - (PileType.fromIndex(move.from) == PileType.FOUNDATION ? 5 : 0);
    }

    private void addPoints(int points) {
        score = Math.max(0, score + points);
    }

    public void reset() {
        score = 0;
        vegasScore = -52;
    }

    public void recordMove(Move move) {
        addPoints(points(move));
        vegasScore += vegasPoints(move);
    }

    public void recordUndo(Move move) {
        addPoints(-points(move));
        vegasScore -= vegasPoints(move);
    }

    /** Called on each whole second of play. */
    public void recordSecond(int seconds) {
        if (timeMode && seconds % 10 == 0)
            addPoints(-2);
    }

    public void recordWin(int seconds) {
        if (timeMode && seconds > 0)
            addPoints(700000 / seconds);
    }

    public void setTimeMode(boolean timeMode) {
        this.timeMode = timeMode;
    }

    public void setCumulative(boolean cumulative) {
        this.cumulative = cumulative;
    }

    public void setDrawLimited(boolean drawLimited) {
        this.drawLimited = drawLimited;
    }

    public void setCarriedScore(int carriedScore) {
        this.carriedScore = carriedScore;
    }

    /** The points, or in Vegas the money (with the carried score in cumulative Vegas). */
    public int getGameScore() {
        if (!drawLimited)
            return score;
        return cumulative ? carriedScore + vegasScore : vegasScore;
    }

    /** This game's Vegas money. */
    public int getVegasScore() {
        return vegasScore;
    }

    public GameSaveProto.StatsState save() {
        return GameSaveProto.StatsState.newBuilder().setScore(score).setVegasScore(vegasScore).build();
    }

    public void load(GameSaveProto.StatsState state) {
        score = state.getScore();
        vegasScore = state.getVegasScore();
    }
}
