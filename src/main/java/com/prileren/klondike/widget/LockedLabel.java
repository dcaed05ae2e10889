/*
 * Centered ScaledLabel that listens for its own clicks; since handleClick returns false, each
 * click fires a DismissEvent from the label.
 */
package com.prileren.klondike.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class LockedLabel extends ScaledLabel implements Lockable {
    private ClickListener lockListener;

    public LockedLabel(CharSequence text, BitmapFont font) {
        // Passes a null color on to the three-argument constructor.
        this(text, font, null);
    }

    private void initLockListener() {
        lockListener = new ClickLockListener(this);
        addListener(lockListener);
    }

    /**
     * Reads the pressed state of this label's own lock listener, not of any other listener on it.
     */
    public boolean isClickPressed() {
        return lockListener.isPressed();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // drawOverlay runs before super.draw, with the same batch and alpha.
        drawOverlay(batch, parentAlpha);
        super.draw(batch, parentAlpha);
    }

    public LockedLabel(CharSequence text,
            BitmapFont font,
            Color fontColor) {
        super(text, font, fontColor);
        setAlignment(Align.center);
        // The listener is added only after super has built the label style and alignment is set.
        initLockListener();
    }

    protected void drawOverlay(Batch batch, float parentAlpha) {
        throw null;
    }

    @Override
    public boolean handleClick() {
        return false;
    }

}
