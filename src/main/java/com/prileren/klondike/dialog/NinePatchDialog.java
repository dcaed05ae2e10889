/*
 * Gives BaseDialog a default 398-by-360 size, a 56-unit title band and a background from the
 * dialog2 nine-patch, drawn just beyond the bounds.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.SpriteFactory;

public abstract class NinePatchDialog extends BaseDialog {
    private NinePatch ninePatch;

    public NinePatchDialog(GameScreen game) {
        super(game);
        loadNinePatch(game.getAssets());
        setSize(398, 360);
        setTitleMargin(56);
    }

    private void loadNinePatch(Assets assets) {
        ninePatch = SpriteFactory.newNinePatch(assets.getUiAtlas()
                .findRegion("dialog2"), 10, 10, 64, 20);
    }

    @Override
    protected void drawBackground(Batch batch) {
        // At 398 by 360 the patch covers 403 by 369, starting 3 units left of getX() and 9 below
        // getY().
        ninePatch.draw(batch,
                getX() - 3, getY() - 9, getWidth() + 5, getHeight() + 9);
    }
}
