/*
 * Shows the board's move count as text. Each act reads the count and rebuilds the text only when
 * it differs from the last value shown, reusing one StringBuilder.
 */
package com.prileren.klondike.board.status;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.ScaledLabel;

public class MoveCounterLabel extends ScaledLabel {
    private GameScreen game;

    private StringBuilder text = new StringBuilder(3);
    /**
     * Starts at -1, so the first act writes the text unless the count is itself -1.
     */
    private int lastValue = -1;

    public MoveCounterLabel(GameScreen game) {
        super(game.getAssets().getFontThree());
        this.game = game;

        // x 400 is the time-shown slot; StatusBar moves this label to 340 when the time column is
        // hidden.
        setBounds(400, 8.0f, 50.0f, 40.0f);
        setScaleFactor(16.0f);
    }

    private void updateText() {
        int value = game.getBoard().getMoveCount();
        if (value != lastValue) {
            lastValue = value;
            text.setLength(0);
            text.append(value);
            setText(text);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateText();
    }
}
