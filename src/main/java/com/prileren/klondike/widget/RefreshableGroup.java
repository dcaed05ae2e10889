package com.prileren.klondike.widget;

public class RefreshableGroup extends d.a.a.u.a.e_2 implements Refreshable {

    @Override
    public void refresh() {
        // Children without Refreshable are skipped, and a nested RefreshableGroup passes the call
        // down.
        for(d.a.a.u.a.b_2 item : A0()) {
            if(item instanceof Refreshable) {
                ((Refreshable)item).refresh();
            }
        }
    }

}
