/*
 * Draws a row of character tiles on a nine-patch panel, with one ScaledLabel per character of the
 * text it is given. The constructor prepares five labels. setText grows that pool as needed, shows
 * one label per character, hides the rest and resizes the group so a caller can centre it. draw
 * paints the panel and a tile background for each shown character, then the labels through
 * super.draw, then a highlight over each tile, so the highlight lies above the characters.
 */
package com.prileren.klondike.dialog.result;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ScoreDisplay extends Group {
    private NinePatch                                      background;
    private TextureAtlas.AtlasRegion    digitBackground;
    private TextureAtlas.AtlasRegion    digitHighlight;
    private BitmapFont        font;
    private Array<ScaledLabel>  digits;
    /**
     * The character count from the last setText call; draw uses it, and it is 0 until setText
     * first runs, so no tiles are drawn before then.
     */
    private int                                      count;

    public ScoreDisplay(GameScreen screen) {
        loadResources(screen.getAssets());
        // Children are drawn without a transform matrix, so they are drawn at their positions
        // offset by the group's position and are not rotated or scaled with it.
        setTransform(false);
        digits = new Array<ScaledLabel>(8);
        for (int i = 0; i < 5; i++) {
            ScaledLabel digit = createDigitAt(i);
            addActor(digit);
            digits.add(digit);
        }
    }

    private ScaledLabel createDigit(int column,float yOffset) {
        ScaledLabel digit = new ScaledLabel(font);
        // Column pitch is 43 with a 9-unit left inset. draw() draws the tiles at the same offsets, so
        // change both together.
        float x = 9.0f + 43.0f * column;
        // setText later overrides y with a fixed extra 2 units, whatever yOffset was passed here.
        float y = 10.0f + ScaledLabel.yOffset + yOffset;
        digit.setBounds(x, y, 43.0f, 66.0f);
        digit.setScaleFactor(48.0f);
        digit.setAlignment(Align.center);
        return digit;
    }

    private void loadResources(Assets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();
        background= SpriteFactory.newNinePatch(uiAtlas.findRegion("win_score_bg"), 12, 12, 0,
                0);
        digitBackground = uiAtlas.findRegion("win_score_num_bg");
        digitHighlight = uiAtlas.findRegion("win_score_num_highlight");
        font = assets.getFontTwo();
    }

    ScaledLabel createDigitAt(int column) {
        return createDigit(column, 0.0f);
    }

    public void setText(CharSequence text) {
        int textLength = text.length();
        // grow the pool of digit labels when the text is longer than before
        for (int i = digits.size; i < textLength; i++) {
            ScaledLabel digit = createDigitAt(i);
            addActor(digit);
            digits.add(digit);
        }
        for (int i = 0; i < textLength; i++) {
            ScaledLabel digit = digits.get(i);
            digit.setVisible(true);
            digit.setText(text.subSequence(i, i + 1));
            digit.setY(10.0f + ScaledLabel.yOffset + 2.0f);
        }
        // Labels past the text length stay in the pool and get setVisible(false) rather than being
        // removed.
        for (int i = textLength; i < digits.size; i++) {
            ScaledLabel digit = digits.get(i);
            digit.setVisible(false);
            digit.setY(10.0f + ScaledLabel.yOffset + 2.0f);
        }
        // The width is the 9-unit inset on each side plus 43 per character; for five characters
        // that is 18 + 215 = 233.
        setSize(18.0f + 43.0f * textLength, 84.0f);
        count = textLength;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = getX();
        float y = getY();
        // The panel extends 2 units past the group bounds on every side.
        background.draw(batch, x - 2.0f, y - 2.0f, getWidth() + 4.0f, getHeight() + 4.0f);
        for (int i = 0; i < count; i++) {
            RegionDrawer.draw(batch, digitBackground, x + 9.0f + 43.0f * i, y
                    + 10.0f);
        }
        // The labels are drawn between the tile backgrounds and the highlights.
        super.draw(batch, parentAlpha);
        for (int i = 0; i < count; i++) {
            RegionDrawer.draw(batch, digitHighlight, x + 9.0f + 43.0f * i, y
                    + 10.0f);
        }
    }
}
