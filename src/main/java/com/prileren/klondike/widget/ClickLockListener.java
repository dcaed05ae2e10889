/*
 * Routes a click first to a Lockable; if it does not claim the click, a DismissEvent is fired from
 * the actor holding this listener.
 */
package com.prileren.klondike.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

public class ClickLockListener extends ClickListener {

    private Lockable lockable;

    public ClickLockListener(Lockable lockable) {
        this.lockable = lockable;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A null lockable handles nothing, so the DismissEvent still fires.
        if (lockable != null && lockable.handleClick()) {
            return;
        }
        // Taken from and returned to a pool around the fire, so handlers must not keep the event.
        DismissEvent dismissEvent = Pools.obtain(DismissEvent.class);
        event.getListenerActor().fire(dismissEvent);
        Pools.free(dismissEvent);
    }

}
