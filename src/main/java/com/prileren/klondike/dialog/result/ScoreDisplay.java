package com.prileren.klondike.dialog.result;

import com.badlogic.gdx.graphics.g2d.c_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.ScaledLabel;

import d.a.a.u.a.e_2;

/**
 * Row of one-character labels drawn over tiled digit backgrounds. The label pool only grows, and
 * count records how many slots the current text fills.
 */
public class ScoreDisplay extends e_2 {
    private c_2                                      background;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2    digitBackground;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2    digitHighlight;
    private com.badlogic.gdx.graphics.g2d.a_2        atlas;
    private com.badlogic.gdx.utils.a_2<ScaledLabel>  digits;
    private int                                      count;

    public ScoreDisplay(GameScreen screen) {
        loadResources(screen.getAssets());
        D0(false);
        digits = new com.badlogic.gdx.utils.a_2<ScaledLabel>(8);
        // Five labels are made up front, so a five-character score needs no growth in setText.
        for (int i = 0; i < 5; i++) {
            ScaledLabel digit = createDigitAt(i);
            s0(digit);
            digits.d(digit);
        }
    }

    private ScaledLabel createDigit(int column,float hiddenY) {
        ScaledLabel digit = new ScaledLabel(atlas);
        // Column pitch is 43 with a 9-unit left inset. x() draws the tiles at the same offsets, so
        // change both together.
        float x = 9.0f + 43.0f * (float) column;
        float y = 10.0f + ScaledLabel.Y_OFFSET + hiddenY;
        digit.U(x, y, 43.0f, 66.0f);
        digit.setScaleFactor(48.0f);
        digit.z0(1);
        return digit;
    }

    private void loadResources(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2 uiAtlas = assets.getUiAtlas();
        background= SpriteFactory.newSprite(uiAtlas.b("win_score_bg"), 12, 12, 0,
                0);
        digitBackground = uiAtlas.b("win_score_num_bg");
        digitHighlight = uiAtlas.b("win_score_num_highlight");
        atlas = assets.getFontTwo();
    }

    ScaledLabel createDigitAt(int column) {
        return createDigit(column, 0.0f);
    }

    public void setText(CharSequence text) {
        int textLength = text.length();
        // grow the pool of digit labels when the text is longer than before
        for (int i = digits.k; i < textLength; i++) {
            ScaledLabel digit = createDigitAt(i);
            s0(digit);
            digits.d(digit);
        }
        // Each label gets exactly one character of the text, in order.
        for (int i = 0; i < textLength; i++) {
            ScaledLabel digit = digits.get(i);
            digit.k0(true);
            digit.D0(text.subSequence(i, i + 1));
            digit.n0(10.0f + ScaledLabel.Y_OFFSET + 2.0f);
        }
        // Labels past the text length stay in the pool and get k0(false) rather than being
        // removed.
        for (int i = textLength; i < digits.k; i++) {
            ScaledLabel digit = digits.get(i);
            digit.k0(false);
            digit.n0(10.0f + ScaledLabel.Y_OFFSET + 2.0f);
        }
        // The width is a 9-unit inset on each side plus 43 per character, so five characters give
        // 18 + 215 = 233.
        h0(18.0f + 43.0f * (float) textLength, 84.0f);
        count = textLength;
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        float x = L();
        float y = M();
        // The background reaches 2 units past every edge of the display.
        background.b(batch, x - 2.0f, y - 2.0f, K() + 4.0f, B() + 4.0f);
        for (int i = 0; i < count; i++) {
            RegionDrawer.draw(batch, digitBackground, x + 9.0f + 43.0f * i, y
                    + 10.0f);
        }
        // Tiles are drawn before the child labels and highlights after them, so each highlight
        // lies over its character.
        super.x(batch, parentAlpha);
        for (int i = 0; i < count; i++) {
            RegionDrawer.draw(batch, digitHighlight, x + 9.0f + 43.0f * i, y
                    + 10.0f);
        }
    }
}
