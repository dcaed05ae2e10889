/*
 * Single refresh hook that RefreshableGroup and ScreenStage call on children.
 */
package com.prileren.klondike.widget;

public interface Refreshable {
	void refresh();
}
