/*
 * Gives BaseDialog a default 398-by-294 size, a 52-unit title band and a background from the
 * dialog3 nine-patch, drawn just beyond the bounds.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.SpriteFactory;

public abstract class CompactDialog extends BaseDialog {
    private NinePatch ninePatch;

    public CompactDialog(GameScreen game) {
        super(game);
        loadNinePatch(game.getAssets());
        setSize(398, 294);
        setTitleMargin(52);
    }

    private void loadNinePatch(Assets assets) {
        ninePatch = SpriteFactory.newNinePatch(assets.getUiAtlas()
                .findRegion("dialog3"), 10, 10, 60, 20);
    }

    @Override
    protected void drawBackground(Batch batch) {
        // At 398 by 294 the patch covers 403 by 303, starting 3 units left of getX() and 9 below
        // getY().
        ninePatch.draw(batch,
                getX() - 3, getY() - 9, getWidth() + 5, getHeight() + 9);
    }
}
