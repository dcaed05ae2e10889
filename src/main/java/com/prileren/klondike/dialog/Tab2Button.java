/*
 * Works like Tab1Button but with a wider 208x54 box, scale 20 and the dialog_tab2 images. Clicking
 * an unselected tab sets its index on the shared TabModel, and each draw chooses the text color
 * and overlay from the model's current tab.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.ColorUtils;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedLabel;
import com.prileren.klondike.widget.ScaledLabel;

public class Tab2Button extends LockedLabel {
    /**
     * Static, so every Tab2Button shares this one Color instance.
     */
    private static Color selectedColor = ColorUtils.rgb(0x0d, 0x2c, 0x1b);

    private TabModel selector;
    private int tabIndex;

    private TextureAtlas.AtlasRegion tabRegion;
    private TextureAtlas.AtlasRegion tabPressedRegion;

    public Tab2Button(TabModel selector, Assets assets, CharSequence text, int index) {
        super(text, assets.getFontTwo());

        this.selector = selector;
        this.tabIndex = index;

        loadImages(assets);

        setSize(208, 54);

        setScaleFactor(20);
    }

    private void loadImages(Assets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();
        tabRegion = uiAtlas.findRegion("dialog_tab2");
        tabPressedRegion = uiAtlas.findRegion("dialog_tab2_pressed");
    }

    @Override
    protected void drawOverlay(Batch batch, float parentAlpha) {
        // The overlay is placed at getX() and 5 plus ScaledLabel.yOffset below getY(), with no
        // centring against the 208-wide box.
        if (selector.getCurrentTab() != tabIndex) {
            // The overlay is drawn only on unselected tabs, with the pressed image while
            // isClickPressed() is true.
            RegionDrawer.draw(batch, isClickPressed() ? tabPressedRegion : tabRegion, getX(), getY() - 5 - ScaledLabel.yOffset);
        }
    }

    @Override
    public boolean handleClick() {
        // A click on the tab that is already current changes nothing, yet it is still reported as
        // handled.
        if (selector.getCurrentTab() != tabIndex) {
            selector.setCurrentTab(tabIndex);
        }
        return true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (selector.getCurrentTab() != tabIndex) {
            // Set on every draw before super.draw, so the selected color follows the current tab.
            getStyle().fontColor = null;
        } else {
            getStyle().fontColor = selectedColor;
        }

        super.draw(batch, parentAlpha);
    }
}
