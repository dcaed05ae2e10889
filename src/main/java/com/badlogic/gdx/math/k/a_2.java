package com.badlogic.gdx.math.k;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

public class a_2 implements Serializable {
	public final Vector3 origin = new Vector3();
	public final Vector3 direction = new Vector3();

	/**
	 * The fields are final and always fresh instances, so the caller's objects are never stored
	 * here.
	 */
	public a_2 (Vector3 origin, Vector3 direction) {
		this.origin.set(origin);
		this.direction.set(direction).nor();
	}

	static Vector3 tmp = new Vector3();
		
	@Override
	public String toString () {
		return "ray [" + this.origin + ":" + this.direction + "]";
	}
}
