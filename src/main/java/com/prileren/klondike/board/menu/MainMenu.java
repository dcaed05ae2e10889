package com.prileren.klondike.board.menu;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScaledLabel;
import com.prileren.klondike.widget.ScreenStage;

import d.a.a.u.a.c_2;
import d.a.a.u.a.d_2;
import d.a.a.u.a.e_2;
import d.a.a.u.a.i;

/**
 * Bottom menu bar with five buttons and their captions. It consumes DismissEvents from its
 * buttons.
 */
public class MainMenu extends e_2 implements d_2, Refreshable {
    /**
     * Mutable and read on every landscape refresh.
     */
    public static float BAR_OFFSET = 6.0f;

    private GameScreen game;

    private d.a.a.u.a.k.a_2 barBackground;

    public MainMenu(GameScreen game) {
        this.game = game;
        createBar(game.getAdController());
        // The -6 matches the portrait position set in refresh().
        U(0.0f, -6.0f, 480.0f, barBackground.B());
        barBackground.m0((K() - barBackground.K()) / 2.0f);
        j0(i.childrenOnly);
        D0(false);

        // Each button's type equals its index, so type order is also left-to-right order.
        MenuButton settingsBtn = new MenuButton(game, 0, 0);
        MenuButton dailyBtn = new MenuButton(game, 1, 1);
        MenuButton gameBtn = new MenuButton(game, 2, 2);
        MenuButton hintBtn = new MenuButton(game, 3, 3);
        MenuButton undoBtn = new MenuButton(game, 4, 4);

        s0(settingsBtn);
        s0(dailyBtn);
        s0(gameBtn);
        s0(hintBtn);
        s0(undoBtn);

        // Captions read their button's L, K and M, so the buttons must be built first. Their
        // constructors already place them.
        s0(createLabel(game, "MENÜ", settingsBtn));
        s0(createLabel(game, "TÄGL.", dailyBtn));
        s0(createLabel(game, "SPIELEN", gameBtn));
        s0(createLabel(game, "TIPP", hintBtn));
        s0(createLabel(game, "RÜCKG.", undoBtn));

        v(this);
    }

    private ScaledLabel createLabel(GameScreen game, CharSequence text, d.a.a.u.a.b_2 button) {
        com.badlogic.gdx.graphics.g2d.a_2 font = game.getAdController().getButtonFont();
        ScaledLabel label = new ScaledLabel(text, font);
        label.B0(0.5f);
        label.h0(label.a(), label.e());

        // Centered below the button
        label.b0(button.L() + (button.K() - label.K()) / 2.0f + 2, button.M() - 8.0f);
        label.z0(1);
        label.j0(i.disabled);

        return label;
    }

    /**
     * Every action hides the menu before doing anything else.
     */
    private void startDailyGame() {
        game.getMenuController().hide();
        game.setSpeed(2);
        game.getSessionTracker().trackDaily();
    }

    private void startNormalGame() {
        game.getMenuController().hide();
        game.setSpeed(1);
        game.getSessionTracker().trackNewGame();
    }

    private void showHint() {
        game.getMenuController().hide();
        game.getHud().startHint();
        game.getSessionTracker().trackHint();
    }

    private void openSettings() {
        game.getMenuController().hide();
        game.setSpeed(3);
        game.getSessionTracker().trackSettings();
    }

    private void undoMove() {
        game.getMenuController().hide();
        // An undo is tracked only when undo() reports success.
        if (game.getBoard().undo()) {
            game.getSessionTracker().trackUndo();
        }
    }

    private void createBar(com.prileren.klondike.asset.Assets assets) {
        barBackground = new d.a.a.u.a.k.a_2(assets.getUiAndroidAtlas().b("bar_bg"));
        s0(barBackground);
    }

    private void drawBackdrop(com.badlogic.gdx.graphics.g2d.d_2 batch) {

    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        drawBackdrop(batch);
        super.x(batch, parentAlpha);
    }

    @Override
    public boolean k(c_2 event) {
        // A DismissEvent from a MenuButton returns true even for an unknown type. Every other
        // event returns false.
        if (event instanceof DismissEvent) {
            d.a.a.u.a.b_2 button = event.d();
            if (button instanceof MenuButton) {
                MenuButton menu = (MenuButton)button;
                switch (menu.getType()) {
                    case 4:
                        undoMove();
                        break;
                    case 3:
                        showHint();
                        break;
                    case 2:
                        startNormalGame();
                        break;
                    case 1:
                        startDailyGame();
                        break;
                    case 0:
                        openSettings();
                        break;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void refresh() {
        // Landscape centers the bar by viewWidth and does not call k0. Portrait calls k0(true) and
        // uses the fixed (0, -6).
        if (GameScreen.horizontal) {
            b0((ScreenStage.viewWidth - K()) / 2.0f, BAR_OFFSET);
        } else {
            k0(true);
            b0(0.0f, -6.0f);
        }
    }
}
