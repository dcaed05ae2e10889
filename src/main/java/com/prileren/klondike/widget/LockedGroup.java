/*
 * Bare actor that listens for its own clicks; handleClick returns false, so each click fires a
 * DismissEvent from it.
 */
package com.prileren.klondike.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LockedGroup extends Actor implements Lockable {
	private ClickListener listener;

	public LockedGroup() {
		super();
		initListener();
	}

	private void initListener() {
		listener = new ClickLockListener(this);
		addListener(listener);
	}

	public boolean isClickPressed() {
		return listener.isPressed();
	}

	@Override
	public boolean handleClick() {
		return false;
	}
}
