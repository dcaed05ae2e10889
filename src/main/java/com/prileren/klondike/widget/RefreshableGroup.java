/*
 * Group whose refresh reaches direct children implementing Refreshable; deeper actors refresh only
 * through such a child.
 */
package com.prileren.klondike.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RefreshableGroup extends Group implements Refreshable {

    @Override
    public void refresh() {
        for(Actor child : getChildren()) {
            if(child instanceof Refreshable) {
                ((Refreshable)child).refresh();
            }
        }
    }

}
