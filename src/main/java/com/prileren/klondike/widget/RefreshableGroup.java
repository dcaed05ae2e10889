package com.prileren.klondike.widget;

public class RefreshableGroup extends com.badlogic.gdx.scenes.scene2d.Group implements Refreshable {

    @Override
    public void refresh() {
        // Children without Refreshable are skipped, and a nested RefreshableGroup passes the call
        // down.
        for(com.badlogic.gdx.scenes.scene2d.Actor item : getChildren()) {
            if(item instanceof Refreshable) {
                ((Refreshable)item).refresh();
            }
        }
    }

}
