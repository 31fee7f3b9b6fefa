package com.ralvivik.tehranMap.route;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

/**
 * Map events of a {@link RouteActivity}: each zoom change calls toastZoomLevel, and the page
 * reports taps on a marker's label through markerLabelClicked. canRoute tells whether the page
 * currently takes route points (ExirMapPageHolder.startRouting sets it).
 */
public abstract class RouteMapEventListener implements MapListener {
    protected final RouteActivity activity;
    public boolean canRoute;

    public RouteMapEventListener(RouteActivity activity) {
        this.activity = activity;
    }

    public abstract void toastZoomLevel();

    public abstract void markerLabelClicked(int pointId);

    @Override
    public boolean onZoom(ZoomEvent event) {
        toastZoomLevel();
        return true;
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        return false;
    }
}
