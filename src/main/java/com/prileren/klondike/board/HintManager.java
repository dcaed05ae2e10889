package com.prileren.klondike.board;

import com.badlogic.gdx.math.b_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.HintCalculator;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.Move;
import com.prileren.klondike.MoveStack;
import com.prileren.klondike.widget.RefreshableGroup;

import d.a.a.u.a.j.a_2;

import java.util.List;

/**
 * computeHints() plays up to three moves in sequence. Otherwise, after 10 s without Hud animation,
 * one hint at a time pulses in turn.
 */
public class HintManager extends RefreshableGroup {
    private HintRenderer hintActor;
    private GameScreen game;
    private float timer;
    private int hintIndex;

    public HintManager(GameScreen screen) {
        this.game = screen;
        j0(d.a.a.u.a.i.disabled);
        D0(false);
        createHintActor();
    }

    /**
     * Returns how long the next hint should wait: the spread action's g() plus 0.7.
     */
    private float moveHintCard(CardStack card, float x, float y, float delay) {
        d.a.a.u.a.j.o action = CardActions.createSpreadAction(card.L(), card.M(), x, y, b_2.e);
        d.a.a.u.a.j.n sequence = a_2.w(a_2.e(0.1f), action,
                a_2.e(0.25f), a_2.c(0f, 0.15f), a_2.o());

        // A delayed card gets k0(false) now. Its sequence is queued behind the delay, starting
        // with a_2.x(true).
        if (delay <= 0) {
            card.t(sequence);
        } else {
            card.k0(false);
            card.t(a_2.f(delay, a_2.m(a_2.x(true), sequence)));
        }
        s0(card);

        return action.g() + 0.7f;
    }

    /**
     * Stock hint. If pile 0 has cards, its top card moves onto pile 12's top slot. Otherwise, up
     * to three fanned cards from pile 12 move onto pile 0.
     */
    private float hintTableau(float delay) {
        float total = 0;

        if (hasLeftPileCards()) {
            CardStack hintCard = createTableauHintCard();
            Hud hud = game.getHud();
            KlondikeGame board = game.getBoard();
            Pile targetPile = hud.getPile(12);
            MoveStack stack = board.getPile(12);
            int cardIndex = stack.getSize() - 1;

            total += moveHintCard(hintCard, CardActor.computeX(targetPile, cardIndex), CardActor.computeYWithFlag(targetPile, cardIndex, true), delay);
        } else if (hasRightPileCards()) {
            CardStack hintCard = createPileHintCard();
            Hud hud = game.getHud();
            KlondikeGame board = game.getBoard();
            Pile targetPile = hud.getPile(0);
            MoveStack pile = board.getPile(0);
            int cardIndex = pile.getSize();

            total += moveHintCard(hintCard, CardActor.computeX(targetPile, cardIndex), CardActor.computeYWithFlag(targetPile, cardIndex, true), delay);
        }

        return total;
    }

    private float hintWasteCard(Move move, float delay) {
        CardStack hintCard = createWasteHintCard(move);

        Hud hud = game.getHud();
        KlondikeGame board = game.getBoard();
        Pile targetPile = hud.getPile(move.toPile);
        // Lands at index size, the slot just past the target's top card.
        int cardIndex = board.getPile(move.toPile).getSize();

        return moveHintCard(hintCard, CardActor.computeX(targetPile, cardIndex), CardActor.computeYWithFlag(targetPile, cardIndex, true), delay);
    }

    private void advanceHint() {
        HintCalculator calculator = game.getBoard().getHinter();
        List<Move> hints = calculator.getHints();

        // Once the list is used up, the stock hint is shown only when fewer than 3 moves exist.
        // Either way the index restarts at 0.
        if (hintIndex >= hints.size()) {
            if (calculator.getAllMoves().size() < 3 && showHintCard()) {
                hintIndex = 0;
                return;
            }

            hintIndex = 0;
        }
        if (hintIndex < hints.size()) {
            showWasteCard(hints.get(hintIndex));
            ++hintIndex;
        }
    }

    /**
     * Outline only. It starts at A().s = 0 and pulses 8 times between 1 and 0.2, taking 0.5 s each
     * way.
     */
    private void prepareCard(CardStack card) {
        card.setHidden(true);
        card.A().s = 0;
        card.t(a_2.u(a_2.p(8, a_2.u(a_2.c(1f, 0.5f),
                a_2.c(0.2f, 0.5f))), a_2.o()));
        s0(card);
    }

    private boolean showHintCard() {
        if (!hasLeftPileCards() && !hasRightPileCards()) {
            return false;
        }

        prepareCard(createTableauHintCard());

        return true;
    }

    private boolean showWasteCard(Move move) {
        CardStack hintCard = createWasteHintCard(move);

        prepareCard(hintCard);

        return true;
    }

    private CardStack createTableauHintCard() {
        Hud hud = game.getHud();
        KlondikeGame board = game.getBoard();
        Pile targetPile = hud.getPile(0);

        MoveStack stack = board.getPile(0);
        int size = stack.getSize();
        CardStack cardStack = CardStack.obtain();
        if (size > 0) {
            int cardIndex = size - 1;
            cardStack.m0(CardActor.computeX(targetPile, cardIndex));
            cardStack.n0(CardActor.computeYWithFlag(targetPile, cardIndex, true));
            cardStack.addCard(stack.get(cardIndex));
        } else {
            cardStack.m0(CardActor.computeX(targetPile, 0));
            cardStack.n0(CardActor.computeYWithFlag(targetPile, 0, true));
        }
        cardStack.setOverlapped(false);

        return cardStack;
    }

    private void createHintActor() {
        hintActor = new HintRenderer(game, game.getAdController());
    }

    private CardStack createWasteHintCard(Move move) {
        Hud hud = game.getHud();
        KlondikeGame board = game.getBoard();
        Pile targetPile = hud.getPile(move.fromPile);
        MoveStack stack = board.getPile(move.fromPile);
        int size = stack.getSize();
        CardStack hintCard = CardStack.obtain();
        // Takes the moved cards from the top. For example, size 7 and count 3 give indices 4 to 6.
        int cardIndex = size - move.count;
        hintCard.m0(CardActor.computeX(targetPile, cardIndex));
        hintCard.n0(CardActor.computeYWithFlag(targetPile, cardIndex, true));
        for (int i = cardIndex; i < size; i++) {
            hintCard.addCard(stack.get(i));
        }
        return hintCard;
    }

    private CardStack createPileHintCard() {
        Hud hud = game.getHud();
        KlondikeGame board = game.getBoard();
        Pile targetPile = hud.getPile(12);
        MoveStack pile = board.getPile(12);
        int size = pile.getSize();
        CardStack cardStack = CardStack.obtain();
        // Takes at most the last three cards. For example, 2 cards give start = max(-1, 0) = 0.
        int start = Math.max(size - 3, 0);
        cardStack.m0(CardActor.computeX(targetPile, start));
        cardStack.n0(CardActor.computeYWithFlag(targetPile, start, true));
        for (int i = start; i < size; i++) {
            cardStack.addCard(pile.get(i));
        }
        cardStack.setFanned(true);
        return cardStack;
    }

    public HintRenderer getHintActor() {
        return hintActor;
    }

    private boolean hasLeftPileCards() {
        KlondikeGame board = game.getBoard();

        return board.getPile(0).getSize() > 0;
    }

    private boolean hasRightPileCards() {
        KlondikeGame board = game.getBoard();

        // Redeals must stay below drawCount - 1 when draws are limited. For example, drawCount 3
        // allows this hint while redeals is 0 or 1.
        return board.getPile(12).getSize() > 0
                && (!board.isDrawLimited()
                || board.getRedeals() < board.getDrawCount() - 1);
    }

    private void resetTimer() {
        timer = 0;
        hintIndex = 0;
    }

    public boolean computeHints() {
        resetHints();

        float delay = 0;
        List<Move> hints = game.getBoard().getHinter().getAllMoves();
        // Fewer than three moves also appends the stock hint after them.
        int minHints = Math.min(hints.size(), 3);

        // animate up to three moves, one after another
        for (int i = 0; i < minHints; i++) {
            delay += hintWasteCard(hints.get(i), delay);
        }
        
        if (minHints < 3) {
	        hintTableau(delay);
	    }

        // True when A0().k is positive after the hints are added.
        return A0().k > 0;
    }

    public boolean resetHints() {
        resetTimer();

        if (A0().k > 0) {
            x0();
            return true;
        }
        return false;
    }

    private void updateTimer(float delta) {
        if (!game.getSettings().isEnabled())
            return;

        // Counts only while settings are enabled and getInputController() is the same object as
        // I().
        if (game.getInputController() != I())
            return;

        // Fires after every 10 s of accumulated time, then starts again from 0.
        if (timer < 10) {
            timer += delta;

            if (timer >= 10) {
                advanceHint();
                timer = 0;
            }
        }
    }

    @Override
    public void refresh() {
        d.a.a.u.a.h stage = I();
        if (stage == null) {
            stage = game.getHud();
            i0(stage);
        }
        U(0, 0, stage.y(), stage.w());
    }

    @Override
    public void s(float delta) {
        super.s(delta);

        // Any Hud animation clears hints and the timer, so idle time is counted only after it
        // stops.
        if (game.getHud().isAnimating())
            resetHints();
        else
            updateTimer(delta);
    }
}
