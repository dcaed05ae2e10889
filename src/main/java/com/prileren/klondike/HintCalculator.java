/*
 * Finds the moves available in the current KlondikeGame and ranks them into one ordered list, plus
 * a hint list with duplicates removed. compute() first reads the tops of piles 8 to 11 to get
 * per-suit foundation ranks and the per-suit safe limits. It then fills category lists from piles
 * 1 to 7, the waste pile 12 and piles 8 to 11, in an order where later collectors check lists
 * filled by earlier ones. collectAllMoves joins the categories in priority order, deferReverseMove
 * pushes the move that undoes the last history entry to the end, and collectHints keeps the first
 * move per source and count. Results are cached until reset() clears every list and the computed
 * flag.
 */
package com.prileren.klondike;

import java.util.ArrayList;
import java.util.List;

public class HintCalculator {
    private KlondikeGame game;
    /**
     * Set at the end of compute() and cleared by reset(). While it is true, compute() returns at
     * once, so the lists describe the game as it was at the last compute.
     */
    private boolean computed;
    /**
     * Indexed by suit code: the rank of the top card on that suit's foundation, or 0 when no pile
     * among 8 to 11 has that suit on top.
     */
    private int[] foundationRanks;
    /**
     * Indexed by suit code: the pile among 8 to 11 whose top card has that suit. Suits not yet
     * started share the first empty pile, or stay -1 when no pile is empty.
     */
    private int[] foundationColumns;
    /**
     * Per suit, the highest rank whose move to the foundation counts as safe; see
     * computeTargetRanks.
     */
    private int[] targetRanks;
    /**
     * Piles 1 to 7 reordered by sortColumnsByDepth, most pending cards first, so
     * collectTableauMoves lists moves from deeper columns earlier within each category.
     */
    private MoveStack[] tableau;
    /**
     * Lowest index among piles 1 to 7 that has no cards, or -1. Every collector that offers a rank
     * 13 card to an empty column reads it, so findEmptyColumn must run before them.
     */
    private int emptyColumn;

    /**
     * Category lists, each filled by one collector. The order in which collectAllMoves joins them
     * sets the hint priority.
     */
    private List<Move> safeMoves;
    private List<Move> revealingFoundationMoves;
    private List<Move> blockedMoves;
    private List<Move> foundationMoves;
    private List<Move> deferredFoundationMoves;
    private List<Move> tableauMoves;
    private List<Move> emptyColumnMoves;
    private List<Move> otherMoves;
    private List<Move> splitMoves;
    private List<Move> splitOtherMoves;
    private List<Move> wasteSafeMoves;
    private List<Move> wasteMoves;
    private List<Move> foundationSafeMoves;
    private List<Move> foundationBackMoves;

    /**
     * Every found move in priority order once compute() has run.
     */
    private List<Move> allMoves;
    /**
     * allMoves with later moves dropped when an earlier one has the same source pile and count.
     */
    private List<Move> hints;

    /**
     * Allocates the four-suit arrays, the seven-column array and every list once. reset() only
     * clears them, so one instance can be reused for each compute.
     */
    public HintCalculator(KlondikeGame game) {
        this.game = game;
        foundationRanks = new int[4];
        foundationColumns = new int[4];
        targetRanks = new int[4];
        tableau = new MoveStack[7];

        safeMoves = new ArrayList<>();
        revealingFoundationMoves = new ArrayList<>();
        blockedMoves = new ArrayList<>();
        foundationMoves = new ArrayList<>();
        deferredFoundationMoves = new ArrayList<>();
        tableauMoves = new ArrayList<>();
        emptyColumnMoves = new ArrayList<>();
        otherMoves = new ArrayList<>();
        splitMoves = new ArrayList<>();
        splitOtherMoves = new ArrayList<>();
        wasteSafeMoves = new ArrayList<>();
        wasteMoves = new ArrayList<>();
        foundationSafeMoves = new ArrayList<>();
        foundationBackMoves = new ArrayList<>();
        allMoves = new ArrayList<>();
        hints = new ArrayList<>();
    }

    /**
     * Tells whether another pile among 1 to 7 has a run whose first card, the card at
     * getPendingCount(), could go onto card (one rank lower, other color) and is not already
     * listed in tableauMoves, safeMoves or revealingFoundationMoves. Piles with no pending cards
     * are skipped. Because it reads tableauMoves, it gives full results only after
     * collectTableauMoves. Example: for a red 8, a pile whose first run card is a black 7 counts,
     * unless a move from that pile with a count equal to its cursor is already listed.
     */
    private boolean hasSafeTarget(int source, int card) {
        int targetRank = CardCode.decodeRank(card) - 1;

        for (int i = 1; i <= 7; i++) {
            if (i == source)
                continue;

            MoveStack pile = game.getPile(i);
            int pileSize = pile.getPendingCount();
            if (pileSize <= 0)
                continue;

            // Check if the pile's lowest face-up card could be moved onto the card
            int topCard = pile.get(pileSize);
            if (CardCode.decodeRank(topCard) != targetRank ||
                    !CardCode.differentColor(topCard, card))
                continue;

            // Skip runs that other moves already cover
            int cursor = pile.getCursor();
            if (containsMove(tableauMoves, i, cursor) || containsMove(safeMoves, i, cursor) ||
                    containsMove(revealingFoundationMoves, i, cursor))
                continue;

            return true;
        }

        return false;
    }

    private static boolean containsMove(List<Move> moves, int from, int count) {
        return findMove(moves, from, count) != null;
    }

    /**
     * Returns the first move with a matching source and count in a linear scan. The destination is
     * ignored, so two moves of the same cards to different piles match as one.
     */
    private static Move findMove(List<Move> moves, int from, int count) {
        for (int i = 0, size = moves.size(); i < size; i++) {
            Move move = moves.get(i);
            if (move.from == from && move.count == count)
                return move;
        }

        return null;
    }

    /**
     * Appends without clearing, so it relies on reset() having emptied allMoves. Safe foundation
     * moves come first and moves from the foundation back to the tableau come last.
     */
    private void collectAllMoves() {
        allMoves.addAll(safeMoves);
        allMoves.addAll(foundationMoves);
        allMoves.addAll(revealingFoundationMoves);
        allMoves.addAll(tableauMoves);
        allMoves.addAll(splitMoves);
        allMoves.addAll(emptyColumnMoves);
        allMoves.addAll(wasteSafeMoves);
        allMoves.addAll(foundationSafeMoves);
        allMoves.addAll(blockedMoves);
        allMoves.addAll(deferredFoundationMoves);
        allMoves.addAll(splitOtherMoves);
        allMoves.addAll(wasteMoves);
        allMoves.addAll(otherMoves);
        allMoves.addAll(foundationBackMoves);
    }

    /**
     * Only the first move whose source, destination and count mirror the last history entry is
     * moved. With no history the order is left as it is.
     */
    private void deferReverseMove() {
        // Put the move that would undo the last move at the end
        Move lastMove = game.peekHistory();
        if (lastMove == null)
            return;

        int from = lastMove.to;
        int to = lastMove.from;
        int count = lastMove.count;
        for (int i = 0, size = allMoves.size(); i < size; i++) {
            Move move = allMoves.get(i);
            if (move.from == from && move.to == to && move.count == count) {
                // Removing and re-adding shifts later items and would break the loop's cached
                // size, so the break must follow directly.
                allMoves.remove(i);
                allMoves.add(move);
                break;
            }
        }
    }

    /**
     * Copies piles 1 to 7 into tableau and bubble-sorts them by pending count, highest first.
     * Swaps happen only on a strict less-than, so columns of equal depth keep their pile order.
     * Example: pending counts 0, 3, 1, 3 for piles 1 to 4 end up as pile 2 (3), pile 4 (3), pile 3
     * (1), pile 1 (0).
     */
    private void sortColumnsByDepth() {
        for (int i = 1, j = 0; i <= 7; i++, j++)
            tableau[j] = game.getPile(i);
        for (int i = 0; i < 7; i++)
            for (int j = 1; j < 7 - i; j++)
                if (tableau[j - 1].getPendingCount() < tableau[j].getPendingCount()) {
                    MoveStack pile = tableau[j - 1];
                    tableau[j - 1] = tableau[j];
                    tableau[j] = pile;
                }
    }

    /**
     * Walks allMoves in priority order, so when several destinations take the same cards from the
     * same pile, only the highest-ranked one becomes a hint.
     */
    private void collectHints() {
        for (int i = 0, size = allMoves.size(); i < size; i++) {
            Move move = allMoves.get(i);
            if (!containsMove(hints, move.from, move.count))
                hints.add(move);
        }
    }

    /**
     * For each non-empty pile among 8 to 11, finds the columns among 1 to 7 whose top card is one
     * rank higher and of the other color, or the empty column for a rank 13 top. A move goes to
     * foundationSafeMoves when hasSafeTarget finds a run that could then follow onto the card.
     * Otherwise it goes to foundationBackMoves only if hasRedealCard is set and the waste top is
     * one rank lower and of the other color, so it could follow as well.
     */
    private void classifyFoundationMoves() {
        MoveStack waste = game.getPile(12);
        boolean hasRedealCard = false;
        int drawCount = game.getDrawCount();
        // Set only when the draw count is not 1, the waste is not empty and no earlier collector
        // found any move of one card from pile 12. This is why the method must run after the
        // foundation and waste collectors.
        if (drawCount != 1 && game.getPile(12).getSize() != 0 &&
                !containsMove(foundationMoves, 12, 1) &&
                !containsMove(deferredFoundationMoves, 12, 1) &&
                !containsMove(wasteSafeMoves, 12, 1) &&
                !containsMove(wasteMoves, 12, 1))
            hasRedealCard = true;

        for (int i = 8; i <= 11; i++) {
            MoveStack pile = game.getPile(i);
            if (pile.getSize() == 0)
                continue;

            int topCard = pile.peek();
            int topRank = CardCode.decodeRank(topCard);

            for (int j = 1; j <= 7; j++) {
                MoveStack targetPile = game.getPile(j);
                if (targetPile.getSize() > 0) {
                    int targetCard = targetPile.peek();
                    if (topRank + 1 != CardCode.decodeRank(targetCard) ||
                            !CardCode.differentColor(topCard, targetCard))
                        continue;

                    if (hasSafeTarget(j, topCard))
                        foundationSafeMoves.add(Move.single(i, j));
                    else if (hasRedealCard) {
                        // peek() on the waste is reached only when hasRedealCard is set, which
                        // needs a non-empty waste.
                        int wasteCard = waste.peek();
                        if (CardCode.decodeRank(wasteCard) + 1 == CardCode.decodeRank(topCard) &&
                                CardCode.differentColor(wasteCard, topCard))
                            foundationBackMoves.add(Move.single(i, j));
                    }
                } else if (topRank == 13 && j == emptyColumn) {
                    if (hasSafeTarget(j, topCard))
                        foundationSafeMoves.add(Move.single(i, j));
                    else if (hasRedealCard) {
                        int wasteCard = waste.peek();
                        if (CardCode.decodeRank(wasteCard) + 1 == CardCode.decodeRank(topCard) &&
                                CardCode.differentColor(wasteCard, topCard))
                            foundationBackMoves.add(Move.single(i, j));
                    }
                }
            }
        }
    }

    /**
     * Records the first pile among 1 to 7 with no cards, or -1 when every column holds cards.
     */
    private void findEmptyColumn() {
        emptyColumn = -1;
        for (int i = 1; i <= 7; i++) {
            if (game.getPile(i).getSize() == 0) {
                emptyColumn = i;
                break;
            }
        }
    }

    /**
     * Suits 0 and 3 form one pair (black here) and suits 1 and 2 the other. Each suit's limit is
     * one above the lower foundation of the other pair, and never below 2. Example: foundation
     * ranks {4, 2, 5, 0} give blackMin = min(4, 0) + 1 = 1, raised to 2, and redMin = min(2, 5) +
     * 1 = 3, so targetRanks = {3, 2, 2, 3}.
     */
    private void computeTargetRanks() {
        // Compute the highest rank up to which cards are safe to move to the foundation
        int blackMin = Math.min(foundationRanks[0], foundationRanks[3]) +
                1;
        if (blackMin < 2)
            blackMin = 2;

        int redMin = Math.min(foundationRanks[1], foundationRanks[2]) +
                1;
        if (redMin < 2)
            redMin = 2;

        targetRanks[0] = redMin;
        targetRanks[1] = blackMin;
        targetRanks[2] = blackMin;
        targetRanks[3] = redMin;
    }

    /**
     * A suit is found from the top card of its pile, so an empty pile among 8 to 11 gives no suit.
     * Only the first empty pile is kept, for all suits that have not started.
     */
    private void computeFoundationColumns() {
        for (int i = 0; i < 4; i++)
            foundationColumns[i] = -1;
        int emptyFoundation = -1;

        for (int i = 8; i <= 11; i++) {
            MoveStack pile = game.getPile(i);
            if (pile.getSize() > 0) {
                int card = pile.peek();
                foundationColumns[CardCode.decodeSuit(card)] = i;
            } else if (emptyFoundation == -1)
                emptyFoundation = i;
        }

        for (int i = 0; i < 4; i++)
            if (foundationColumns[i] == -1)
                foundationColumns[i] = emptyFoundation;
    }

    /**
     * Clearing to 0 first means a suit with no started foundation reads as 0, so the later rank -
     * 1 checks accept only rank 1 for it.
     */
    private void computeFoundationRanks() {
        for (int i = 0; i < 4; i++)
            foundationRanks[i] = 0;
        for (int i = 8; i <= 11; i++) {
            MoveStack pile = game.getPile(i);
            if (pile.getSize() > 0) {
                int card = pile.peek();
                foundationRanks[CardCode.decodeSuit(card)] = CardCode.decodeRank(card);
            }
        }
    }

    /**
     * Tests the top card of each non-empty pile among 1 to 7 for a foundation move, which needs
     * the suit's foundation rank to be exactly one lower. Ranks within targetRanks go to
     * safeMoves. Higher ones go to revealingFoundationMoves when reveals is set, and to
     * blockedMoves otherwise.
     */
    private void collectSafeMoves() {
        for (int i = 1; i <= 7; i++) {
            MoveStack pile = game.getPile(i);
            if (pile.getSize() == 0)
                continue;

            int card = pile.peek();
            int rank = CardCode.decodeRank(card);
            int suit = CardCode.decodeSuit(card);

            if (foundationRanks[suit] != rank - 1)
                continue;

            // reveals is true when the cursor is 1 and the pile holds more than one card. The move
            // is marked with it, and cards above the target rank are sorted by it.
            boolean reveals = pile.getCursor() == 1 && pile.getSize() > 1;
            // The destination may be the shared empty foundation pile when this suit has not
            // started.
            Move move = Move.revealingSingle(i, foundationColumns[suit], reveals);

            if (rank <= targetRanks[suit]) {
                safeMoves.add(move);
            } else if (reveals) {
                revealingFoundationMoves.add(move);
            } else
                blockedMoves.add(move);
        }
    }

    /**
     * Walks the sorted tableau and takes each column's run from index getPendingCount(), trying
     * every other column among 1 to 7 as a destination. If the run's first card fits the
     * destination top, the whole run moves: as a revealing move when pending cards remain under
     * it, as an empty-column move when a rank 13 waits and no column is empty, or as another move.
     * If the run's first card ranks at or above the destination, a partial run may be split off
     * instead.
     */
    private void collectTableauMoves() {
        // If there is a pending King on tableau
        boolean hasWaitingKing = false;
        for (int i = 1; i <= 7; i++) {
            MoveStack pile = game.getPile(i);
            int size = pile.getPendingCount();
            // The size > 0 test means only piles with pending cards can supply the waiting rank 13
            // card.
            if (size > 0 && CardCode.decodeRank(pile.get(size)) == 13) {
                hasWaitingKing = true;
                break;
            }
        }

        for (int i = 0; i < 7; i++) {
            MoveStack source = tableau[i];
            if (source.getSize() == 0)
                continue;

            int sourceIndex = source.getPileIndex();
            int sourcePending = source.getPendingCount();
            int sourceCard = source.get(sourcePending);
            int sourceRank = CardCode.decodeRank(sourceCard);

            for (int j = 1; j <= 7; j++) {
                if (sourceIndex == j)
                    continue;

                MoveStack destination = game.getPile(j);
                if (destination.getSize() > 0) {
                    int destCard = destination.peek();
                    int destRank = CardCode.decodeRank(destCard);
                    if (sourceRank + 1 == destRank) {
                        if (CardCode.differentColor(sourceCard, destCard) &&
                                !containsMove(safeMoves, sourceIndex, source.getCursor())) {
                            if (sourcePending > 0)
                                tableauMoves.add(
                                        Move.revealingRun(sourceIndex, j, source.getCursor(), true));
                            else if (hasWaitingKing && emptyColumn == -1)
                                // Frees a column for the waiting King
                                emptyColumnMoves.add(Move.run(sourceIndex, j, source.getCursor()));
                            else
                                otherMoves.add(Move.run(sourceIndex, j, source.getCursor()));
                        }
                    } else if (sourceRank >= destRank) {
                        // Index of the card that fits on destCard, counting from 0 with pending
                        // cards first. Example: 2 pending, run 9..4 at indexes 2-7 and destination
                        // 6 give splitIndex = 6. The 5 and 4 move, leaving the 6 exposed.
                        int splitIndex = sourceRank - destRank + 1 + sourcePending;
                        // A splitIndex at or past the pile size means no card in this run fits the
                        // destination.
                        if (splitIndex < source.getSize()) {
                            // Split the run so the card left behind can go to the foundation
                            int card = source.get(splitIndex);
                            int size = source.getSize() - splitIndex;
                            if (!CardCode.differentColor(card, destCard) ||
                                    containsMove(safeMoves, sourceIndex, size))
                                continue;
                            // lastCard stays on top after the split, and the split is kept only if
                            // lastCard can then go to the foundation. In the example above,
                            // lastCard is the 6 at index 5 and size is 2.
                            int lastCard = source.get(splitIndex - 1);
                            int suit = CardCode.decodeSuit(lastCard);
                            if (foundationRanks[suit] == CardCode.decodeRank(lastCard) - 1) {
                                // splitIndex == sourcePending + 1 leaves just one run card above
                                // the pending cards. Those splits rank above splitOtherMoves.
                                if (splitIndex == sourcePending + 1 && sourcePending > 0)
                                    splitMoves.add(Move.run(sourceIndex, j, size));
                                else
                                    splitOtherMoves.add(Move.run(sourceIndex, j, size));
                            }
                        }
                    }
                } else if (sourceRank == 13 && j == emptyColumn) {
                    // A rank 13 run is offered to the empty column only when pending cards lie
                    // under it.
                    if (!containsMove(safeMoves, sourceIndex, source.getCursor()) &&
                            sourcePending > 0)
                        tableauMoves.add(Move.revealingRun(sourceIndex, j, source.getCursor(), true));
                }
            }
        }
    }

    /**
     * Tests only the waste top against its suit's foundation. Within targetRanks it becomes a
     * foundationMoves entry, and above them a deferredFoundationMoves entry. It must run before
     * collectWasteMoves, which checks foundationMoves.
     */
    private void collectFoundationMoves() {
        MoveStack pile = game.getPile(12);
        if (pile.getSize() == 0)
            return;

        int card = pile.peek();
        int rank = CardCode.decodeRank(card);
        int suit = CardCode.decodeSuit(card);
        if (foundationRanks[suit] != rank - 1)
            return;

        Move move = Move.single(12, foundationColumns[suit]);
        if (rank <= targetRanks[suit])
            foundationMoves.add(move);
        else
            deferredFoundationMoves.add(move);
    }

    /**
     * Offers the waste top to each column among 1 to 7 that it fits, or to the first empty column
     * for rank 13. Moves for which hasSafeTarget finds a run that could follow go to
     * wasteSafeMoves, and the rest to wasteMoves. A foundation move within the target rank stops
     * this early, but a deferred one does not.
     */
    private void collectWasteMoves() {
        MoveStack pile = game.getPile(12);
        if (pile.getSize() == 0)
            return;

        if (containsMove(foundationMoves, 12, 1))
            return;

        int card = pile.peek();
        int rank = CardCode.decodeRank(card);

        for (int i = 1; i <= 7; i++) {
            MoveStack targetPile = game.getPile(i);

            if (targetPile.getSize() > 0) {
                int targetCard = targetPile.peek();
                if (rank + 1 != CardCode.decodeRank(targetCard) ||
                        !CardCode.differentColor(card, targetCard))
                    continue;
            } else if (rank != 13 || i != emptyColumn) {
                continue;
            }

            if (hasSafeTarget(i, card))
                wasteSafeMoves.add(Move.single(12, i));
            else
                wasteMoves.add(Move.single(12, i));
        }
    }

    /**
     * Must be called whenever the game changes, since compute() otherwise returns the cached
     * result. Lists are cleared in place, so lists obtained earlier from getAllMoves or getHints
     * empty as well.
     */
    public void reset() {
        safeMoves.clear();
        revealingFoundationMoves.clear();
        blockedMoves.clear();
        foundationMoves.clear();
        deferredFoundationMoves.clear();
        tableauMoves.clear();
        emptyColumnMoves.clear();
        otherMoves.clear();
        splitMoves.clear();
        splitOtherMoves.clear();
        wasteSafeMoves.clear();
        wasteMoves.clear();
        foundationSafeMoves.clear();
        foundationBackMoves.clear();

        allMoves.clear();
        hints.clear();

        computed = false;
    }

    /**
     * Returns null when no move was found or compute() has not run since reset().
     */
    public Move getFirstMove() {
        return allMoves.size() > 0 ? allMoves.get(0) : null;
    }

    /**
     * Matches on source and count only, and the first match in priority order wins.
     */
    public Move getMove(int from, int count) {
        return findMove(allMoves, from, count);
    }

    /**
     * Returns the internal list itself, which compute() fills and reset() clears.
     */
    public List<Move> getAllMoves() {
        return allMoves;
    }

    public List<Move> getHints() {
        return hints;
    }

    /**
     * The call order matters. Target ranks need foundation ranks. The safe and waste-foundation
     * collectors fill lists that the tableau and waste collectors check. hasSafeTarget reads
     * tableauMoves. classifyFoundationMoves reads the waste lists. Deferral and hint filtering
     * work on the finished allMoves.
     */
    public void compute() {
        if (computed)
            return;

        computeFoundationRanks();
        computeFoundationColumns();
        computeTargetRanks();

        collectSafeMoves();
        collectFoundationMoves();

        findEmptyColumn();
        sortColumnsByDepth();
        collectTableauMoves();
        collectWasteMoves();

        classifyFoundationMoves();
        collectAllMoves();
        deferReverseMove();

        collectHints();

        computed = true;
    }

}
