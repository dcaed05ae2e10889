package com.prileren.klondike.widget;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * fired by ClickLockListener when its actor is clicked and does not handle the click itself
 */
public class DismissEvent extends Event {
}
