package com.prileren.klondike.widget;

import com.badlogic.gdx.utils.Pools;

public class ClickLockListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

    private Lockable lockable;

    public ClickLockListener(Lockable lockable) {
        this.lockable = lockable;
    }

    @Override
    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        Lockable lockable = this.lockable;
        // A null lockable counts as unlocked, so the DismissEvent still fires.
        if (lockable != null && lockable.isLocked()) {
            return;
        }
        DismissEvent event2 = Pools.obtain(DismissEvent.class);
        event.getListenerActor().fire(event2);
        Pools.free(event2);
    }

}
