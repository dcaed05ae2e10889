/*
 * Shows the board's elapsed seconds as minutes and zero-padded seconds. Each act reads the seconds
 * and rebuilds the text only when the number changes.
 */
package com.prileren.klondike.board.status;

import com.badlogic.gdx.utils.Align;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.ScaledLabel;

public class TimeLabel extends ScaledLabel {
    private GameScreen game;

    private StringBuilder text = new StringBuilder(5);
    /**
     * Starts at -1, so the first act always writes the text unless the board reports -1 seconds.
     */
    private int lastSeconds = -1;

    public TimeLabel(GameScreen game) {
        super(game.getAssets().getFontThree());
        this.game = game;

        // x 224 with a width of 80 places the time column between the score and moves columns in
        // StatusBar's time-shown layout.
        setBounds(224, 8.0f, 80.0f, 40.0f);
        setAlignment(Align.center);
        setScaleFactor(16.0f);
    }

    private void updateText() {
        int seconds = game.getBoard().getSeconds();
        if (seconds != lastSeconds) {
            lastSeconds = seconds;

            // Example: 125 becomes 2 minutes and 5 seconds, so "2:05". Minutes are neither padded
            // nor capped, so 3600 shows "60:00".
            int minutes = seconds / 60;
            seconds %= 60;

            text.setLength(0);
            text.append(minutes).append(':');
            if (seconds < 10) {
                text.append('0');
            }
            text.append(seconds);
            setText(text);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateText();
    }
}
