package com.prileren.klondike.widget;

import com.badlogic.gdx.utils.r;

public class ClickLockListener extends d.a.a.u.a.l.c_2 {

    private Lockable lockable;

    public ClickLockListener(Lockable lockable) {
        this.lockable = lockable;
    }

    @Override
    public void l(d.a.a.u.a.f_2 event, float x, float y) {
        Lockable lockable = this.lockable;
        // A null lockable counts as unlocked, so the DismissEvent still fires.
        if (lockable != null && lockable.isLocked()) {
            return;
        }
        DismissEvent event2 = r.c(DismissEvent.class);
        event.b().y(event2);
        r.a(event2);
    }

}
