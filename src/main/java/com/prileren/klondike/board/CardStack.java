package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.utils.g_2;
import com.badlogic.gdx.utils.q;
import com.badlogic.gdx.utils.r;

import d.a.a.u.a.b_2;
import d.a.a.u.a.e_2;

/**
 * Pooled actor that draws several cards as one group. obtain() takes it from the pool. A null
 * parent hands it back.
 */
public class CardStack extends b_2 implements q.a_2 {
    private g_2 cards = new g_2();
    private boolean fanned;
    private boolean hidden;
    private boolean overlapped = true;
    private q<CardStack> pool;

    public static CardStack obtain() {
        q pool = r.b(CardStack.class);
        CardStack card = (CardStack) pool.c();
        card.pool = pool;
        card.w();
        return card;
    }

    @Override
    protected void a0(e_2 parent) {
        super.a0(parent);

        // Returns a pooled stack once and clears pool, so a second null parent cannot return it
        // twice. Stacks not made by obtain() are reset in place instead.
        if (parent == null) {
            if (pool != null) {
                pool.a(this);
                pool = null;
            } else {
                r();
            }
        }
    }

    public void addCard(int cardId) {
        cards.a(cardId);
    }

    /**
     * Restores every default, so a reused stack carries no cards or flags from its previous use.
     */
    @Override
    public void r() {
        k0(true);
        A().s = 1;
        cards.b();
        overlapped = true;
        fanned = false;
        hidden = false;
    }

    public void setFanned(boolean fanned) {
        this.fanned = fanned;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setOverlapped(boolean overlapped) {
        this.overlapped = overlapped;
    }

    @Override
    public void x(d_2 batch, float parentAlpha) {
        // The batch value is saved here and handed back to batch.p at the end, so later draws see
        // it unchanged.
        float color = batch.k().g();
        batch.r(A());

        Hud hud = (Hud) I();
        CardRenderer cardRenderer = hud.getCardRenderer();
        HintRenderer hintRenderer = hud.getHintRenderer();
        float x = L();
        float y = M();

        if (!hidden) {
            // A non-overlapped stack draws a single card back however many cards it holds.
            if (!overlapped) {
                cardRenderer.drawBack(batch, x, y);
            } else if (cards.b == 1) {
                cardRenderer.drawCard(batch, cards.c(0), x, y);
            } else {
                float offsetX = 0;
                float offsetY = 0;

                // Fanned cards step 30 to the right and others step down by fanSpacing. For
                // example, with fanning the third card (i = 2) sits at x + 60.
                if (fanned) {
                    offsetX = 30;
                } else {
                    offsetY = -CardActor.fanSpacing;
                }

                int cardCount = cards.b;
                for (int i = 0; i < cardCount; i++)
                    cardRenderer.drawCard(batch, cards.c(i), offsetX * i + x, offsetY * i + y);
            }

            hintRenderer.drawStack(batch, null, x, y, cards.b, fanned);
        } else {
            // A hidden stack still draws the hint outline, at least one card tall even when it is
            // empty.
            hintRenderer.drawStack(batch, null, x, y, Math.max(cards.b, 1), fanned);
        }

        batch.p(color);
    }
}
