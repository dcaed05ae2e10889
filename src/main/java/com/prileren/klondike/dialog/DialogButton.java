package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
    private boolean primary;

    protected TextureAtlas.AtlasRegion[] buttonTextures;
    private NinePatch[] cachedNinePatches;

    public DialogButton(Assets assets, CharSequence text, int type) {
        super(text, assets.getFontTwo());
        this.type = type;
        loadTextures(assets);
        setSize(183, 65);
        setScaleFactor(18);
    }

    // scales the text down so that it leaves at least 24 units of the button width free
    private void fitTextScale() {
        // Resets to getFontScaleY() first so repeated calls never compound the shrink. With getFontScaleX() at 1, getWidth() at
        // 183 and text 200 wide, the scale becomes 159/200 = 0.795.
        setFontScale(getFontScaleY());
        float buttonWidth = getWidth();
        float textWidth = getPrefWidth();
        // A zero width or zero text width keeps the reset scale, which also avoids a division by
        // zero.
        if (buttonWidth != 0 && textWidth != 0 && buttonWidth - textWidth < 24) {
            setFontScale(getFontScaleX() * (buttonWidth - 24) / textWidth);
        }
    }

    private NinePatch getNinePatch(int index) {
        // Patches are built on first use per index and then kept. The index must stay within 0..4.
        if (cachedNinePatches == null) {
            cachedNinePatches = new NinePatch[5];
        }
        if (cachedNinePatches[index] == null) {
            cachedNinePatches[index] = SpriteFactory.newNinePatch(
                    buttonTextures[index], 30, 30, 15, 15);
        }
        return cachedNinePatches[index];
    }

    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        buttonTextures = new TextureAtlas.AtlasRegion[5];
        buttonTextures[0] = atlas.findRegion("dialog_button");
        buttonTextures[1] = atlas.findRegion("dialog_button_pressed");
        buttonTextures[2] = atlas.findRegion("dialog_button_primary");
        buttonTextures[3] = atlas.findRegion("dialog_button_primary_pressed");
        buttonTextures[4] = atlas.findRegion("dialog_button_disabled");
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
        fitTextScale();
    }

    @Override
    public void setScaleFactor(float factor) {
        super.setScaleFactor(factor);
        fitTextScale();
    }

    @Override
    protected void drawOverlay(Batch batch, float alpha) {
        // The click-pressed state chooses the pressed art, while the primary flag chooses the pair: 0 and
        // 1, or 2 and 3.
        if (isClickPressed() && isEnabled()) {
            drawButtonImage(batch, isPrimary() ? 3 : 1);
        } else {
            drawButtonImage(batch, isPrimary() ? 2 : 0);
        }
    }

    protected void drawButtonImage(Batch batch, int index) {
        // At exactly 183, the constructor's width, the texture is drawn as is; any other width
        // stretches a nine-patch. Both are offset by -5, and the patch adds 5 to getHeight().
        if (getWidth() == 183) {
            RegionDrawer.draw(batch, buttonTextures[index],
                    getX(), getY() - 5);
        } else {
            getNinePatch(index).draw(batch,
                    getX(), getY() - 5, getWidth(), getHeight() + 5);
        }
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        fitTextScale();
    }

    @Override
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // Drawn after super.draw so the disabled art lies over everything drawn before it.
        if (!isEnabled()) {
            drawButtonImage(batch, 4);
        }
    }

}
