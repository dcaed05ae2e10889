package com.prileren.klondike.widget;

public interface Lockable {

	/**
	 * When true, ClickLockListener skips firing DismissEvent.
	 */
	boolean isLocked();

}
