package com.prileren.klondike.widget;

/**
 * Subclasses implement refresh, which RefreshableGroup and ScreenStage call.
 */
public abstract class RefreshableActor extends d.a.a.u.a.b_2 implements Refreshable {
}
