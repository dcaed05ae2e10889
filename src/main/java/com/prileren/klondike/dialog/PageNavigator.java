/*
 * Paging state that PageButton queries for drawing and for clicks.
 */
package com.prileren.klondike.dialog;

public interface PageNavigator {
    boolean hasNext();
    boolean allowsNext();
    boolean hasPrevious();
    boolean allowsPrevious();
    void next();
    void previous();
}
