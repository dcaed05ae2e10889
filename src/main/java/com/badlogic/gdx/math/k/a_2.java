package com.badlogic.gdx.math.k;

import com.badlogic.gdx.math.i;

import java.io.Serializable;

public class a_2 implements Serializable {
	public final i k = new i();
	public final i l = new i();

	/**
	 * The fields are final and always fresh instances, so the caller's objects are never stored
	 * here.
	 */
	public a_2 (i origin, i direction) {
		this.k.l(origin);
		this.l.l(direction).i();
	}

	static i j = new i();
		
	@Override
	public String toString () {
		return "ray [" + this.k + ":" + this.l + "]";
	}
}
