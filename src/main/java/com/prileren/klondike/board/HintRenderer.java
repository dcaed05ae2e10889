package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.MoveStack;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.SpriteFactory;

public class HintRenderer {
    private GameScreen game;
    private NinePatch hintImage;

    public HintRenderer(GameScreen game, Assets assets) {
        this.game = game;
        hintImage = SpriteFactory.newNinePatch(assets.getCardsAtlas().findRegion("hint"), 16, 16, 16, 16);
    }

    /**
     * cardCount counts the outlined cards. For example, 3 unfanned cards with no extra drop move y down by 2 *
     * fanSpacing, and the outline is 88 wide and 120 + 2 * fanSpacing tall. 3 fanned cards give a
     * width of 88 + 60 = 148.
     */
    public void drawStack(Batch batch, MoveStack stack, float x, float y, int cardCount, boolean fanned) {
        float width;
        float finalHeight;

        if (cardCount > 1) {
            if (!fanned) {
                float sharedDrop = 0;

                // A positive offset on the top card is spread over cursor - 1 gaps. One share is
                // removed for each of cardCount - 1 cards.
                if (stack != null && stack.getCursor() > 1 && CardActor.cardOffsets[stack.peek()] > 0) {
                    float offsetShare = CardActor.cardOffsets[stack.peek()] / (stack.getCursor() - 1);

                    for (int i = stack.getSize() - 1; i > stack.getSize() - cardCount; --i) {
                        sharedDrop += offsetShare;
                    }
                }

                float drop = (cardCount - 1) * CardActor.fanSpacing - sharedDrop;

                y -= drop;

                width = 88;
                finalHeight = 120 + drop;
            } else {
                width = 88 + (cardCount - 1) * 30;
                finalHeight = 120;
            }
        } else {
            width = 88;
            finalHeight = 120;
        }

        hintImage.draw(batch, x - 11.5f, y - 12.5f, width, finalHeight);
    }

    public void drawHint(Batch batch, CardActor card, int cardCount) {
        drawHint(batch, card, cardCount, false);
    }

    public void drawHint(Batch batch, CardActor card, int cardCount, boolean fanned) {
        float x = card.getX();
        float y = card.getY();

        drawStack(batch, game.getBoard().getPile(card.getPileIndex()), x, y, cardCount, fanned);
    }
}
