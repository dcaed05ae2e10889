package com.prileren.klondike;

/**
 * A Klondike solitaire game holding the game state.
 */
public class KlondikeGame {
    private int drawCount = 3;
    private Dealer dealer = new Dealer();
    private CardOrder dealOrder = new CardOrder();
    /**
     * Index 0 is the deck, 1 to 7 the tableau piles, 8 to 11 the foundations and 12 the waste;
     * every loop and check below relies on these ranges.
     */
    private MoveStack[] piles = new MoveStack[13];
    private UndoStack history;
    private HintCalculator hinter;
    private GameTimer timer;
    private Statistics stats;
    private boolean recycled;							// whether the draw count was changed after moves were made
    private boolean timeMode;
    private boolean drawLimited;						// whether to limit redeals of the Stock
    private boolean cumulative;

    private int redeals;								// number of recycles
    private int moveCount;								// number of moves and undos
    private boolean won;								// whether won

    // Flags that are not saved.
    private boolean autoFinishable;
    private boolean outOfMoves;
    private boolean ranOutOfMoves;
    private int wasteStreak;							// number of consecutive draws to the waste

    private ActionListener listener;

    public KlondikeGame() {
        for (int i = 0; i < piles.length; ++i)
            piles[i] = new MoveStack(i);
        history = new UndoStack();
        hinter = new HintCalculator(this);
        timer = new GameTimer();
        stats = new Statistics();
    }

    /** Calls the listener after a move was made. */
    private void fireMoved(Move move) {
        if (listener != null)
            listener.onCardMoved(this, move);
    }

    /** Calls the listener after a move was undone. */
    private void fireUndone(Move move) {
        if (listener != null)
            listener.onUndo(this, move);
    }

    /** Calls the listener before a move is made. */
    private void fireMoveStarted(Move move) {
        if (listener != null)
            listener.onMoveStarted(this, move);
    }

    /** Calls the listener before a move is undone. */
    private void fireMoveUndoing(Move move) {
        if (listener != null)
            listener.onUndoStarted(this, move);
    }

    /** Clears the out-of-moves flag and the waste streak. */
    private void resetFlags() {
        outOfMoves = false;
        wasteStreak = 0;
    }

    /**
     * An undo counts toward moveCount like a move, but only until the game is won. The hinter is
     * reset before checkOutOfMoves, which queries it for the board after the undo.
     */
    private void afterUndo(Move move) {
        if (!won) {
            ++moveCount;
            stats.recordUndo(move);
        }
        hinter.reset();
        updateAutoFinishable();
        checkOutOfMoves(move, true);
    }

    /** Updates the autoFinishable flag from the face-down tableau cards and the Stock. */
    private void updateAutoFinishable() {
        // Any tableau pile with pending cards clears the flag, whatever the Stock holds.
        for (int i = 1; i <= 7; ++i)
            if (getPile(i).getPendingCount() > 0) {
                autoFinishable = false;
                return;
            }
        // At most one card left in deck and waste together
        if (getPile(0).getSize() + getPile(12).getSize() <= 1) {
            autoFinishable = true;
            return;
        }
        // Reached only with no pending tableau cards and at least two cards in deck and waste.
        // Unlimited redeals with a draw count of 1 then also set the flag.
        if (!drawLimited &&  drawCount == 1) {
            autoFinishable = true;
            return;
        }
        autoFinishable = false;
    }

    /** Updates the out-of-moves flags after a move.
     * @param move is the last move made.
     * @param undo is whether called from undo().
     */
    private void checkOutOfMoves(Move move, boolean undo) {
        // The checks run in order. autoFinishable comes first, then any hinted move, then the Stock size.
        // ranOutOfMoves is only ever set true here and is cleared only by newGame.
        if (autoFinishable) {
            resetFlags();
            return;
        }
        // Not while the hinter still finds moves
        if (getHinter().getAllMoves().size() > 0) {
            resetFlags();
            return;
        }
        int deckSize = getPile(0).getSize();
        int stockSize = deckSize + getPile(12).getSize();
        // With deck and waste both empty, nothing more can come from the Stock.
        if (stockSize == 0) {
            updateWasteStreak(move, undo);
            outOfMoves = true;
            ranOutOfMoves = true;
            return;
        }
        if (drawLimited) {
            // Only once the deck is empty and the redeals are used up
            if (deckSize == 0 && redeals >= drawCount - 1) {
                updateWasteStreak(move, undo);
                outOfMoves = true;
                ranOutOfMoves = true;
            } else {
                resetFlags();
            }
        } else {
            // Enough consecutive draws to cover the deck and the waste
            updateWasteStreak(move, undo);
            // For example, with drawCount 3 and 10 cards in deck and waste, a streak of 4 gives 12
            // >= 10.
            if (wasteStreak * drawCount >= stockSize) {
                outOfMoves = true;
                ranOutOfMoves = true;
            } else {
                outOfMoves = false;
            }
        }
    }

    /** Updates the waste streak by a dealing or undoing move. */
    private void updateWasteStreak(Move move, boolean undo) {
        // A draw extends the streak. A recycle keeps it when drawCount is 1 or outOfMoves is
        // already set. Any other move breaks it.
        if (!undo) {
            if (move.to == 12)
                ++wasteStreak;
            else if (move.to == 0) {
                // Redeal resets to 0 unless drawCount is 1 or outOfMoves is set
                if (drawCount != 1 && !outOfMoves)
                    wasteStreak = 0;
            } else
                wasteStreak = 0;
        } else {
            // Undoing a draw shortens the streak, never below 0. Undoing a recycle leaves it as it
            // is, and any other undo clears it.
            if (move.to == 12) {
                --wasteStreak;
                if (wasteStreak < 0)
                    wasteStreak = 0;
            } else if (move.to != 0)
                wasteStreak = 0;
        }
    }

    /** Records the win once all foundations hold 13 cards. */
    private void checkFoundationsFull() {
        // The won flag makes recordWin run once. All four foundations must hold 13 cards each.
        if (!won) {
            for (int i = 8; i <= 11; ++i)
                if (getPile(i).getSize() < 13)
                    return;
            stats.recordWin(getSeconds());
            won = true;
        }
    }

    /** Clears the out-of-moves flag and the waste streak. */
    private void clearFlags() {
        resetFlags();
    }

    public boolean isDrawLimited() {
        return drawLimited;
    }

    public boolean isWon() {
        return won;
    }

    /** Restores the game progress from the given state.
     * @param state is an object holding the stored game data.
     */
    public void restoreState(GameSaveProto.GameState state) {
        dealer.setSeed(state.getDealSeed());
        dealOrder.readFrom(state.getCardOrder());
        for (int i = 0; i < 13; ++i)
            piles[i].readFrom(state.getPiles(i));
        history.load(state.getHistory());
        // drawCount is assigned directly because setDrawCount would mark the game recycled
        // whenever the old moveCount is above 0. The three flags below go through setters so the
        // statistics get them too.
        drawCount = state.getDrawCount();
        recycled = state.getRecycled();
        setTimeMode(state.getAutoPlay());
        setDrawLimited(state.getDrawLimited());
        setCumulative(state.getTimed());
        redeals = state.getRedeals();
        timer.readFrom(state.getScorer());
        moveCount = state.getMoveCount();
        stats.load(state.getStats());
        won = state.getWon();
        // Only autoFinishable is recomputed. outOfMoves, ranOutOfMoves and wasteStreak are not saved and
        // keep their previous values.
        hinter.reset();
        updateAutoFinishable();
    }

    /** Makes a move as directed by the user.
     * @param from is the index of the pile to remove cards from.
     * @param to is the index of the pile to add cards to.
     * @param count is the number of consecutive cards to move from the top of the pile.
     * @return whether the move was legal.
     */
    public boolean move(int from, int to, int count) {
        if (from == to)
            return false;					// invalid move to the same pile
        MoveStack fromPile = getPile(from);
        MoveStack toPile = getPile(to);
        PileType fromType = PileType.fromIndex(from);
        PileType toType = PileType.fromIndex(to);
        // check source moveability
        switch (fromType) {
            case DECK:
                return false;
            case WASTE:
                if (count != 1 || fromPile.getSize() == 0)
                    return false;						// only one card to remove
                break;
            case TABLEAU:
                // The cursor counts the face-up cards on top, so at most that many can move
                // together.
                if (count > fromPile.getCursor())
                    return false;						// only turned-up cards to remove
                break;
            case FOUNDATION:
                if (count != 1 || fromPile.getSize() == 0)
                    return false;						// only one card to remove
                break;
            default:
                throw new AssertionError();
        }
        // check the removed card against the destination pile rules
        int removed = fromPile.get(fromPile.getSize() - count);
        switch (toType) {
            case DECK:
            case WASTE:
                return false;
            case FOUNDATION:
                if (count != 1)
                    return false;						// only one card onto a foundation
                if (toPile.getSize() > 0) {
                    int card = toPile.peek();
                    // On a foundation the card must be one rank higher and of the same suit.
                    if (CardCode.decodeRank(card) == CardCode.decodeRank(removed) - 1
                            && CardCode.decodeSuit(card) == CardCode.decodeSuit(removed))
                        break;
                    else
                        return false;					// wrong rank or suit
                } else if (CardCode.decodeRank(removed) == 1)
                    break;
                else
                    return false;						// not an Ace on empty pile
            case TABLEAU:
                if (toPile.getSize() > 0) {
                    int card = toPile.peek();
                    // On a tableau the card must be one rank lower and of the other color.
                    if (CardCode.decodeRank(card) == CardCode.decodeRank(removed) + 1
                            && CardCode.differentColor(card, removed))
                        break;
                    else
                        return false;					// wrong rank or color
                } else if (CardCode.decodeRank(removed) == 13)
                    break;
                else
                    return false;						// not a King on empty pile
            default:
                throw new AssertionError();
        }
        // OK, make the move
        boolean revealed = (fromType == PileType.TABLEAU && fromPile.getCursor() == count && fromPile.getSize() > count);
        Move move = Move.create(from, to, count, revealed);
        // The listener is called before any pile changes.
        fireMoveStarted(move);
        fromPile.moveTo(toPile, count);
        if (revealed)
            fromPile.setCursor(1);
        history.push(move);
        recordMove(move);
        // Called after recordMove so the listener sees the updated won flag and the other flags.
        fireMoved(move);
        return true;
    }

    /** Updates counters, statistics and flags after a move. */
    public void recordMove(Move move) {
        // The winning move itself is still counted, because won is set later in
        // checkFoundationsFull.
        if (!won) {
            ++moveCount;
            stats.recordMove(move);
        }
        hinter.reset();
        checkFoundationsFull();
        updateAutoFinishable();
        checkOutOfMoves(move, false);
    }

    /** Saves the current game state to a proto message. */
    public GameSaveProto.GameState saveState() {
        GameSaveProto.GameState.Builder builder = GameSaveProto.GameState.newBuilder();
        builder.setDealSeed(dealer.getDealSeed());
        builder.setCardOrder(dealOrder.toProto());
        for (int i = 0; i < 13; ++i)
            builder.addPiles(piles[i].toProto());
        builder.setHistory(history.save());
        builder.setDrawCount(drawCount);
        // The booleans are written only when true. Unset fields read back as false.
        if (recycled)
            builder.setRecycled(recycled);
        if (timeMode)
            builder.setAutoPlay(timeMode);
        if (drawLimited)
            builder.setDrawLimited(drawLimited);
        if (cumulative)
            builder.setTimed(cumulative);
        builder.setRedeals(redeals);
        builder.setScorer(timer.toProto());
        builder.setMoveCount(moveCount);
        builder.setStats(stats.save());
        if (won)
            builder.setWon(won);
        return builder.build();
    }

    /** Sets the number of cards drawn at a time; once moves were made, marks the game as recycled. */
    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
        // Changing the count before the first move has no effect on the flags. Afterwards the
        // streak was counted at the old size, so it is cleared.
        if (moveCount > 0) {
            recycled = true;
            clearFlags();
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setTimeMode(boolean timeMode) {
        this.timeMode = timeMode;
        stats.setTimeMode(timeMode);
    }

    public void setCumulative(boolean cumulative) {
        this.cumulative = cumulative;
        stats.setCumulative(cumulative);
    }

    /** Passes the carried Vegas score to the statistics. */
    public void setCarriedScore(int carriedScore) {
        stats.setCarriedScore(carriedScore);
    }

    /** Sets the draw-limited flag. */
    public void setDrawLimited(boolean drawLimited) {
        this.drawLimited = drawLimited;
        stats.setDrawLimited(drawLimited);
    }

    /** Refills the deal order from the dealer. */
    public void deal() {
        // newGame deals from this card order, so this must run before it.
        dealOrder.copyFrom(dealer.deal());
    }

    /** Deals new cards to all stacks. */
    public void newGame() {
        // Clear all stacks
        for (MoveStack stack : piles)
            stack.clear();
        // Deal cards one by one to the tableaux
        int dealt = 0;
        // Row i places one card on each of piles i to 7, so pile j ends with j cards: 1 + 2 + ...
        // + 7 = 28.
        for (int i = 1; i <= 7; ++i) {
            for (int j = i; j <= 7; ++j)
                getPile(j).push(dealOrder.cardAt(dealt++));
            // Set cursor to show only the last card
            getPile(i).setCursor(1);
        }
        // Add the rest of the cards to the Stock
        for (int i = dealOrder.size() - 1; i >= dealt; --i)
            getPile(0).push(dealOrder.cardAt(i));
        getPile(0).setCursor(0);
        // Reset the game state
        history.clear();
        hinter.reset();
        recycled = false;
        redeals = 0;
        timer.reset();
        moveCount = 0;
        stats.reset();
        won = false;
        autoFinishable = false;
        outOfMoves = false;
        ranOutOfMoves = false;
        wasteStreak = 0;
    }

    /** Undoes the previous move. */
    public boolean undo() {
        if (!history.canUndo())
            return false;
        Move move = history.undo();
        fireMoveUndoing(move);
        // Tableau and foundation moves go back as a block, keeping the run in order. Draws and
        // recycles go card by card, which reverses their order a second time and restores it.
        if (move.to != 12 && move.to != 0) {
            MoveStack from = getPile(move.from);
            MoveStack to = getPile(move.to);
            // Turn the revealed card face down again
            if (move.revealed)
                from.setCursor(0);
            to.moveTo(from, move.count);
        } else {
            // Move cards one by one
            MoveStack from = getPile(move.from);
            MoveStack to = getPile(move.to);
            for (int i = 0; i < move.count; ++i)
                to.popTo(from);
            // Turn all cards on the deck face down
            getPile(0).setCursor(0);
            // Decrement the redeal count
            if (move.to == 0) {
                // This mirrors the increment in dealOrRecycle.
                --redeals;
            }
        }
        afterUndo(move);
        fireUndone(move);
        return true;
    }

    /** Ticks the timer and passes the seconds to the statistics when the timer returns true. */
    public void tickScore(boolean active) {
        if (!won)
            if (timer.tick(active && moveCount > 0))
                stats.recordSecond(getSeconds());
    }

    /** Plays the first available move for a hint. */
    public boolean playHint() {
        // If no move is hinted, this falls back to the Stock. It returns false only when neither a
        // deal nor a recycle is possible.
        Move move = getHinter().getFirstMove();
        if (move != null)
            return move(move.from, move.to, move.count);
        // No moves available, try dealing from the Stock instead.
        else
            return dealOrRecycle();
    }

    /** Moves cards from a pile to the hinted destination, or to any tableau pile that accepts them. */
    public boolean moveToAny(int pile, int count) {
        Move move = getHinter().getMove(pile, count);
        if (move != null)
            return move(move.from, move.to, move.count);
        // No hint, try for any of the tableau piles
        for (int i = 1; i <= 7; ++i)
            if (move(pile, i, count))
                return true;
        // All failed
        return false;
    }

    /** Draws cards from the deck to the waste, or turns the waste back onto the deck. */
    public boolean dealOrRecycle() {
        MoveStack fromPile = getPile(0);
        MoveStack toPile = getPile(12);
        if (fromPile.getSize() > 0) {
            // Normal deal: up to drawCount cards.
            int count = Math.min(getDrawCount(), fromPile.getSize());
            Move move = Move.create(0, 12, count);
            fireMoveStarted(move);
            for (int i = 0; i < count; ++i)
                fromPile.popTo(toPile);
            fromPile.setCursor(0);
            history.push(move);
            recordMove(move);
            fireMoved(move);
            return true;
        } else if (toPile.getSize() > 0 && (!drawLimited || redeals < drawCount - 1)) {
            // Normal recycle: move all
            int count = toPile.getSize();
            // A recycle needs an empty deck and a non-empty waste. With limited redeals it is
            // allowed drawCount - 1 times: 2 with draw 3, none with draw 1.
            Move move = Move.create(12, 0, count);
            fireMoveStarted(move);
            for (int i = 0; i < count; ++i)
                toPile.popTo(fromPile);
            fromPile.setCursor(0);
            history.push(move);
            // This is incremented before recordMove so checkOutOfMoves sees the new count.
            ++redeals;
            recordMove(move);
            fireMoved(move);
            return true;
        }
        // Both deck and waste are empty, or the redeal limit is reached.
        return false;
    }

    public CardOrder getDealOrder() {
        return dealOrder;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public int getRedeals() {
        return redeals;
    }

    public Move peekHistory() {
        return history.current();
    }

    public int getMoveCount() {
        return moveCount;
    }

    public int getGameScore() {
        return stats.getGameScore();
    }

    /**
     * The index must be 0 to 12.
     */
    public MoveStack getPile(int index) {
        return piles[index];
    }

    public int getSeconds() {
        return timer.getSeconds();
    }

    public int getVegasScore() {
        return stats.getVegasScore();
    }

    /** Gets whether a Move is available for undo. */
    public boolean hasHistory() {
        return history.canUndo();
    }

    /** Gets the set of hints for the current board, recalculating if necessary. */
    public HintCalculator getHinter() {
        // Every call may recompute. Internal callers reset the hinter first so the result matches
        // the current board.
        hinter.compute();
        return hinter;
    }

    /** @return whether the game can be finished automatically. */
    public boolean isAutoFinishable() {
        return autoFinishable;
    }

    /** @return whether the draw count was changed after moves were made. */
    public boolean isRecycled() {
        return recycled;
    }

    /** @return whether no move is left. */
    public boolean isOutOfMoves() {
        return outOfMoves;
    }

    /** @return whether the game has run out of moves since the deal. */
    public boolean hasRunOutOfMoves() {
        return ranOutOfMoves;
    }

    /** @return the time-mode setting. */
    public boolean isTimeMode() {
        return timeMode;
    }

    /** @return whether the Vegas score carries over. */
    public boolean isCumulative() {
        return cumulative;
    }
}
