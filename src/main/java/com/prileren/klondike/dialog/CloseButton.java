package com.prileren.klondike.dialog;

import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

public class CloseButton extends LockedGroup {
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 closeTexture;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 closePressedTexture;
    private BaseDialog dialog;

    public CloseButton(Assets assets, BaseDialog dialog) {
        super();
        this.dialog = dialog;
        loadTextures(assets);
        h0(60, 60);
    }

    private void loadTextures(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2 atlas = assets.t();
        closeTexture = atlas.b("close");
        closePressedTexture = atlas.b("close_pressed");
    }

    /**
     * Asking for the lock state closes the owning dialog as a side effect and always returns true.
     */
    @Override
    public boolean isLocked() {
        dialog.close();
        return true;
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float alpha) {
        // The pressed or normal art is offset by 23 and 13 from L() and M().
        RegionDrawer.draw(batch, isTouchBlocked() ? closePressedTexture : closeTexture,
                L() + 23, M() + 13);
    }
}
