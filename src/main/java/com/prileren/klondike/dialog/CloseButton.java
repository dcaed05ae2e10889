/*
 * A 60-by-60 button tied to one BaseDialog: it draws the pressed or normal close art according to
 * isClickPressed(), and a click calls the dialog's close(), which goes back on the dialog stage.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

public class CloseButton extends LockedGroup {
    private TextureAtlas.AtlasRegion closeTexture;
    private TextureAtlas.AtlasRegion closePressedTexture;
    private BaseDialog dialog;

    public CloseButton(Assets assets, BaseDialog dialog) {
        super();
        this.dialog = dialog;
        loadTextures(assets);
        // BaseDialog aligns the button from this size; a 60-wide button on a 398-wide dialog gets
        // an X of 330.
        setSize(60, 60);
    }

    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        closeTexture = atlas.findRegion("close");
        closePressedTexture = atlas.findRegion("close_pressed");
    }

    /**
     * A click closes the owning dialog and counts as handled.
     */
    @Override
    public boolean handleClick() {
        dialog.close();
        return true;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // The pressed or normal art is offset by 23 and 13 from getX() and getY().
        RegionDrawer.draw(batch, isClickPressed() ? closePressedTexture : closeTexture,
                getX() + 23, getY() + 13);
    }
}
