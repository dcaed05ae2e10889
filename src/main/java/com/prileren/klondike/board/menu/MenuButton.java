package com.prileren.klondike.board.menu;

import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

/**
 * One button of the bottom menu. Its type (0 to 4) picks the icon, and only type 4 also has a grey
 * icon.
 */
public class MenuButton extends LockedGroup {
    private GameScreen game;
    private int type;
    private e_2.b_2 icon;
    private e_2.b_2 greyIcon;

    public MenuButton(GameScreen game, int type, int index) {
        this.game = game;
        this.type = type;
        loadIcons(game.getAdController());
        // Buttons step 88 apart from 18, so index 2 gives 18 + 176 = 194.
        U(18 + index * 88, 22.0f, 90.0f, 64.0f);
    }

    private e_2.b_2 currentIcon() {
        // The undo button shows the grey icon whenever the board cannot undo.
        if (type == 4 && game.getBoard().canUndo() == false) {
            return greyIcon;
        }
        return icon;
    }

    private void loadIcons(Assets assets) {
        e_2 atlas = assets.getUiAndroidAtlas();
        // Only types 0 to 4 assign an icon; any other type leaves it null.
        switch (type) {
            case 0:
                icon = atlas.b("setting");
                break;
            case 1:
                icon = atlas.b("daily");
                break;
            case 2:
                icon = atlas.b("game");
                break;
            case 3:
                icon = atlas.b("prompt");
                break;
            case 4:
                icon = atlas.b("revoke");
                greyIcon = atlas.b("revoke_grey");
                break;
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public void x(d_2 batch, float parentAlpha) {
        d.a.a.r.b_2 color = null;

        // Pressed buttons are drawn semi-transparent
        if (isPressed()) {
            color = batch.k();
            batch.q(color.p, color.q, color.r, 0.7f);
        }

        e_2.b_2 region = currentIcon();

        float x = L() + (K() - region.n) / 2.0f;
        // Centers the icon in the part above a 20-unit bottom strip; with B() = 64 and o = 30 it
        // sits at M() + 20 + 7.
        float y = M() + 20.0f + (B() - 20.0f - region.o) / 2.0f;

        RegionDrawer.draw(batch, region, x, y);

        // Only the alpha is changed. Afterwards it is set to 1.0 with the same p, q and r.
        if (color != null) {
            batch.q(color.p, color.q, color.r, 1.0f);
        }
    }
}
