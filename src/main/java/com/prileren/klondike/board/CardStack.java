/*
 * Draws a list of card ids as one actor, using the BoardStage's CardRenderer for the cards and its
 * HintRenderer for the outline. Instances come from obtain(), which records the libGDX pool they
 * came from. Removing the actor from its parent ends its use: it goes back to that pool, or is
 * only reset if it was made without obtain(). The setters pick one of three looks: a single card
 * back, the cards in a row, or an outline alone.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class CardStack extends Actor implements Pool.Poolable {
    /**
     * Card ids in drawing order. Index 0 is drawn first, at the actor's own x and y.
     */
    private IntArray cards = new IntArray();
    private boolean fanned;
    private boolean hidden;
    private boolean faceUp = true;
    /**
     * Set only by obtain(). Null means the stack did not come from a pool, so detaching only
     * resets it.
     */
    private Pool<CardStack> pool;

    public static CardStack obtain() {
        Pool<CardStack> pool = Pools.get(CardStack.class);
        CardStack stack = pool.obtain();
        stack.pool = pool;
        // reset() does not clear actions, so this drops any left from the stack's last use before
        // the caller adds new ones.
        stack.clearActions();
        return stack;
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);

        // Pool.free calls reset() on a Poolable. pool is then set to null, so a second detach only
        // resets and does not free the same object twice.
        if (parent == null) {
            if (pool != null) {
                pool.free(this);
                pool = null;
            } else {
                reset();
            }
        }
    }

    public void addCard(int cardId) {
        cards.add(cardId);
    }

    @Override
    public void reset() {
        setVisible(true);
        getColor().a = 1;
        cards.clear();
        faceUp = true;
        fanned = false;
        hidden = false;
    }

    public void setFanned(boolean fanned) {
        this.fanned = fanned;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch value is saved here and handed back to batch.setPackedColor at the end, so later draws see
        // it unchanged.
        float packedColor = batch.getColor().toFloatBits();
        batch.setColor(getColor());

        // The cast requires the stack to be drawn on a BoardStage.
        BoardStage boardStage = (BoardStage) getStage();
        CardRenderer cardRenderer = boardStage.getCardRenderer();
        HintRenderer hintRenderer = boardStage.getHintRenderer();
        float x = getX();
        float y = getY();

        if (!hidden) {
            // A face-down stack draws a single card back however many cards it holds.
            if (!faceUp) {
                cardRenderer.drawBack(batch, x, y);
            } else if (cards.size == 1) {
                cardRenderer.drawCard(batch, cards.get(0), x, y);
            } else {
                // For 3 cards at (x, y): fanned gives x, x + 30 and x + 60 at the same y. Unfanned
                // keeps x and steps y down by fanSpacing for each card. An empty stack draws no
                // cards here but still gets an outline.
                float offsetX = 0;
                float offsetY = 0;

                if (fanned) {
                    offsetX = 30;
                } else {
                    offsetY = -CardActor.fanSpacing;
                }

                int cardCount = cards.size;
                for (int i = 0; i < cardCount; i++)
                    cardRenderer.drawCard(batch, cards.get(i), offsetX * i + x, offsetY * i + y);
            }

            // A null stack gives drawStack no extra drop to share, so the outline's size comes
            // from the count alone.
            hintRenderer.drawStack(batch, null, x, y, cards.size, fanned);
        } else {
            // Hidden stacks draw only the outline, at least one card in size even when empty, such
            // as an empty pile 0.
            hintRenderer.drawStack(batch, null, x, y, Math.max(cards.size, 1), fanned);
        }

        batch.setPackedColor(packedColor);
    }
}
