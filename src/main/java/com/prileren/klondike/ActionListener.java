/*
 * Callbacks that receive the game and a move for move, card-move and undo events.
 */
package com.prileren.klondike;

public interface ActionListener {
    void onUndo(KlondikeGame game, Move move);
    void onMoveStarted(KlondikeGame game, Move move);
    void onUndoStarted(KlondikeGame game, Move move);
    void onCardMoved(KlondikeGame game, Move move);
}
