/*
 * Base for the theme-picker buttons: a 64 by 96 group that draws its subclass's content and then
 * layers atlas overlays on top. draw calls drawContent first. It then adds the pressed overlay
 * while a click is held and the selected overlay when isSelected reports true, so both can appear
 * at once.
 */
package com.prileren.klondike.theme;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

/**
 * A button that shows one theme option and marks it when pressed or selected.
 */
public abstract class AbstractThemeButton extends LockedGroup {

    private AtlasRegion pressedOverlay;
    private AtlasRegion selectedOverlay;

    public AbstractThemeButton(GameScreen game) {
        loadOverlays(game.getAssets());
        setSize(64f, 96f);
    }

    private void loadOverlays(Assets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();
        pressedOverlay = uiAtlas.findRegion("themes_pressed");
        selectedOverlay = uiAtlas.findRegion("themes_selected");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Content goes first so the overlays draw over it.
        drawContent(batch);
        if (isClickPressed()) {
            // The pressed frame is offset 2.5 units left and down from the button origin; the
            // selected frame below uses 6.5.
            RegionDrawer.draw(batch, pressedOverlay, getX() - 2.5f, getY() - 2.5f);
        }
        if (isSelected()) {
            RegionDrawer.draw(batch, selectedOverlay, getX() - 6.5f, getY() - 6.5f);
        }
    }

    protected abstract void drawContent(Batch batch);

    /**
     * @return True if this button is the selected one.
     */
    public abstract boolean isSelected();
}
