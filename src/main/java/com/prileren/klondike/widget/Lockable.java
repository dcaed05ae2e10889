package com.prileren.klondike.widget;

public interface Lockable {

	/**
	 * Handles a click; when it returns true, ClickLockListener skips firing DismissEvent.
	 */
	boolean handleClick();

}
