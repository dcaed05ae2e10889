package com.prileren.klondike.dialog;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.ScreenStage;

/**
 * Each refresh picks a layout by GameScreen.horizontal: 642 by 418 with scrolling, or a fixed 436
 * by 670.
 */
public abstract class ScrollDialog extends BaseDialog {
    protected d.a.a.u.a.e_2 content = new d.a.a.u.a.e_2();

    protected d.a.a.u.a.k.c_2 scrollPane;

    private com.badlogic.gdx.graphics.g2d.e_2.b_2 dialogTexture;
    private com.badlogic.gdx.graphics.g2d.e_2.b_2 backgroundTexture;

    public ScrollDialog(GameScreen game) {
        super(game);
        loadTextures(game.getAdController());
        h0(436, 670);
        setTitleMargin(56);
        scrollPane = new d.a.a.u.a.k.c_2(content);
        scrollPane.O0(false);
        s0(scrollPane);
    }

    private void loadTextures(Assets assets) {
        dialogTexture = assets.t().b("dialog1");
        backgroundTexture = assets.h().b("bg");
    }

    @Override
    protected void drawBackground(com.badlogic.gdx.graphics.g2d.d_2 batch) {
        if (GameScreen.horizontal) {
            RegionDrawer.draw(batch, backgroundTexture, L(), M());
        } else {
            RegionDrawer.draw(batch, dialogTexture, L() - 3, M() - 9);
        }
    }

    protected void layoutScrollable() {
        h0(642, 418);
        // Centring uses the literals rather than K() and B(), so they must match the h0 values
        // above.
        b0((ScreenStage.viewWidth - 642) / 2,
                (ScreenStage.viewHeight - 418) / 2);

        // Inside the 418 height this leaves 14 below the pane and 58 above it for the title (14 +
        // 346 + 58).
        scrollPane.h0(642, 346);
        scrollPane.b0(0, 14);
        scrollPane.j0(d.a.a.u.a.i.enabled);
        content.j0(d.a.a.u.a.i.enabled);
    }

    protected void layoutFixed() {
        h0(436, 670);
        b0((ScreenStage.viewWidth - 436) / 2,
                (ScreenStage.viewHeight - 670) / 2);

        // The pane and content take the dialog's full size, undoing the inset from
        // layoutScrollable.
        scrollPane.h0(K(), B());
        scrollPane.b0(0, 0);
        content.h0(K(), B());

        scrollPane.T0(content);
        scrollPane.j0(d.a.a.u.a.i.childrenOnly);
        content.j0(d.a.a.u.a.i.childrenOnly);
    }

    @Override
    public void refresh() {
        if (GameScreen.horizontal) {
            layoutScrollable();
        } else {
            layoutFixed();
        }
    }

}
