/*
 * Draws a 390x50 daily progress bar: a background nine-patch, a fill that grows with
 * completed/total, and tick lines and trophies at 10, 20 and total, with child labels for the tick
 * values and a "completed/total" text. setTotal calls updateLayout, which computes the tick x
 * values and trackWidth that draw reads. setCompleted only rebuilds the progress text. Because
 * draw divides by total for the fill, setTotal must run before any draw with completed above 0.
 * One StringBuilder is reused by both text updates, and each clears it before writing.
 */
package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class DailyProgressBar extends Group {
    /**
     * Static, so every bar shares these three tick-label colors.
     */
    private static Color bronzeColor = ColorUtils.rgb(236,114, 53);
    private static Color silverColor = ColorUtils.rgb(180, 180, 180);
    private static Color goldColor = ColorUtils.rgb(239, 220, 62);

    private int total;
    private int completed;

    /**
     * Set only in updateLayout. It is the scaled track width, and both the tick positions and the
     * fill width are fractions of it.
     */
    private float trackWidth;
    private float bronzeX;
    private float goldX;
    private float silverX;

    private NinePatch barBackground;
    private NinePatch barFill;
    private TextureAtlas.AtlasRegion bronzeLine;
    private TextureAtlas.AtlasRegion silverLine;
    private TextureAtlas.AtlasRegion goldLine;
    private TextureAtlas.AtlasRegion bronzeTrophy;
    private TextureAtlas.AtlasRegion silverTrophy;
    private TextureAtlas.AtlasRegion goldTrophy;

    /**
     * Capacity 2 is only a starting size; longer text such as "12/30" makes the builder grow.
     */
    private StringBuilder progressText = new StringBuilder(2);

    private ScaledLabel bronzeLabel;
    private ScaledLabel silverLabel;
    private ScaledLabel totalLabel;
    private ScaledLabel progressLabel;

    public DailyProgressBar(GameScreen game) {
        loadTextures(game.getAssets());

        setSize(390, 50);

        // Without a transform, libGDX draws the children at the group's offset but does not apply
        // its scale, which is why draw multiplies by scaleX and scaleY itself.
        setTransform(false);

        // The "10" and "20" labels match the multipliers 10 and 20 that updateLayout uses for
        // bronzeX and silverX.
        bronzeLabel = createTickLabel(game, "10", bronzeColor);
        addActor(bronzeLabel);

        silverLabel = createTickLabel(game, "20", silverColor);
        addActor(silverLabel);

        // Starts with null text; updateLayout writes total into it.
        totalLabel = createTickLabel(game, null, goldColor);
        addActor(totalLabel);

        progressLabel = createProgressLabel(game);
        addActor(progressLabel);
    }

    /**
     * The label is 60 wide and centered. updateLayout puts its left edge at trackWidth/2 + 8 - 30,
     * so its middle sits on the track middle. Example: trackWidth 364 gives x 160 and a center at
     * 190.
     */
    private static ScaledLabel createProgressLabel(GameScreen game) {
        BitmapFont font = game.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel(font);
        label.setSize(60, 12);
        label.setScaleFactor(12);
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * Tick labels are 24 wide and right-aligned. Placed at tickX - 39, their right edge ends 15
     * left of the tick.
     */
    private static ScaledLabel createTickLabel(GameScreen game, CharSequence text, Color color) {
        BitmapFont font = game.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel(text, font, color);
        label.setSize(24, 12);
        label.setScaleFactor(12);
        label.setAlignment(Align.right);
        return label;
    }

    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        barBackground = SpriteFactory.newNinePatch(atlas.findRegion("daily_progress_bg"), 6, 6, 0, 0);
        barFill = SpriteFactory.newNinePatch(atlas.findRegion("daily_progress"), 4, 4, 0, 0);
        bronzeLine = atlas.findRegion("daily_progress_bronze_line");
        silverLine = atlas.findRegion("daily_progress_silver_line");
        goldLine = atlas.findRegion("daily_progress_gold_line");
        bronzeTrophy = atlas.findRegion("daily_progress_bronze");
        silverTrophy = atlas.findRegion("daily_progress_silver");
        goldTrophy = atlas.findRegion("daily_progress_gold");
    }

    /**
     * Rebuilds the text as completed, a slash, then total, for example 12/30.
     */
    private void updateProgressText() {
        progressText.setLength(0);
        progressText.append(completed);
        progressText.append('/');
        progressText.append(total);
        progressLabel.setText(progressText);
    }

    public void setCompleted(int completed) {
        this.completed = completed;
        updateProgressText();
    }

    /**
     * Only the layout and the total label are refreshed here. The "completed/total" text keeps its
     * old total until the next setCompleted call.
     */
    public void setTotal(int total) {
        this.total = total;
        updateLayout();
    }

    /**
     * The fill in draw() starts at 8 and is trackWidth/total*completed wide, so it ends exactly on
     * bronzeX at 10 and silverX at 20. Example: width 330, total 30 gives bronzeX 118, silverX
     * 228, goldX 338.
     */
    public void updateLayout() {
        // At scale 1 this gives 390 - 26 = 364, so the track runs from x+8 to x+372.
        float width = (getWidth() - 26) * getScaleX();
        trackWidth = width;

        // The horizontal layout shifts the whole bar to the right
        final float hOffset;
        if (GameScreen.horizontal) {
            // This must match the 36.5 shift in draw, so that the labels stay aligned with the
            // drawn bar.
            hOffset = 73 / 2f;
        } else {
            hOffset = 0;
        }

        bronzeX = width / total * 10 + 8;
        silverX = width / total * 20 + 8;
        goldX = width + 8;

        // The builder shared with updateProgressText is cleared here before total is written for
        // the gold label.
        progressText.setLength(0);
        progressText.append(total);
        totalLabel.setText(progressText);

        // The labels sit at y 30, above the 23-high background that starts at y+4.
        bronzeLabel.setPosition(bronzeX - 39 + hOffset, 30);
        silverLabel.setPosition(silverX - 39 + hOffset, 30);
        totalLabel.setPosition(goldX - 39 + hOffset, 30);
        float progressX = trackWidth / 2f + 8 - 30;
        progressLabel.setPosition(progressX + hOffset, 9);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // lineOffset is subtracted only from the tick lines' x. It moves them 2 left in the
        // horizontal layout.
        final float hOffset;
        final float lineOffset;
        if (GameScreen.horizontal) {
            hOffset = 73 / 2f;
            lineOffset = 2;
        } else {
            hOffset = 0;
            lineOffset = 0;
        }
        // At scale 1 the background is 368 wide, from x+6 to x+374. It extends 2 past each end of
        // the 364-wide track where the fill runs.
        barBackground.draw(batch, x + 6 + hOffset, y + 4, (getWidth() - 22) * scaleX, 23 * scaleY);

        // With nothing completed the fill is skipped. A zero-width nine-patch is never drawn.
        if (completed > 0) {
            // trackWidth already includes scaleX, so the fill width is not scaled again.
            float fillWidth = trackWidth / total * completed;
            barFill.draw(batch, x + 8 + hOffset, y + 6, fillWidth, 19 * scaleY);
        }

        // Each tick line is drawn 3 left of its tick x, and in the horizontal layout 2 further
        // left.
        RegionDrawer.drawRotated(batch, bronzeLine, x + bronzeX - 3 + hOffset - lineOffset, y + 6, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, silverLine, x + silverX - 3 + hOffset - lineOffset, y + 6, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, goldLine, x + goldX - 3 + hOffset - lineOffset, y + 6, 0, 0, scaleX, scaleY, 0);

        // Trophies sit 16 left of their tick and 21 above the bar bottom. They get no lineOffset.
        RegionDrawer.drawRotated(batch, bronzeTrophy, x + bronzeX - 8 * 2 + hOffset, y + 6 + 15, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, silverTrophy, x + silverX - 8 * 2 + hOffset, y + 6 + 15, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, goldTrophy, x + goldX - 8 * 2 + hOffset, y + 6 + 15, 0, 0, scaleX, scaleY, 0);

        // The children (the four labels) are drawn last, on top of the bar.
        super.draw(batch, parentAlpha);
    }
}
