/*
 * Abstract result record whose best time and value start at Integer.MAX_VALUE, above any other
 * int.
 */
package com.prileren.klondike;

public abstract class Score {
    public static String name;
    protected int bestTime = Integer.MAX_VALUE;
    protected int bestValue = Integer.MAX_VALUE;
    public static int version = 2;

    public abstract boolean isAvailable();

    public abstract boolean isWon();
}
