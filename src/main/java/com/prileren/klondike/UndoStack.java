/*
 * Keeps the move history together with an index, so undone moves stay in the list until the next
 * push discards them. index counts the moves currently applied: undo steps it back and returns
 * that move, and push truncates everything from index on. save and load convert the list and index
 * to and from GameSaveProto.GameSave.
 */
package com.prileren.klondike;

import java.util.ArrayList;
import java.util.List;

public class UndoStack {
    private List<Move> moves;
    /**
     * The number of applied moves. Positions from index on hold undone moves.
     */
    private int index;

    public UndoStack() {
        moves = new ArrayList<>();
    }

    public void push(Move move) {
        // Drop the undone moves beyond the current index
        int size = moves.size();
        // Example: with five moves and index 3, this removes positions 4 and 3 and leaves three
        // moves before the new one is added.
        while (index < size) {
            size--;
            moves.remove(size);
        }

        moves.add(move);
        index++;
    }

    public void clear() {
        moves.clear();
        index = 0;
    }

    /**
     * The upper bound check covers an index loaded from a save that is larger than the list.
     */
    public Move current() {
        if (index <= 0 || index > moves.size())
            return null;

        return moves.get(index - 1);
    }

    public boolean canUndo() {
        return index > 0;
    }

    /**
     * Appends to any moves already held and takes the index from the save as it stands, so it
     * expects a cleared stack.
     */
    public void load(GameSaveProto.GameSave save) {
        for (int i = 0, size = save.getMoveCount(); i < size; i++) {
            Move move = Move.decode(save.getMove(i));
            moves.add(move);
        }
        index = save.getIndex();
    }

    public GameSaveProto.GameSave save() {
        GameSaveProto.GameSave.Builder builder = GameSaveProto.GameSave.newBuilder();
        for (int i = 0, size = moves.size(); i < size; i++) {
            Move move = moves.get(i);
            builder.addMove(move.encode());
        }
        builder.setIndex(index);
        return builder.build();
    }

    /**
     * The returned move stays in the list until a later push discards it.
     */
    public Move undo() {
        if (!canUndo())
            throw new IllegalStateException();
        return moves.get(--index);
    }

}
