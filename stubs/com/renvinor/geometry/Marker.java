// Stands in for the 3D map SDK's com.renvinor.geometry.Marker (not served by any registry). The
// app only names the type (TransparentMapWelsanoPortlet.lstMarkers) and calls no member of it.
package com.renvinor.geometry;

public class Marker {
}
