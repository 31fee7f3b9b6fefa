package com.ralvivik.tehranMap.route;

/**
 * Map events of a route page: the page reports zoom changes and taps on marker labels through
 * it; canRoute tells whether taps on the map may pick route points.
 */
public abstract class RouteMapEventListener {
	public boolean canRoute;
	protected final RouteActivity activity;

	public RouteMapEventListener(RouteActivity activity) {
		this.activity = activity;
	}

	public abstract void toastZoomLevel();

	public abstract void markerLabelClicked(int pointId);
}
