// Stands in for osmbonuspack's org.osmdroid.bonuspack.routing.RoadManager (osmbonuspack is not
// served for the osmdroid 4.2 API). The app asks its routing services itself (PathFinding,
// RoninaMapQuestApi) and only calls buildRoadOverlay, which turns a road into a line overlay.
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.bonuspack.overlays.Polyline;

public class RoadManager {

    /** A half-transparent blue line, 5 px wide, through the road's points. */
    public static Polyline buildRoadOverlay(Road road, Context context) {
        Polyline line = new Polyline(context);
        line.setColor(0x800000FF);
        line.setWidth(5.0f);
        line.setPoints(road.mRouteHigh);
        return line;
    }
}
