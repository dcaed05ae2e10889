package com.prileren.klondike.dialog;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.SpriteFactory;

public abstract class CompactDialog extends BaseDialog {
    private com.badlogic.gdx.graphics.g2d.c_2 ninePatch;

    public CompactDialog(GameScreen game) {
        super(game);
        loadNinePatch(game.getAdController());
        h0(398, 294);
        setTitleMargin(52);
    }

    private void loadNinePatch(Assets assets) {
        ninePatch = SpriteFactory.newNinePatch(assets.t()
                .b("dialog3"), 10, 10, 60, 20);
    }

    @Override
    protected void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        // Same insets as NinePatchDialog. Only the art, the 294 height and the 52 margin differ.
        ninePatch.b(batch,
                L() - 3, M() - 9, K() + 5, B() + 9);
    }
}
