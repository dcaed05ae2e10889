package com.prileren.klondike.widget;

public class LockedGroup extends com.badlogic.gdx.scenes.scene2d.Actor implements Lockable {
	private com.badlogic.gdx.scenes.scene2d.utils.ClickListener listener;

	public LockedGroup() {
		super();
		initListener();
	}

	private void initListener() {
		listener = new ClickLockListener(this);
		addListener(listener);
	}

	public boolean isTouchBlocked() {
		return listener.isPressed();
	}

	/**
	 * Always false, so ClickLockListener fires DismissEvent on every click.
	 */
	@Override
	public boolean isLocked() {
		return false;
	}
}
