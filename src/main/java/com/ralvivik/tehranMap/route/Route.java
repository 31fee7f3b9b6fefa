package com.ralvivik.tehranMap.route;

/**
 * A route found between two map positions, handed to {@link RouteActivity#routeResult}. The map
 * pages read nothing of it yet, so it carries nothing.
 */
public class Route {
}
