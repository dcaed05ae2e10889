package com.prileren.klondike.dialog;

import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.LockedLabel;

/**
 * Texture indexes are 0 normal, 1 pressed, 2 primary, 3 primary pressed and 4 disabled, following
 * the atlas names.
 */
public class DialogButton extends LockedLabel {
    private int type;

    private boolean enabled = true;
    private boolean pressed;

    protected com.badlogic.gdx.graphics.g2d.e_2.b_2[] buttonTextures;
    private com.badlogic.gdx.graphics.g2d.c_2[] cachedNinePatches;

    public DialogButton(Assets assets, CharSequence text, int type) {
        super(text, assets.n());
        this.type = type;
        loadTextures(assets);
        h0(183, 65);
        setScaleFactor(18);
    }

    // scales the text down so that it leaves at least 24 units of the button width free
    private void updateLabelWidth() {
        // Resets to v0() first so repeated calls never compound the shrink. With u0() at 1, K() at
        // 183 and text 200 wide, the scale becomes 159/200 = 0.795.
        B0(v0());
        float buttonWidth = K();
        float textWidth = y0().a;
        // A zero width or zero text width keeps the reset scale, which also avoids a division by
        // zero.
        if (buttonWidth != 0 && textWidth != 0 && buttonWidth - textWidth < 24) {
            B0(u0() * (buttonWidth - 24) / textWidth);
        }
    }

    private com.badlogic.gdx.graphics.g2d.c_2 getNinePatch(int type) {
        // Patches are built on first use per index and then kept. The index must stay within 0..4.
        if (cachedNinePatches == null) {
            cachedNinePatches = new com.badlogic.gdx.graphics.g2d.c_2[5];
        }
        if (cachedNinePatches[type] == null) {
            cachedNinePatches[type] = SpriteFactory.newNinePatch(
                    buttonTextures[type], 30, 30, 15, 15);
        }
        return cachedNinePatches[type];
    }

    private void loadTextures(Assets assets) {
        com.badlogic.gdx.graphics.g2d.e_2 atlas = assets.t();
        buttonTextures = new com.badlogic.gdx.graphics.g2d.e_2.b_2[5];
        buttonTextures[0] = atlas.b("dialog_button");
        buttonTextures[1] = atlas.b("dialog_button_pressed");
        buttonTextures[2] = atlas.b("dialog_button_primary");
        buttonTextures[3] = atlas.b("dialog_button_primary_pressed");
        buttonTextures[4] = atlas.b("dialog_button_disabled");
    }

    @Override
    public void D0(CharSequence text) {
        super.D0(text);
        updateLabelWidth();
    }

    @Override
    public void setScaleFactor(float factor) {
        super.setScaleFactor(factor);
        updateLabelWidth();
    }

    @Override
    protected void drawOverlay(com.badlogic.gdx.graphics.g2d.d_2 batch, float alpha) {
        // The lock state chooses the pressed art, while the pressed flag chooses the pair: 0 and
        // 1, or 2 and 3.
        if (isLockSet() && isEnabled()) {
            drawButtonImage(batch, isPressed() ? 3 : 1);
        } else {
            drawButtonImage(batch, isPressed() ? 2 : 0);
        }
    }

    protected void drawButtonImage(com.badlogic.gdx.graphics.g2d.d_2 batch, int index) {
        // At exactly 183, the constructor's width, the texture is drawn as is; any other width
        // stretches a nine-patch. Both are offset by -5, and the patch adds 5 to B().
        if (K() == 183) {
            RegionDrawer.draw(batch, buttonTextures[index],
                    L(), M() - 5);
        } else {
            getNinePatch(index).b(batch,
                    L(), M() - 5, K(), B() + 5);
        }
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void l0(float width) {
        super.l0(width);
        updateLabelWidth();
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float alpha) {
        super.x(batch, alpha);
        // Drawn after super.x so the disabled art lies over everything drawn before it.
        if (!isEnabled()) {
            drawButtonImage(batch, 4);
        }
    }

}
