package com.prileren.klondike.board;

import com.badlogic.gdx.math.b_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.menu.MainMenu;
import com.prileren.klondike.board.status.StatusBar;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScreenStage;

import d.a.a.u.a.k.a_2;
import d.a.a.u.a.l.c_2;

/**
 * Board backdrop. refresh() recomputes its position from ScreenStage.viewWidth and viewHeight, and
 * its scale from the Hud.
 */
public class GameStage extends a_2 implements Refreshable {
    private final Assets resources;
    private GameScreen game;
    private StatusBar primaryPile;
    private MainMenu secondaryPile;

    public GameStage(final GameScreen game) {
        resources = game.getAdController();
        this.game = game;
        initLayout();
        h0(480, 800);
        X(K() / 2, B() / 2);
        v(new c_2() {
            @Override
            public void l(d.a.a.u.a.f_2 event, float x, float y) {
                super.l(event, x, y);

                // Horizontal mode only. A tap swaps which of the status bar and main menu is
                // shown. Both are fetched from the Hud on the first tap and cached.
                if (GameScreen.horizontal) {
                    if (primaryPile == null) {
                        primaryPile = game.getHud().getStatusBar();
                    }
                    if (secondaryPile == null) {
                        secondaryPile = game.getHud().getMainMenu();
                    }
                    primaryPile.w();
                    secondaryPile.w();
                    // The bar that reports P() leaves by -120 over 0.3 s. The other bar starts 120
                    // below its rest offset and rises back to it.
                    if (primaryPile.P()) {
                        primaryPile.t(d.a.a.u.a.j.a_2.u(d.a.a.u.a.j.a_2.i(0, -120, 0.3f, b_2.q), d.a.a.u.a.j.a_2.g()));
                        secondaryPile.k0(true);
                        secondaryPile.n0(MainMenu.BAR_OFFSET - 120);
                        secondaryPile.t(d.a.a.u.a.j.a_2.k(secondaryPile.L(), MainMenu.BAR_OFFSET, 0.3f, b_2.q));
                    } else {
                        secondaryPile.t(d.a.a.u.a.j.a_2.u(d.a.a.u.a.j.a_2.i(0, -120, 0.3f, b_2.q), d.a.a.u.a.j.a_2.g()));
                        primaryPile.k0(true);
                        primaryPile.n0(StatusBar.ROW_OFFSET - 120);
                        primaryPile.t(d.a.a.u.a.j.a_2.k(secondaryPile.L(), StatusBar.ROW_OFFSET, 0.3f, b_2.q));
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        b0((ScreenStage.viewWidth - K()) / 2, (ScreenStage.viewHeight - B()) / 2);

        // When I() is null, the Hud is passed to i0, so stage is never null below.
        d.a.a.u.a.h stage = I();
        if (stage == null) {
            stage = game.getHud();
            i0(stage);
        }
        // Uses the larger of the two ratios to the 480x800 base. For example, 960 and 1000 give
        // max(2.0, 1.25) = 2.0.
        float scale = Math.max(stage.y() / 480, stage.w() / 800);
        e0(scale, scale);
    }

    public void initLayout() {
        t0(new d.a.a.u.a.l.j(resources.getBackground()));
    }
}
