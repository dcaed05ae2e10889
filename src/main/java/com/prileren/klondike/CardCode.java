package com.prileren.klondike;

public class CardCode {
	/**
	 * encode rank and suit to a code
	 *
	 * @param rank
	 *            starting at 1
	 * @param suit
	 *            from 0 to 3
	 * @return (rank - 1) * 4 + suit
	 */
	public static int encode(int rank, int suit) {
		// For example, rank 13 and suit 2 give 12*4+2 = 50.
		return ((rank - 1) << 2) | suit;
	}
	
	/**
	 * whether two cards are of different colors
	 * 
	 * @return true if the 2 codes' colors differ otherwise false
	 */
	public static boolean differentColor(int code1, int code2) {
		// Color is bit 0 XOR bit 1, so suits 0 and 3 share one color and suits 1 and 2 share the
		// other.
		return (((code1&1) ^ ((code1>>1)&1))) != (((code2&1) ^ ((code2>>1)&1)));
	}

	public static boolean isBlack(int code) {
		return ((code&1) ^ ((code>>1)&1)) == 0;
	}
	
	public static int decodeRank(int code) {
		return (code >> 2) + 1;
	}
	
	public static int decodeSuit(int code) {
		return code & 0x03;
	}
}
