/*
 * Shows the board's game score, polled on each act. When the board is draw-limited the score gets
 * a sign and a dollar mark; otherwise it is the bare number. The text is rebuilt only when the
 * score or the mode changes.
 */
package com.prileren.klondike.board.status;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.ScaledLabel;

public class ScoreDeltaLabel extends ScaledLabel {
    private GameScreen game;

    private StringBuilder text = new StringBuilder(5);
    private int lastValue = -1;
    /**
     * Both the value and the mode are kept, because a mode change alone changes the format.
     */
    private boolean lastSigned = false;

    public ScoreDeltaLabel(GameScreen game) {
        super(game.getAssets().getFontThree());
        this.game = game;

        setBounds(110, 8.0f, 72.0f, 40.0f);
        setScaleFactor(16.0f);
    }

    private void updateText() {
        int value = game.getBoard().getGameScore();
        boolean signed = game.getBoard().isDrawLimited();
        if (value != lastValue || signed != lastSigned) {
            lastValue = value;
            lastSigned = signed;
            text.setLength(0);
            if (!signed) {
                text.append(value);
            } else {
                if (value >= 0) {
                    text.append('+');
                } else {
                    text.append('-');
                    // The value is negated so that only the leading character carries the sign and
                    // the digits follow the '$'.
                    value = -value;
                }
                text.append('$');
                text.append(value);
            }
            setText(text);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateText();
    }
}
