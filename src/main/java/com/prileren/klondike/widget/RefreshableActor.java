package com.prileren.klondike.widget;

/**
 * Subclasses implement refresh, which RefreshableGroup and ScreenStage call.
 */
public abstract class RefreshableActor extends com.badlogic.gdx.scenes.scene2d.Actor implements Refreshable {
}
