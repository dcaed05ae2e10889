package com.prileren.klondike.dialog;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.SpriteFactory;

public abstract class NinePatchDialog extends BaseDialog {
    private com.badlogic.gdx.graphics.g2d.c_2 ninePatch;

    public NinePatchDialog(GameScreen game) {
        super(game);
        loadNinePatch(game.getAdController());
        h0(398, 360);
        setTitleMargin(56);
    }

    private void loadNinePatch(Assets assets) {
        ninePatch = SpriteFactory.newNinePatch(assets.t()
                .b("dialog2"), 10, 10, 64, 20);
    }

    @Override
    protected void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        // The patch is offset by -3 and -9 and grown by 5 and 9, so the same border surrounds any
        // dialog size.
        ninePatch.b(batch,
                L() - 3, M() - 9, K() + 5, B() + 9);
    }
}
