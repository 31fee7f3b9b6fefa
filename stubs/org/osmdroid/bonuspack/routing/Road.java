// Stands in for osmbonuspack's org.osmdroid.bonuspack.routing.Road (osmbonuspack is not served
// for the osmdroid 4.2 API): a road as the list of geo points it passes through. Only the members
// the app calls.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public class Road {
    /** The road's points, in order. */
    public final ArrayList<GeoPoint> mRouteHigh;

    /** A road straight through the given points. */
    public Road(ArrayList<GeoPoint> waypoints) {
        mRouteHigh = new ArrayList<GeoPoint>(waypoints);
    }
}
