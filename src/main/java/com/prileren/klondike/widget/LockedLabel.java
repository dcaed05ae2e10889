package com.prileren.klondike.widget;

public class LockedLabel extends ScaledLabel implements Lockable {
    private com.badlogic.gdx.scenes.scene2d.utils.ClickListener lockListener;

    /**
     * Passes a null font color.
     */
    public LockedLabel(CharSequence text, com.badlogic.gdx.graphics.g2d.BitmapFont bitmap) {
        this(text, bitmap, null);
    }

    private void initLockListener() {
        lockListener = new ClickLockListener(this);
        addListener(lockListener);
    }

    public boolean isLockSet() {
        return lockListener.isPressed();
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // drawOverlay runs before super.draw, with the same batch and alpha.
        drawOverlay(batch, parentAlpha);
        super.draw(batch, parentAlpha);
    }

    public LockedLabel(CharSequence text,
            com.badlogic.gdx.graphics.g2d.BitmapFont bitmap,
            com.badlogic.gdx.graphics.Color fontColor) {
        super(text, bitmap, fontColor);
        setAlignment(1);
        initLockListener();
    }

    protected void drawOverlay(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        throw null;
    }

    /**
     * Always false, so the lock listener fires DismissEvent on every click.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

}
