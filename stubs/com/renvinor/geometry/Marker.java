/*
 * Stand-in for com.renvinor.geometry.Marker of the 3D map SDK (not served by a registry). The app
 * only names it as the element type of a list it keeps, so it holds just its position.
 */
package com.renvinor.geometry;

import com.renvinor.components.MapPos;

public class Marker {
	private final MapPos mapPos;

	public Marker(MapPos mapPos) {
		this.mapPos = mapPos;
	}

	public MapPos getMapPos() {
		return mapPos;
	}
}
