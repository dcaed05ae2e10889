/*
 * Produces reproducible deals: a seeded generator drives a shuffle of indices 0 to 51, which deal
 * copies into one CardOrder that every call reuses and overwrites.
 */
package com.prileren.klondike;

public class Dealer {
    private final CardOrder deck;
    private final int order[];
    private int seed;
    private int dealSeed;

    public Dealer() {
        deck = new CardOrder();
        order = new int[52];
    }

    private int nextRandom() {
        // Keeps the seed within 31 bits and returns its bits 16 to 30, a value from 0 to 32767.
        return (seed = (seed * 214013 + 2531011) & 0x7FFFFFFF) >> 16;
    }

    private void shuffle() {
        int order[] = this.order;
        for (int i = 0; i < 52; ++i) {
            order[i] = i;
        }
        for (int i = 52 - 1; i > 0; --i) {
            int j = nextRandom() % (i + 1);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        for (int i = 0, j = 52 - 1; i < j; ++i, --j) {
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
    }

    public int getDealSeed() {
        return dealSeed;
    }

    public void setSeed(int seed) {
        this.seed = seed & 0x7FFFFFFF;
        dealSeed = this.seed;
    }

    public CardOrder deal() {
        // Recorded before shuffle advances seed, so getDealSeed returns the seed that reproduces
        // this deal.
        dealSeed = seed;
        shuffle();
        deck.copyArray(order);
        return deck;
    }
}
