/*
 * Actor base that leaves refresh to subclasses, for Refreshable-aware parents.
 */
package com.prileren.klondike.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class RefreshableActor extends Actor implements Refreshable {
}
