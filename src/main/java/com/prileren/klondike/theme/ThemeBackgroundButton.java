/*
 * Theme button for one table background: it shows a thumbnail looked up by index in a fixed name
 * table, and a click switches the background setting and triggers reloads. The selection frame
 * comes from the base class, which asks isSelected whether the stored background equals this
 * index.
 */
package com.prileren.klondike.theme;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.GameSettings;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;

public class ThemeBackgroundButton extends AbstractThemeButton {

    /**
     * Index i maps to backgroundNames[i], so this order, not the numbers inside the names, decides
     * which thumbnail each index shows; an index outside 0 to 11 fails in loadThumbnail.
     */
    private static String[] backgroundNames = {
            "bg_thumb4",
            "bg_thumb3",
            "bg_thumb2",
            "bg_thumb1",
            "bg_thumb6",
            "bg_thumb5",
            "bg_thumb7",
            "bg_thumb12",
            "bg_thumb8",
            "bg_thumb11",
            "bg_thumb9",
            "bg_thumb10"
    };

    private GameScreen game;
    private int index;
    private AtlasRegion thumbnail;

    public ThemeBackgroundButton(GameScreen game, int index) {
        super(game);
        this.game = game;
        this.index = index;

        loadThumbnail(game.getAssets());
    }

    private void loadThumbnail(Assets assets) {
        thumbnail = assets.getUiAtlas().findRegion(backgroundNames[index]);
    }

    @Override
    public boolean handleClick() {
        GameSettings settings = game.getSettings();
        // The setting is written first, ahead of the asset reload and the game stage's reload,
        // neither of which is passed the index.
        if (settings.getBackground() != index) {
            settings.setBackground(index);
            game.getAssets().reloadBackground();
            game.getSessionTracker().onBackgroundChanged();
            game.getBoardStage().getGameStage().reloadBackground();
        }
        return true;
    }

    @Override
    protected void drawContent(Batch batch) {
        // The thumbnail is drawn 2 units below the button origin.
        RegionDrawer.draw(batch, thumbnail, getX(), getY() - 2);
    }

    @Override
    public boolean isSelected() {
        return game.getSettings().getBackground() == index;
    }
}
