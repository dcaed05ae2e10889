/*
 * A 37-by-37 check box holding an index, a checked flag and an enabled flag, painted from five UI
 * atlas regions. draw lays the frame one unit left of getX(), then, only when checked, the tick at
 * +5 and +9 in its enabled or disabled form. setChecked, toggle and setEnabled only change flags,
 * which show on the next draw; callers read the state back through isChecked() and getIndex().
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.LockedGroup;

public class CheckBox extends LockedGroup {
    private int index;
    private boolean checked;
    /**
     * Starts true, so a new box draws the normal frames until setEnabled(false) is called.
     */
    private boolean enabled = true;
    private TextureAtlas.AtlasRegion texture;
    private TextureAtlas.AtlasRegion pressedTexture;
    private TextureAtlas.AtlasRegion disabledTexture;
    private TextureAtlas.AtlasRegion checkedTexture;
    private TextureAtlas.AtlasRegion checkedDisabledTexture;

    public CheckBox(Assets assets, int index) {
        super();
        this.index = index;
        loadTextures(assets);
        setSize(37, 37);
    }

    private void loadTextures(Assets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        texture = atlas.findRegion("checkbox");
        pressedTexture = atlas.findRegion("checkbox_pressed");
        disabledTexture = atlas.findRegion("checkbox_disabled");
        checkedTexture = atlas.findRegion("checkbox_checked");
        checkedDisabledTexture = atlas.findRegion("checkbox_checked_disabled");
    }

    public int getIndex() {
        return index;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        float x = getX();
        float y = getY();
        if (enabled) {
            // The pressed frame shows only while enabled; a disabled box always shows the disabled
            // frame, whatever isClickPressed() returns.
            if (isClickPressed()) {
                RegionDrawer.draw(batch, pressedTexture, x - 1, y);
            } else {
                RegionDrawer.draw(batch, texture, x - 1, y);
            }
        } else {
            RegionDrawer.draw(batch, disabledTexture, x - 1, y);
        }
        // Drawn after the frame so the tick lies on top of it; an unchecked box shows the frame
        // alone.
        if (checked) {
            if (enabled) {
                RegionDrawer.draw(batch, checkedTexture, x + 5, y + 9);
            } else {
                RegionDrawer.draw(batch, checkedDisabledTexture, x + 5, y + 9);
            }
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Flips the flag, so two calls leave it as it was.
     */
    public void toggle() {
        checked = !checked;
    }
}
