package com.prileren.klondike.board.status;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.widget.RefreshableGroup;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

import d.a.a.u.a.e_2;
import d.a.a.u.a.h;
import d.a.a.u.a.i;

/**
 * Top bar with score, time and moves columns. refresh() moves it between the landscape and
 * portrait layers of the HUD.
 */
public class StatusBar extends RefreshableGroup {
    public static float ROW_OFFSET = 20.0f;

    private final GameScreen game;

    private d.a.a.u.a.k.a_2 background;
    private d.a.a.u.a.b_2 scoreDeltaLabel;
    private d.a.a.u.a.b_2 timeLabel;
    private d.a.a.u.a.b_2 movesLabel;
    private d.a.a.u.a.b_2 scoreTitle;
    private d.a.a.u.a.k.b_2 timeTitle;
    private d.a.a.u.a.b_2 movesTitle;

    public StatusBar(GameScreen game) {
        this.game = game;
        loadBackground(game.getAdController());
        // Fixed 480 wide. The background is offset by half the difference, so a 460-wide
        // background gets 10.
        h0(480.0f, background.B());
        background.m0((K() - background.K()) / 2.0f);
        j0(i.disabled);
        D0(false);

        // These x values and the labels' own 110, 224 and 400 must match the time-shown layout in
        // s().
        scoreTitle = createTitle(game, "Punkte:", 38.0f);
        s0(scoreTitle);

        timeTitle = createTitle(game, "Zeit:", 197.0f);
        s0(timeTitle);

        movesTitle = createTitle(game, "Züge:", 342.0f);
        s0(movesTitle);

        scoreDeltaLabel = new ScoreDeltaLabel(game);
        s0(scoreDeltaLabel);

        timeLabel = new TimeLabel(game);
        s0(timeLabel);

        movesLabel = new MoveCounterLabel(game);
        s0(movesLabel);
    }

    private static ScaledLabel createTitle(GameScreen game, CharSequence text, float x) {
        com.badlogic.gdx.graphics.g2d.a_2 font = game.getAdController().getTitleFont();
        ScaledLabel label = new ScaledLabel(text, font);
        label.B0(0.5f);
        label.U(x, 10.0f, label.y0().a, 40.0f);
        return label;
    }

    private void drawBackdrop(com.badlogic.gdx.graphics.g2d.d_2 batch) {
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        drawBackdrop(batch);
        super.x(batch, parentAlpha);
    }

    private void loadBackground(Assets assets) {
        background = new d.a.a.u.a.k.a_2(assets.getUiAndroidAtlas().b("topbar_bg"));
        s0(background);
    }

    @Override
    public void refresh() {
        if (GameScreen.horizontal) {
            b0((ScreenStage.viewWidth - K()) / 2.0f, ROW_OFFSET);
            e_2 actor = game.getHud().getLandscapeLayer();
            // Moves this bar only when E() is not already the target layer.
            if (E() != actor) {
                actor.t0(game.getHud().getLandscapeAnchor(), this);
            }
            b0((ScreenStage.viewWidth - K()) / 2.0f, 6.0f);

            // In landscape k0(false) is called only when the anchor's P() holds; otherwise
            // visibility is left as it is.
            if (game.getHud().getLandscapeAnchor().P()) {
                k0(false);
            }
        } else {
            k0(true);

            e_2 actor = game.getHud().getPortraitLayer();
            if (E() != actor) {
                actor.t0(game.getHud().getPortraitAnchor(), this);
            }

            // Same fallback as above: with no I(), the HUD is attached first. With a stage B() of
            // 800 and a bar of 60 the bar goes to y = 740.
            h screen = I();
            if (screen == null) {
                screen = game.getHud();
                i0(screen);
            }

            // Pin to the top of the stage
            b0(0.0f, screen.x().B() - B());
        }
    }

    @Override
    public void s(float delta) {
        super.s(delta);

        // Show or hide the time column and re-space the others
        if (game.getSettings().isTimeShown()) {
            // Positions change only when the column's state flips, not on every frame.
            if (timeLabel.P() == false) {
                if (timeTitle != null) {
                    timeTitle.k0(true);
                }
                timeLabel.k0(true);

                scoreTitle.m0(38.0f);
                scoreDeltaLabel.m0(110.0f);
                movesTitle.m0(342.0f);
                movesLabel.m0(400.0f);
            }
        } else {
            if (timeLabel.P()) {
                if (timeTitle != null) {
                    timeTitle.k0(false);
                }
                timeLabel.k0(false);

                // Without the time column, score moves right 60 (38 to 98, 110 to 170) and moves
                // shift left 60 (342 to 282, 400 to 340).
                scoreTitle.m0(98.0f);
                scoreDeltaLabel.m0(170.0f);
                movesTitle.m0(282.f);
                movesLabel.m0(340.0f);
            }
        }
    }
}
