/*
 * Stand-in for org.osmdroid.bonuspack.routing.RoadManager of osmbonuspack (not served by a
 * registry), with the member the app calls: the overlay that draws a road.
 */
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.bonuspack.overlays.Polyline;

public abstract class RoadManager {

	public static Polyline buildRoadOverlay(Road road, Context context) {
		Polyline line = new Polyline(context);
		line.setColor(0x800000ff);
		line.setWidth(5f);
		line.setPoints(road.mRouteHigh);
		return line;
	}
}
