package com.ralvivik.tehranMap.route;

import com.renvinor.components.MapPos;

/**
 * A map page that picks and shows routes: the start and stop markers, the points of a
 * multi-point route and the route that a routing service returns.
 */
public interface RouteActivity {
	void addRouteMarker(MapPos mapPos);

	void showMultiPointRoute();

	void addRoutePos(MapPos mapPos);

	void showRoute(double fromLat, double fromLon, double toLat, double toLon, boolean findAlternate);

	void routeResult(Route route);

	void setStartMarker(MapPos mapPos);

	void setStopMarker(MapPos mapPos);
}
