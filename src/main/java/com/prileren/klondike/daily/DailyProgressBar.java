package com.prileren.klondike.daily;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.ScaledLabel;

/**
 * Progress bar with tick marks at 10 and 20 and at the total. It assumes total is positive,
 * because positions divide by it.
 */
public class DailyProgressBar extends d.a.a.u.a.e_2 {
    private static d.a.a.r.b_2 bronzeColor = ColorUtils.rgb(236,114, 53);
    private static d.a.a.r.b_2 silverColor = ColorUtils.rgb(180, 180, 180);
    private static d.a.a.r.b_2 goldColor = ColorUtils.rgb(239, 220, 62);

    private int total;
    private int completed;

    private float trackWidth;
    private float bronzeX;
    private float goldX;
    private float silverX;

    private com.badlogic.gdx.graphics.g2d.c_2 barBackground;
    private com.badlogic.gdx.graphics.g2d.c_2 barFill;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 bronzeLine;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 silverLine;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 goldLine;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 bronzeTrophy;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 silverTrophy;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 goldTrophy;

    /**
     * Shared by updateProgressText and updateLayout. Each one clears it before writing.
     */
    private StringBuilder progressText = new StringBuilder(2);

    private ScaledLabel bronzeLabel;
    private ScaledLabel silverLabel;
    private ScaledLabel totalLabel;
    private ScaledLabel progressLabel;

    public DailyProgressBar(GameScreen game) {
        loadTextures(game.getAdController());

        h0(390, 50);

        D0(false);

        bronzeLabel = createTickLabel(game, "10", bronzeColor);
        s0(bronzeLabel);

        silverLabel = createTickLabel(game, "20", silverColor);
        s0(silverLabel);

        totalLabel = createTickLabel(game, null, goldColor);
        s0(totalLabel);

        progressLabel = createProgressLabel(game);
        s0(progressLabel);
    }

    private static ScaledLabel createProgressLabel(GameScreen game) {
        com.badlogic.gdx.graphics.g2d.a_2 font = game.getAdController().getFontOne();
        ScaledLabel label = new ScaledLabel(font);
        label.h0(60, 12);
        label.setScaleFactor(12);
        label.z0(1);
        return label;
    }

    private static ScaledLabel createTickLabel(GameScreen game, CharSequence text, d.a.a.r.b_2 color) {
        com.badlogic.gdx.graphics.g2d.a_2 font = game.getAdController().getFontOne();
        ScaledLabel label = new ScaledLabel(text, font, color);
        label.h0(24, 12);
        label.setScaleFactor(12);
        label.z0(16);
        return label;
    }

    private void loadTextures(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2 atlas = assets.getUiAtlas();
        barBackground = SpriteFactory.newSprite(atlas.b("daily_progress_bg"), 6, 6, 0, 0);
        barFill = SpriteFactory.newSprite(atlas.b("daily_progress"), 4, 4, 0, 0);
        bronzeLine = atlas.b("daily_progress_bronze_line");
        silverLine = atlas.b("daily_progress_silver_line");
        goldLine = atlas.b("daily_progress_gold_line");
        bronzeTrophy = atlas.b("daily_progress_bronze");
        silverTrophy = atlas.b("daily_progress_silver");
        goldTrophy = atlas.b("daily_progress_gold");
    }

    /**
     * The total in this text is only refreshed here, so call setCompleted after setTotal to keep
     * "completed/total" current.
     */
    private void updateProgressText() {
        progressText.setLength(0);
        progressText.append(completed);
        progressText.append('/');
        progressText.append(total);
        progressLabel.D0(progressText);
    }

    public void setCompleted(int completed) {
        this.completed = completed;
        updateProgressText();
    }

    public void setTotal(int total) {
        this.total = total;
        updateLayout();
    }

    /**
     * The fill in x() starts at 8 and is trackWidth/total*completed wide, so it ends exactly on
     * bronzeX at 10 and silverX at 20. Example: width 330, total 30 gives bronzeX 118, silverX
     * 228, goldX 338.
     */
    public void updateLayout() {
        float width = (K() - 26) * G();
        trackWidth = width;

        // The horizontal layout shifts the whole bar to the right
        final float hOffset;
        if (GameScreen.horizontal) {
            hOffset = 73 / 2f;
        } else {
            hOffset = 0;
        }

        bronzeX = width / total * 10 + 8;
        silverX = width / total * 20 + 8;
        goldX = width + 8;

        // Reuses progressText for the total. It is rewritten as "completed/total" on the next
        // setCompleted.
        progressText.setLength(0);
        progressText.append(total);
        totalLabel.D0(progressText);

        bronzeLabel.b0(bronzeX - 39 + hOffset, 30);
        silverLabel.b0(silverX - 39 + hOffset, 30);
        totalLabel.b0(goldX - 39 + hOffset, 30);
        // 30 is half of the 60 given to the label in createProgressLabel.
        float progressX = trackWidth / 2f + 8 - 30;
        progressLabel.b0(progressX + hOffset, 9);
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        float x = L();
        float y = M();
        float scaleX = G();
        float scaleY = H();
        // vOffset is subtracted only from the tick lines' x. It moves them 2 left in the
        // horizontal layout.
        final float hOffset;
        final float vOffset;
        if (GameScreen.horizontal) {
            hOffset = 73 / 2f;
            vOffset = 2;
        } else {
            hOffset = 0;
            vOffset = 0;
        }
        // Drawn first, so the fill, lines and trophies paint over it.
        barBackground.b(batch, x + 6 + hOffset, y + 4, (K() - 22) * scaleX, 23 * scaleY);

        // Skipped at zero, so no empty sprite is drawn. Example: trackWidth 330, total 30,
        // completed 15 gives a 165-wide fill.
        if (completed > 0) {
            float fillWidth = trackWidth / total * completed;
            barFill.b(batch, x + 8 + hOffset, y + 6, fillWidth * scaleX, 19 * scaleY);
        }

        RegionDrawer.drawRotated(batch, bronzeLine, x + bronzeX - 3 + hOffset - vOffset, y + 6, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, silverLine, x + silverX - 3 + hOffset - vOffset, y + 6, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, goldLine, x + goldX - 3 + hOffset - vOffset, y + 6, 0, 0, scaleX, scaleY, 0);

        RegionDrawer.drawRotated(batch, bronzeTrophy, x + bronzeX - 8 * 2 + hOffset, y + 6 + 15, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, silverTrophy, x + silverX - 8 * 2 + hOffset, y + 6 + 15, 0, 0, scaleX, scaleY, 0);
        RegionDrawer.drawRotated(batch, goldTrophy, x + goldX - 8 * 2 + hOffset, y + 6 + 15, 0, 0, scaleX, scaleY, 0);

        // Called last, so the labels added in the constructor come after the bar graphics.
        super.x(batch, parentAlpha);
    }
}
