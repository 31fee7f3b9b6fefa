/*
 * Pairs a map coordinate with a drawing colour.
 */
package bookmap.mapDraw;

public class MapPoint 
{
	public int                _Color;
	public MPoint             _Point;
	public static int _SelectedColor;
	
	public MapPoint()
	{
		// A new point starts at -1,-1 until a loader fills in its coordinates.
		_Point = new MPoint(-1, -1);
	}
		
	public String toString()
	{
		return " X :" + _Point.x + " , Y :" +_Point.y;
	}
	/**
	 * Copies both the colour and the point itself, so that moving the copy's point leaves this one
	 * unchanged.
	 */
	public MapPoint clone()
	{
		MapPoint  mp = new MapPoint();
		mp._Color = _Color;
		mp._Point = _Point.clone();
		return mp;
	}
}
