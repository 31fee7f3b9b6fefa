/*
 * Holds one zoom level as ZoomsManager reads it: its description, its real size, its start and end
 * points and its tile grid size.
 */
package bookmap.mapDB;

import bookmap.mapDraw.MapPoint;

public class ZoomsItem 
{
public String       _Description;      
/**
 * Holds this level's width divided by the width of the last level read. For example, 800 over 1600
 * gives 0.5.
 */
public double       _ZoomScale;    
public int          _RealWidth;    
public int          _RealHeigth; 
public int          _Step;    
/**
 * rowCount and colCount give the tile grid size. The grid is read only when both are positive.
 */
public int          rowCount;
public int          colCount;
public MapPoint     _StartMapPoint           = new MapPoint();   
public MapPoint     _EndMapPoint             = new MapPoint();      
					
    public int getRealWidth()
    {
        return  _RealWidth;
    }

    public int getRealHeight()
    {
        return _RealHeigth;
    }
}
