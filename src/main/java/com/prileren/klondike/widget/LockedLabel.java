package com.prileren.klondike.widget;

public class LockedLabel extends ScaledLabel implements Lockable {
    private d.a.a.u.a.l.c_2 lockListener;

    /**
     * Passes a null font color.
     */
    public LockedLabel(CharSequence text, com.badlogic.gdx.graphics.g2d.a_2 bitmap) {
        this(text, bitmap, null);
    }

    private void initLockListener() {
        lockListener = new ClickLockListener(this);
        v(lockListener);
    }

    public boolean isLockSet() {
        return lockListener.p();
    }

    @Override
    public void x(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
        // drawOverlay runs before super.x, with the same batch and alpha.
        drawOverlay(batch, parentAlpha);
        super.x(batch, parentAlpha);
    }

    public LockedLabel(CharSequence text,
            com.badlogic.gdx.graphics.g2d.a_2 bitmap,
            d.a.a.r.b_2 fontColor) {
        super(text, bitmap, fontColor);
        z0(1);
        initLockListener();
    }

    protected void drawOverlay(com.badlogic.gdx.graphics.g2d.d_2 batch, float parentAlpha) {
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
