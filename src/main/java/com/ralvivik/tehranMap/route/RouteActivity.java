package com.ralvivik.tehranMap.route;

import com.renvinor.components.MapPos;

/**
 * A map screen that can show a route: its start and stop markers, the points of a multi-point
 * route, and the result of a route search. Positions are MapPos (x = longitude, y = latitude).
 */
public interface RouteActivity {

    void setStartMarker(MapPos mapPos);

    void setStopMarker(MapPos mapPos);

    void addRouteMarker(MapPos mapPos);

    void addRoutePos(MapPos mapPos);

    void showMultiPointRoute();

    void showRoute(double fromLat, double fromLon, double toLat, double toLon, boolean findAlternate);

    void routeResult(Route route);
}
