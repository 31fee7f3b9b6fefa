// Stands in for the 3D map SDK's com.renvinor.components.MapPos (not served by any registry): a
// map position, x = longitude, y = latitude, z = height. Only the members the app calls.
package com.renvinor.components;

public class MapPos {
    public final double x;
    public final double y;
    public final double z;

    public MapPos(double x, double y) {
        this.x = x;
        this.y = y;
        this.z = 0;
    }
}
