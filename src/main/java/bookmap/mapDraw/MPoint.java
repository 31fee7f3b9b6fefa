/*
 * Stores a point with integer x/y coordinates for map drawing. It can be copied with clone.
 */
package bookmap.mapDraw;

import sama.framework.utils.Point;

public class MPoint extends Point
{
public MPoint(int x , int y) {
	super(x, y);	
}
/**
 * Returns a new MPoint with the same coordinates, which MapPoint.clone relies on for a deep copy.
 */
public MPoint clone()
{
	return new MPoint(x, y);
}
}
