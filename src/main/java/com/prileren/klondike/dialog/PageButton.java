/*
 * Draws and clicks a 48x48 paging arrow for a PageNavigator, with direction -1 meaning previous
 * and any other value meaning next. Drawing and clicking both ask the navigator whether a page
 * exists and whether moving there is allowed. With no page nothing is drawn, and a page that is
 * not allowed shows the disabled image. Only when both hold does a click move.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

public class PageButton extends LockedGroup {
    private PageNavigator navigator;
    // -1 pages backwards, anything else pages forwards
    private int direction;

    /**
     * Picked once in the constructor by direction; findRegion returns null for a name the atlas
     * lacks.
     */
    public TextureAtlas.AtlasRegion normal;
    public TextureAtlas.AtlasRegion pressed;
    public TextureAtlas.AtlasRegion disabled;

    public PageButton(PageNavigator navigator, Assets assets, int direction) {
        this.navigator = navigator;
        this.direction = direction;

        loadRegions(assets);

        setSize(48, 48);
    }

    private void loadRegions(Assets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();
        if (direction == -1) {
            normal = uiAtlas.findRegion("previous");
            pressed = uiAtlas.findRegion("previous_pressed");
            disabled = uiAtlas.findRegion("previous_disabled");
        } else {
            normal = uiAtlas.findRegion("next");
            pressed = uiAtlas.findRegion("next_pressed");
            disabled = uiAtlas.findRegion("next_disabled");
        }
    }

    /**
     * Returns true even when no move happens, so the click always counts as consumed.
     */
    @Override
    public boolean handleClick() {
        if (direction == -1) {
            if (navigator.hasPrevious() && navigator.allowsPrevious()) {
                navigator.previous();
            }
        } else {
            if (navigator.hasNext() && navigator.allowsNext()) {
                navigator.next();
            }
        }
        return true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureAtlas.AtlasRegion region;
        if (direction == -1) {
            if (!navigator.hasPrevious()) {
                return;
            }

            if (navigator.allowsPrevious()) {
                // The pressed image appears only while the click is held and moving is allowed.
                region = isClickPressed() ? pressed : normal;
            } else {
                region = disabled;
            }
        } else {
            if (!navigator.hasNext()) {
                return;
            }

            if (navigator.allowsNext()) {
                region = isClickPressed() ? pressed : normal;
            } else {
                region = disabled;
            }
        }
        // Centred by half the size difference: a getWidth() of 48 and an originalWidth of 32 give an offset of 8.
        RegionDrawer.draw(batch, region, getX() + (getWidth() - region.originalWidth) / 2, getY() + (getHeight() - region.originalHeight) / 2);
    }
}
