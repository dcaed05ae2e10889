package com.prileren.klondike.board;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.LockedGroup;
import com.prileren.klondike.widget.Refreshable;

import d.a.a.u.a.b_2;

public class StockView extends LockedGroup implements Refreshable {
    private GameScreen game;

    public StockView(GameScreen game) {
        this.game = game;
    }

    /**
     * Every call deals or recycles through the board before reporting locked, so this query always
     * has that side effect.
     */
    @Override
    public boolean isLocked() {
        game.getBoard().dealOrRecycle();
        return true;
    }

    @Override
    protected void i0(d.a.a.u.a.h stage) {
        super.i0(stage);

        if (stage != null)
            refresh();
    }

    @Override
    public void refresh() {
        Hud hud = (Hud) I();
        if (hud == null) {
            hud = game.getHud();
            i0(hud);
        }

        b_2 pile = hud.getPile(0);
        U(pile.L(), pile.M(), pile.K(), pile.B());
    }

    /**
     * Re-reads pile 0's M() every frame, so this view follows it between refreshes.
     */
    @Override
    public void s(float delta) {
        super.s(delta);
        n0(((Hud) I()).getPile(0).M());
    }
}
