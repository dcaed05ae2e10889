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

    public HintRenderer(GameScreen game, Assets resources) {
        this.game = game;
        hintImage = SpriteFactory.newNinePatch(resources.getCardsAtlas().findRegion("hint"), 16, 16, 16, 16);
    }

    /**
     * height is a card count. For example, 3 unfanned cards with no extra drop move y down by 2 *
     * fanSpacing, and the outline is 88 wide and 120 + 2 * fanSpacing tall. 3 fanned cards give a
     * width of 88 + 60 = 148.
     */
    public void drawStack(Batch batch, MoveStack stack, float x, float y, int height, boolean fanned) {
        float width;
        float finalHeight;

        if (height > 1) {
            if (!fanned) {
                float specialDrop = 0;

                // A positive offset on the top card is spread over cursor - 1 gaps. One share is
                // removed for each of height - 1 cards.
                if (stack != null && stack.getCursor() > 1 && CardActor.cardOffsets[stack.peek()] > 0) {
                    float centerDrop = CardActor.cardOffsets[stack.peek()] / (stack.getCursor() - 1);

                    for (int i = stack.getSize() - 1; i > stack.getSize() - height; --i) {
                        specialDrop += centerDrop;
                    }
                }

                float draw = (height - 1) * CardActor.fanSpacing - specialDrop;

                y -= draw;

                width = 88;
                finalHeight = 120 + draw;
            } else {
                width = 88 + (height - 1) * 30;
                finalHeight = 120;
            }
        } else {
            width = 88;
            finalHeight = 120;
        }

        hintImage.draw(batch, x - 11.5f, y - 12.5f, width, finalHeight);
    }

    public void drawHint(Batch batch, CardActor card, int height) {
        drawHint(batch, card, height, false);
    }

    public void drawHint(Batch batch, CardActor card, int height, boolean fanned) {
        float x = card.getX();
        float y = card.getY();

        drawStack(batch, game.getBoard().getPile(card.getPileIndex()), x, y, height, fanned);
    }
}
