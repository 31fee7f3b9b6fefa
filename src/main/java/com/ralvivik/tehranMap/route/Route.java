package com.ralvivik.tehranMap.route;

import com.renvinor.components.MapPos;

import java.util.ArrayList;
import java.util.List;

/**
 * A route found between two places: its points in order and its length in meters.
 */
public class Route {
	public final List<MapPos> points = new ArrayList<MapPos>();
	public double distance;
}
