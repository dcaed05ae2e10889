package com.prileren.klondike;

public interface ActionListener {
    void onUndo(KlondikeGame game, Move move);
    void onGameWon(KlondikeGame game, Move move);
    void onDeal(KlondikeGame game, Move move);
    void onCardMoved(KlondikeGame game, Move move);
}
