/*
 * A dialog whose content group lives in a ScrollPane and whose layout and background follow
 * GameScreen.horizontal. refresh() replaces BaseDialog's centring with one of two layouts: when
 * horizontal, a 642-by-418 box whose 642-by-346 pane sits 14 units up and takes touches itself;
 * otherwise a 436-by-670 box whose pane and content fill it and pass touches only to children.
 * drawBackground draws the bg region at the dialog's position when horizontal, or the dialog1 art
 * offset by -3 and -9.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.ScreenStage;

public abstract class ScrollDialog extends BaseDialog {
    protected Group content = new Group();

    protected ScrollPane scrollPane;

    private TextureAtlas.AtlasRegion dialogTexture;
    private TextureAtlas.AtlasRegion backgroundTexture;

    public ScrollDialog(GameScreen game) {
        super(game);
        loadTextures(game.getAssets());
        setSize(436, 670);
        setTitleMargin(56);
        scrollPane = new ScrollPane(content);
        // Scrollbars get their own space in the pane instead of being drawn over the content.
        scrollPane.setScrollbarsOnTop(false);
        addActor(scrollPane);
    }

    private void loadTextures(Assets assets) {
        dialogTexture = assets.getUiAtlas().findRegion("dialog1");
        backgroundTexture = assets.getDialogAtlas().findRegion("bg");
    }

    @Override
    protected void drawBackground(Batch batch) {
        if (GameScreen.horizontal) {
            RegionDrawer.draw(batch, backgroundTexture, getX(), getY());
        } else {
            RegionDrawer.draw(batch, dialogTexture, getX() - 3, getY() - 9);
        }
    }

    protected void layoutScrollable() {
        setSize(642, 418);
        // Centring uses the literals rather than getWidth() and getHeight(), so they must match the setSize values
        // above.
        setPosition((ScreenStage.viewWidth - 642) / 2,
                (ScreenStage.viewHeight - 418) / 2);

        scrollPane.setSize(642, 346);
        scrollPane.setPosition(0, 14);
        scrollPane.setTouchable(Touchable.enabled);
        content.setTouchable(Touchable.enabled);
    }

    protected void layoutFixed() {
        // setSize already moves the dialog through BaseDialog's setWidth and setHeight;
        // setPosition then replaces that with a position centred on the view.
        setSize(436, 670);
        setPosition((ScreenStage.viewWidth - 436) / 2,
                (ScreenStage.viewHeight - 670) / 2);

        scrollPane.setSize(getWidth(), getHeight());
        scrollPane.setPosition(0, 0);
        content.setSize(getWidth(), getHeight());

        scrollPane.setActor(content);
        scrollPane.setTouchable(Touchable.childrenOnly);
        content.setTouchable(Touchable.childrenOnly);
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
