/*
 * Loads the map's point records from a stream and keeps them in one shared list that the search
 * and map pages read. The stream holds a count and then one record per point. Each record has an
 * id, a type and x/y coordinates. Every type except lines also carries a group id and four
 * strings. Each point gets a display colour from ColorManager when it is loaded. The list can
 * later grow through addPoint or be emptied through clearPoints.
 */
package bookmap.mapDB;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.utils.IO;

public class PointsManager
{
	public           int         pointColor;
	public           int         pointsCount;
	/**
	 * Holds PointsItem objects in stream order. getItems hands out this same Vector, so an index
	 * into it, as used by the search result page, is also a valid argument to getPoint.
	 */
	private          Vector      lstPointsItems;
	private static   PointsManager     instance;
	
	
	public PointsManager(DataInputStream  dis)
	{
		lstPointsItems = new Vector();
		try    
        {
			load(dis);
        } 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null until getInstance(DataInputStream) has built the instance.
	 */
	public static PointsManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Only the first call reads the stream. Later calls ignore their argument and return the
	 * existing instance.
	 */
	public static PointsManager getInstance(DataInputStream dis)
	{
		if(instance == null)
			instance = new PointsManager(dis);
		return instance;
	}
	
	private void load(DataInputStream dis) throws IOException
	{
		pointColor          = ColorManager.getInstance().getPointColor();
		int                 doorPointColor = ColorManager.getInstance().getDoorPointColor();
		
		pointsCount         = IO.readInt(dis);
		PointsItem          pointItem;
		
		for (int i = 0; i < pointsCount; i++)
        {
			pointItem = new PointsItem(-1);
			pointItem._MapPointId     = IO.readInt(dis);
			pointItem._PointType      = IO.readInt(dis);
			pointItem._MapPoint._Point.x 	   = IO.readInt(dis);
			pointItem._MapPoint._Point.y 	   = IO.readInt(dis);
			// Line points stop after their coordinates and get no PointsInfoItem. Readers such as
			// the search result page skip them by checking for null.
			if (pointItem._PointType != PointsItem.PointTypes_Lines)
            {
				pointItem._PointsInfoItem               = new PointsInfoItem();
				pointItem._PointsInfoItem._MapGroupID   = IO.readInt(dis);
				pointItem._PointsInfoItem._Title        = IO.readString(dis).toString();
				pointItem._PointsInfoItem._Phone        = IO.readString(dis).toString();
				pointItem._PointsInfoItem._Website      = IO.readString(dis).toString();
				pointItem._PointsInfoItem._Description  = IO.readString(dis).toString();
				pointItem._PointsInfoItem._PointsItem   = pointItem;//for cast to original Point 
			}

			// Points of type Others or None get the normal point colour. Every other type gets the
			// door point colour.
			if (pointItem._PointType == PointsItem.PointTypes_Others || pointItem._PointType == PointsItem.PointTypes_None)
				pointItem._MapPoint._Color = pointColor;			
			else
				pointItem._MapPoint._Color = doorPointColor;

            lstPointsItems.addElement(pointItem);
		}
	}

	/**
	 * Returns null when i is at or past the end of the list.
	 */
	public  PointsItem getPoint(int i)
	{
		int count = lstPointsItems.size();
		if (count <= i)
			return null;
		return (PointsItem)lstPointsItems.elementAt(i);
	}
	
	public  Vector getItems()
	{
		return lstPointsItems;
	}
	
	/**
	 * Scans the list in order and returns the first point with this id, or null when no point has
	 * it.
	 */
	public  PointsItem getItem(int mapPointId)
	{
		PointsItem pi;
		int count = lstPointsItems.size();
		for (int i = 0; i < count; i++)
		{
			pi = (PointsItem)lstPointsItems.elementAt(i);
			if (pi._MapPointId == mapPointId)
				return pi;
		}
		return null;
	}

	/**
	 * Increments pointsCount so that it keeps matching the list size after a point is added at
	 * runtime.
	 */
	public  void addPoint(PointsItem pi)
	{
		lstPointsItems.addElement(pi);
		pointsCount = pointsCount + 1;			
	}

	public void clearPoints()
	{
		lstPointsItems.removeAllElements();
		pointsCount = 0;			
	}
	
	
}
