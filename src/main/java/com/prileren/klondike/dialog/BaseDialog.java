package com.prileren.klondike.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.widget.Refreshable;
import com.prileren.klondike.widget.ScreenStage;

/**
 * Subclasses supply the background. The title is drawn over it and the children last, so the
 * children end up on top.
 */
public abstract class BaseDialog extends Group implements Refreshable {
    protected GameScreen game;
    protected CloseButton closeButton;

    private TextureAtlas.AtlasRegion title;
    private float titleMargin;

    public BaseDialog(GameScreen game) {
        super();
        this.game = game;
        setTransform(false);
        closeButton = new CloseButton(game.getAssets(), this);
        addActor(closeButton);
        addTouchListener();
    }

    protected abstract void drawBackground(Batch batch);

    private void drawTitle(Batch batch) {
        if (title != null) {
            // Centred across getWidth(): a getWidth() of 398 and a title.originalWidth of 200 give an offset of 99.
            float titleX = getX() + (getWidth() - title.originalWidth) / 2;
            // Centred in the titleMargin band. With a margin of 56 and a title.originalHeight of 30, it sits 43
            // below getY() + getHeight().
            float titleY = getY() + getHeight()
                    - (titleMargin + title.originalHeight) / 2;
            RegionDrawer.draw(batch, title, titleX, titleY);
        }
    }

    private void addTouchListener() {
        addCaptureListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Only touch events are taken, and only while this dialog is not the board view's
                // getTopDialog(). Each one calls stop() and returns true, and only touchUp closes the dialog.
                if (event instanceof InputEvent && game.getDialogStage().getTopDialog() != BaseDialog.this) {
                    InputEvent touchEvent = (InputEvent) event;
                    if (touchEvent.getType() == InputEvent.Type.touchUp) {
                        close();
                    }
                    event.stop();
                    return true;
                }
                return false;
            }
        });
    }

    private void alignCloseButtonX() {
        float width = getWidth();
        // Skipped while getWidth() is 0. Otherwise a getWidth() of 398 and a button getWidth() of 60 give 330, which
        // leaves an 8-unit gap.
        if (width != 0) {
            closeButton.setX(width - closeButton.getWidth() - 8);
        }
    }

    private void alignCloseButtonY() {
        float height = getHeight();
        if (height != 0) {
            // A getHeight() of 360, a margin of 56 and a button getHeight() of 60 give 302, which centres the
            // button in the title band.
            closeButton.setY(height - (titleMargin + closeButton.getHeight()) / 2);
        }
    }

    public void close() {
        game.getDialogStage().goBack();
    }

    public void onOpen() {
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisible(visible);
    }

    public void setTitle(TextureAtlas.AtlasRegion title) {
        this.title = title;
    }

    public void setTitleMargin(float titleMargin) {
        this.titleMargin = titleMargin;
        // Realigned here because the button's Y depends on the margin. While getHeight() is 0 this does
        // nothing until setHeight() runs.
        alignCloseButtonY();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        // vertical position, lowered by game.ticks while the game is paused
        setY((800 - height) * 0.6f - (game.isPaused() ? game.ticks : 0));
        alignCloseButtonY();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // Centred against 480: a width of 398 gives 41.
        setX((480 - width) / 2);
        alignCloseButtonX();
    }

    @Override
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void refresh() {
        // Recentres on the current view size, replacing the 480 and 800 based placement.
        setPosition((ScreenStage.viewWidth - getWidth()) / 2,
                (ScreenStage.viewHeight - getHeight()) / 2);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        drawBackground(batch);
        drawTitle(batch);
        super.draw(batch, alpha);
    }
}
