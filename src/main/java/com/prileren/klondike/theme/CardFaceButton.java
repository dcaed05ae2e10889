/*
 * Theme button for one card-face style: it previews the style by drawing a fixed sample card at 64
 * by 96, and a click makes its index the card-face setting.
 */
package com.prileren.klondike.theme;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.CardCode;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.GameSettings;

public class CardFaceButton extends AbstractThemeButton {

    private GameScreen game;
    private int index;

    public CardFaceButton(GameScreen game, int index) {
        super(game);
        this.game = game;
        this.index = index;
    }

    @Override
    public boolean handleClick() {
        GameSettings settings = game.getSettings();
        // Re-clicking the selected face changes nothing and skips the tracker notification.
        if (settings.getCardFace() != index) {
            settings.setCardFace(index);
            game.getSessionTracker().onCardFaceChanged();
        }
        return true;
    }

    @Override
    protected void drawContent(Batch batch) {
        // The same sample card is drawn for every face index, so the buttons differ only in style.
        int card = CardCode.encode(13, 2);
        game.getBoardStage().getCardRenderer().drawCardStyled(batch, card, index, getX(), getY(), 64f, 96f);
    }

    @Override
    public boolean isSelected() {
        return game.getSettings().getCardFace() == index;
    }
}
