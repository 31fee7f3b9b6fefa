/*
 * Stand-in for org.osmdroid.bonuspack.routing.Road of osmbonuspack (not served by a registry),
 * with the members the app calls: a route as its list of points.
 */
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

public class Road {
	public ArrayList<GeoPoint> mRouteHigh;

	public Road(ArrayList<GeoPoint> waypoints) {
		mRouteHigh = new ArrayList<GeoPoint>(waypoints);
	}
}
