package com.prileren.klondike.widget;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * fired by ClickLockListener when its actor is clicked while not locked
 */
public class DismissEvent extends Event {
}
