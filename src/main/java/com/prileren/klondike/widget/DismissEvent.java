package com.prileren.klondike.widget;

/**
 * fired by ClickLockListener when its actor is clicked while not locked
 */
public class DismissEvent extends com.badlogic.gdx.scenes.scene2d.Event {
}
