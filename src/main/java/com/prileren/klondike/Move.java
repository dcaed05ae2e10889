package com.prileren.klondike;

/**
 * One move between piles 0 to 12 (see KlondikeGame): count cards from pile from to pile to;
 * revealed is whether the move turned up the card left on top of a tableau pile.
 */
public final class Move {
    public final int from;
    public final int to;
    public final int count;
    public final boolean revealed;

    private Move(int from, int to, int count, boolean revealed) {
        this.from = from;
        this.to = to;
        this.count = count;
        this.revealed = revealed;
    }

    public static Move create(int from, int to, int count) {
        return new Move(from, to, count, false);
    }

    public static Move create(int from, int to, int count, boolean revealed) {
        return new Move(from, to, count, revealed);
    }

    public static Move single(int from, int to) {
        return new Move(from, to, 1, false);
    }

    public static Move revealingSingle(int from, int to, boolean revealed) {
        return new Move(from, to, 1, revealed);
    }

    public static Move run(int from, int to, int count) {
        return new Move(from, to, count, false);
    }

    public static Move revealingRun(int from, int to, int count, boolean revealed) {
        return new Move(from, to, count, revealed);
    }

    /** Packs the move into one int: from and to in 4 bits each, count in 5, revealed in bit 13. */
    public int encode() {
        return from | to << 4 | count << 8 | (revealed ? 1 << 13 : 0);
    }

    public static Move decode(int code) {
        return new Move(code & 0xF, code >> 4 & 0xF, code >> 8 & 0x1F, (code & 1 << 13) != 0);
    }
}
