/*
 * Shows where the player could move, as temporary CardStack actors laid over the board.
 * computeHints() animates copies of up to three moves from the hinter, chained by returned
 * durations, then a pile 0 or pile 12 hint if fewer than three moves exist. Without it, act()
 * counts idle time while the BoardStage is not busy and the auto-tip setting is on, and every 10 s
 * advanceHint() adds one pulsing outline, cycling through the hints. Each hint card removes itself
 * when its actions end. resetHints() drops every hint and restarts the cycle, which returns the
 * stacks to their pool.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.math.Interpolation;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.HintCalculator;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.Move;
import com.prileren.klondike.MoveStack;
import com.prileren.klondike.widget.RefreshableGroup;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import java.util.List;

/**
 * computeHints() plays up to three moves in sequence. Otherwise, after 10 s without BoardStage animation,
 * one hint at a time pulses in turn.
 */
public class HintManager extends RefreshableGroup {
    private HintRenderer hintRenderer;
    private GameScreen game;
    /**
     * Idle seconds counted by updateTimer(), from 0 up to 10.
     */
    private float timer;
    /**
     * Position in getHints() of the next pulsing hint.
     */
    private int hintIndex;

    public HintManager(GameScreen screen) {
        this.game = screen;
        setTouchable(Touchable.disabled);
        setTransform(false);
        createHintRenderer();
    }

    /**
     * Returns how long the next hint should wait: the spread action's getDuration() plus 0.7.
     */
    private float moveHintCard(CardStack card, float x, float y, float delay) {
        // Slides from the stack's current spot to the target. 0.1 + 0.25 + 0.15 s of delays and
        // fade are added around it, so returning the duration plus 0.7 leaves a 0.2 s gap before
        // the next hint.
        TemporalAction action = CardActions.createSpreadAction(card.getX(), card.getY(), x, y, Interpolation.pow2Out);
        SequenceAction sequence = Actions.sequence(Actions.delay(0.1f), action,
                Actions.delay(0.25f), Actions.alpha(0f, 0.15f), Actions.removeActor());

        // A delayed card gets setVisible(false) now. Its sequence is queued behind the delay, starting
        // with Actions.visible(true).
        if (delay <= 0) {
            card.addAction(sequence);
        } else {
            // parallel(visible(true), sequence) makes the card appear just as its sequence starts.
            // Until then it stays hidden at its source.
            card.setVisible(false);
            card.addAction(Actions.delay(delay, Actions.parallel(Actions.visible(true), sequence)));
        }
        addActor(card);

        return action.getDuration() + 0.7f;
    }

    private float hintStock(float delay) {
        float total = 0;

        if (hasStockCards()) {
            // Pile 0 has cards: its top card moves face down to the position of pile 12's last
            // card, index size - 1.
            CardStack hintCard = createStockHintCard();
            BoardStage boardStage = game.getBoardStage();
            KlondikeGame board = game.getBoard();
            PileActor targetPile = boardStage.getPile(12);
            MoveStack stack = board.getPile(12);
            int cardIndex = stack.getSize() - 1;

            total += moveHintCard(hintCard, CardActor.computeX(targetPile, cardIndex), CardActor.computeY(targetPile, cardIndex, true), delay);
        } else if (canRecycleWaste()) {
            // Otherwise the last up to three pile 12 cards move, fanned, to index getSize() of
            // pile 0. Returns 0 when neither case applies.
            CardStack hintCard = createWasteHintCard();
            BoardStage boardStage = game.getBoardStage();
            KlondikeGame board = game.getBoard();
            PileActor targetPile = boardStage.getPile(0);
            MoveStack pile = board.getPile(0);
            int cardIndex = pile.getSize();

            total += moveHintCard(hintCard, CardActor.computeX(targetPile, cardIndex), CardActor.computeY(targetPile, cardIndex, true), delay);
        }

        return total;
    }

    private float hintMove(Move move, float delay) {
        CardStack hintCard = createMoveHintCard(move);

        BoardStage boardStage = game.getBoardStage();
        KlondikeGame board = game.getBoard();
        PileActor targetPile = boardStage.getPile(move.to);
        // Target index is the destination's current size, the slot just past its top card.
        int cardIndex = board.getPile(move.to).getSize();

        return moveHintCard(hintCard, CardActor.computeX(targetPile, cardIndex), CardActor.computeY(targetPile, cardIndex, true), delay);
    }

    private void advanceHint() {
        HintCalculator calculator = game.getBoard().getHinter();
        List<Move> hints = calculator.getHints();

        // Past the end of the list. With fewer than 3 moves in all, a pile 0 hint fills this turn.
        // For 2 hints the ticks show hint 0, hint 1, the pile 0 hint, then hint 0 again.
        if (hintIndex >= hints.size()) {
            if (calculator.getAllMoves().size() < 3 && showStockHint()) {
                hintIndex = 0;
                return;
            }

            hintIndex = 0;
        }
        // Guards an empty hint list: if no pile 0 hint could show either, this tick adds nothing.
        if (hintIndex < hints.size()) {
            showMoveHint(hints.get(hintIndex));
            ++hintIndex;
        }
    }

    /**
     * Outline only. It starts at getColor().a = 0 and pulses 8 times between 1 and 0.2, taking 0.5 s each
     * way.
     */
    private void addPulsingHint(CardStack card) {
        // Hidden makes the stack draw only its outline, not the cards.
        card.setHidden(true);
        card.getColor().a = 0;
        card.addAction(Actions.sequence(Actions.repeat(8, Actions.sequence(Actions.alpha(1f, 0.5f),
                Actions.alpha(0.2f, 0.5f))), Actions.removeActor()));
        addActor(card);
    }

    private boolean showStockHint() {
        // Same conditions as hintStock(), but the outline always marks pile 0's top card, or its
        // empty slot.
        if (!hasStockCards() && !canRecycleWaste()) {
            return false;
        }

        addPulsingHint(createStockHintCard());

        return true;
    }

    private boolean showMoveHint(Move move) {
        CardStack hintCard = createMoveHintCard(move);

        addPulsingHint(hintCard);

        return true;
    }

    private CardStack createStockHintCard() {
        BoardStage boardStage = game.getBoardStage();
        KlondikeGame board = game.getBoard();
        PileActor sourcePile = boardStage.getPile(0);

        MoveStack stack = board.getPile(0);
        int size = stack.getSize();
        CardStack cardStack = CardStack.obtain();
        if (size > 0) {
            int cardIndex = size - 1;
            cardStack.setX(CardActor.computeX(sourcePile, cardIndex));
            cardStack.setY(CardActor.computeY(sourcePile, cardIndex, true));
            cardStack.addCard(stack.get(cardIndex));
        } else {
            cardStack.setX(CardActor.computeX(sourcePile, 0));
            cardStack.setY(CardActor.computeY(sourcePile, 0, true));
        }
        // Face down draws only one card back, however many cards it holds.
        cardStack.setFaceUp(false);

        return cardStack;
    }

    private void createHintRenderer() {
        hintRenderer = new HintRenderer(game, game.getAssets());
    }

    private CardStack createMoveHintCard(Move move) {
        BoardStage boardStage = game.getBoardStage();
        KlondikeGame board = game.getBoard();
        PileActor sourcePile = boardStage.getPile(move.from);
        MoveStack stack = board.getPile(move.from);
        int size = stack.getSize();
        CardStack hintCard = CardStack.obtain();
        // The move covers the top move.count cards of the source, so count must not exceed the
        // pile size. For size 7 and count 3 the stack holds indexes 4 to 6.
        int cardIndex = size - move.count;
        hintCard.setX(CardActor.computeX(sourcePile, cardIndex));
        hintCard.setY(CardActor.computeY(sourcePile, cardIndex, true));
        for (int i = cardIndex; i < size; i++) {
            hintCard.addCard(stack.get(i));
        }
        return hintCard;
    }

    private CardStack createWasteHintCard() {
        BoardStage boardStage = game.getBoardStage();
        KlondikeGame board = game.getBoard();
        PileActor sourcePile = boardStage.getPile(12);
        MoveStack pile = board.getPile(12);
        int size = pile.getSize();
        CardStack cardStack = CardStack.obtain();
        // Takes at most the last three cards. For size 5 start is 2. For size 0 the stack is empty
        // and sits at index 0.
        int start = Math.max(size - 3, 0);
        cardStack.setX(CardActor.computeX(sourcePile, start));
        cardStack.setY(CardActor.computeY(sourcePile, start, true));
        for (int i = start; i < size; i++) {
            cardStack.addCard(pile.get(i));
        }
        cardStack.setFanned(true);
        return cardStack;
    }

    public HintRenderer getHintRenderer() {
        return hintRenderer;
    }

    private boolean hasStockCards() {
        KlondikeGame board = game.getBoard();

        return board.getPile(0).getSize() > 0;
    }

    private boolean canRecycleWaste() {
        KlondikeGame board = game.getBoard();

        // With a draw limit, recycling is allowed while redeals < drawCount - 1. For drawCount 3
        // that is redeals 0 and 1.
        return board.getPile(12).getSize() > 0
                && (!board.isDrawLimited()
                || board.getRedeals() < board.getDrawCount() - 1);
    }

    private void resetTimer() {
        timer = 0;
        hintIndex = 0;
    }

    public boolean computeHints() {
        // Clears any earlier hints and the idle cycle, so repeated calls never stack animations.
        resetHints();

        float delay = 0;
        List<Move> hints = game.getBoard().getHinter().getAllMoves();
        int hintCount = Math.min(hints.size(), 3);

        // animate up to three moves, one after another
        for (int i = 0; i < hintCount; i++) {
            delay += hintMove(hints.get(i), delay);
        }
        
        if (hintCount < 3) {
	        // Uses the summed delay, so the pile hint plays after the move hints.
	        hintStock(delay);
	    }

        // True when getChildren().size is positive after the hints are added.
        return getChildren().size > 0;
    }

    public boolean resetHints() {
        resetTimer();

        if (getChildren().size > 0) {
            // Removing the children detaches each CardStack, which sends it back to its pool.
            clearChildren();
            return true;
        }
        return false;
    }

    private void updateTimer(float delta) {
        if (!game.getSettings().isAutoTip())
            return;

        // Counts only while settings are enabled and getCurrentStage() is the same object as
        // getStage().
        if (game.getCurrentStage() != getStage())
            return;

        if (timer < 10) {
            timer += delta;

            // Fires once, then restarts from 0, so pulsing hints keep coming every 10 idle
            // seconds.
            if (timer >= 10) {
                advanceHint();
                timer = 0;
            }
        }
    }

    @Override
    public void refresh() {
        Stage stage = getStage();
        if (stage == null) {
            stage = game.getBoardStage();
            setStage(stage);
        }
        // Covers the whole stage at 0,0, so children are placed in stage coordinates.
        setBounds(0, 0, stage.getWidth(), stage.getHeight());
    }

    @Override
    public void act(float delta) {
        // Actions run first, so hints that finish this frame remove themselves before the busy
        // check.
        super.act(delta);

        // Any BoardStage animation clears hints and the timer, so idle time is counted only after it
        // stops.
        if (game.getBoardStage().isBusy())
            resetHints();
        else
            updateTimer(delta);
    }
}
