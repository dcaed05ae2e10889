/*
 * Theme button for one card-back style, identified by its index: it draws that back through the
 * board's card renderer, and a click stores the index as the card-back setting.
 */
package com.prileren.klondike.theme;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.GameSettings;

public class CardBackButton extends AbstractThemeButton {

    private GameScreen game;
    private int index;

    public CardBackButton(GameScreen game, int index) {
        super(game);
        this.game = game;
        this.index = index;
    }

    @Override
    public boolean handleClick() {
        GameSettings settings = game.getSettings();
        // Only a real change writes the setting and notifies the session tracker; clicking the
        // current choice still returns true, so the click is consumed either way.
        if (settings.getCardBack() != index) {
            settings.setCardBack(index);
            game.getSessionTracker().onCardBackChanged();
        }
        return true;
    }

    @Override
    protected void drawContent(Batch batch) {
        game.getBoardStage().getCardRenderer().drawBackStyle(batch, index, getX(), getY(), 64f, 96f);
    }

    @Override
    public boolean isSelected() {
        return game.getSettings().getCardBack() == index;
    }
}
