package com.prileren.klondike.widget;

/**
 * fired by ClickLockListener when its actor is clicked while not locked
 */
public class DismissEvent extends d.a.a.u.a.c_2 {
}
