/*
 * Classifies the 13 pile indices: 0 is the deck, 1 to 7 tableau, 8 to 11 foundation and 12 waste.
 */
package com.prileren.klondike;

public enum PileType {

    DECK, TABLEAU, FOUNDATION, WASTE;

    public static PileType fromIndex(final int index) {
        switch(index) {
            case 0:
                return DECK;
            case 1: case 2: case 3: case 4:
            case 5: case 6: case 7:
                return TABLEAU;
            case 8: case 9: case 10: case 11:
                return FOUNDATION;
            case 12:
                return WASTE;
        }
        // Reached for any index outside 0 to 12.
        throw new IllegalArgumentException();
    }

}
