/*
 * Stand-in for com.renvinor.components.MapPos of the 3D map SDK (not served by a registry): a
 * map position (x, y, z).
 */
package com.renvinor.components;

public class MapPos {
	public final double x;
	public final double y;
	public final double z;

	public MapPos(double x, double y) {
		this(x, y, 0);
	}

	public MapPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
