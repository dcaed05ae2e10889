package com.prileren.klondike.widget;

public class LockedGroup extends d.a.a.u.a.b_2 implements Lockable {
	private d.a.a.u.a.l.c_2 listener;

	public LockedGroup() {
		super();
		initListener();
	}

	private void initListener() {
		listener = new ClickLockListener(this);
		v(listener);
	}

	public boolean isTouchBlocked() {
		return listener.p();
	}

	/**
	 * Always false, so ClickLockListener fires DismissEvent on every click.
	 */
	@Override
	public boolean isLocked() {
		return false;
	}
}
