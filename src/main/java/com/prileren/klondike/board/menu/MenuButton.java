/*
 * Draws a single icon button for the main menu, with no child actors. The type chooses the icon,
 * and the index sets the x slot in a row of 88-unit steps. draw centers the icon above a bottom
 * strip, swaps in a grey undo icon while the board has no history, and lowers alpha while the
 * button is pressed.
 */
package com.prileren.klondike.board.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

public class MenuButton extends LockedGroup {
    private GameScreen game;
    /**
     * The value the menu's handle switches on; 0 to 4 each pick an icon and an action.
     */
    private int type;
    private TextureAtlas.AtlasRegion icon;
    private TextureAtlas.AtlasRegion greyIcon;

    public MenuButton(GameScreen game, int type, int index) {
        this.game = game;
        this.type = type;
        loadIcons(game.getAssets());
        // Index 0 to 4 gives x 18, 106, 194, 282 and 370. Each button is 90 wide, so neighbours
        // overlap by 2 units.
        setBounds(18 + index * 88, 22.0f, 90.0f, 64.0f);
    }

    private TextureAtlas.AtlasRegion currentIcon() {
        // Checked on every draw, so the undo icon follows the board's history with no refresh
        // call.
        if (type == 4 && game.getBoard().hasHistory() == false) {
            return greyIcon;
        }
        return icon;
    }

    private void loadIcons(Assets assets) {
        TextureAtlas atlas = assets.getUiAndroidAtlas();
        // Only types 0 to 4 set icon, and only type 4 sets greyIcon.
        switch (type) {
            case 0:
                icon = atlas.findRegion("setting");
                break;
            case 1:
                icon = atlas.findRegion("daily");
                break;
            case 2:
                icon = atlas.findRegion("game");
                break;
            case 3:
                icon = atlas.findRegion("prompt");
                break;
            case 4:
                icon = atlas.findRegion("revoke");
                greyIcon = atlas.findRegion("revoke_grey");
                break;
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = null;

        // Pressed buttons are drawn semi-transparent
        if (isClickPressed()) {
            color = batch.getColor();
            batch.setColor(color.r, color.g, color.b, 0.7f);
        }

        TextureAtlas.AtlasRegion region = currentIcon();

        // Centers the icon horizontally; for example, width 90 with an icon 50 wide gives getX() +
        // 20.
        float x = getX() + (getWidth() - region.originalWidth) / 2.0f;
        // Centers the icon in the part above a 20-unit bottom strip; with getHeight() = 64 and originalHeight = 30 it
        // sits at getY() + 20 + 7.
        float y = getY() + 20.0f + (getHeight() - 20.0f - region.originalHeight) / 2.0f;

        RegionDrawer.draw(batch, region, x, y);

        // Only the alpha is changed. Afterwards it is set to 1.0 with the same r, g and b.
        if (color != null) {
            batch.setColor(color.r, color.g, color.b, 1.0f);
        }
    }
}
