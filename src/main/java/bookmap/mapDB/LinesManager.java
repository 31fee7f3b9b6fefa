/*
 * Reads the map's lines into a singleton list and, in the same pass, builds an undirected graph
 * over the points. Each line is stored once in the list and is also added as an adjacency to both
 * of its end points under its route type. Line colors come from ColorManager and endpoints from
 * PointsManager, so both must be loaded before the first getInstance call.
 */
package bookmap.mapDB;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.utils.IO;

public class LinesManager
{

	public LinesManager(DataInputStream f)
	{
		lstLinesItems=new Vector();
		try
		{
			load(f);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	private void load(DataInputStream f) throws IOException
	{

		// Colors are read once here, and getColor later returns these cached values.
		ColorManager cm = ColorManager.getInstance();
		malColor = cm.getMaleLineColor();
		feMalColor = cm.getFeMaleLineColor();
		publicColor = cm.getPublicLineColor();
		linePointColor = cm.getLinePointColor();

		PointsManager pm = PointsManager.getInstance();
		linesCount = IO.readInt(f);
		for (int i = 0; i < linesCount; i++)
		{
			LinesItem objFrom = new LinesItem();
			objFrom._FromPointId = IO.readInt(f);
			objFrom._ToPointId = IO.readInt(f);
			  objFrom.weight= IO.readInt(f);
			objFrom._LineType = IO.readInt(f);
			objFrom._Description = IO.readString(f).toString();
			objFrom._MapLine._ToPoint._Color = linePointColor;
			objFrom._MapLine._FromPoint._Color = linePointColor;
			// Female and Mal lines get their own colors; every other type, including None and All,
			// uses the public color.
			if (objFrom._LineType==LinesItem.Female)
				objFrom._MapLine._Color = feMalColor;
			else if (objFrom._LineType==LinesItem.Mal)
				objFrom._MapLine._Color = malColor;
			else
				objFrom._MapLine._Color = publicColor;

			lstLinesItems.addElement(objFrom);
			// An unknown from or to id falls back to the center point passed to getInstance, so
			// such a line ends there.
			PointsItem fromP = pm.getItem(objFrom._FromPointId);
			if (fromP == null)
				fromP = _ZarihMapPoint;
			PointsItem toP = pm.getItem(objFrom._ToPointId);
			// The line shares the point's MapPoint object rather than a copy, so changes to the
			// point's color or position show on the line.
			objFrom._MapLine._FromPoint = fromP._MapPoint;
			if (toP == null)
				toP = _ZarihMapPoint;
			objFrom._MapLine._ToPoint = toP._MapPoint;
			// Register the line in both directions
			if (objFrom._LineType==LinesItem.Female)
			{
				// The original item points forward from the from point, and a clone pointing back
				// is added to the to point, so traversal works in both directions.
				objFrom.targetFemale = toP;
				fromP.adjacenciesFemale.addElement(objFrom);
				LinesItem objTo = objFrom.clone();
				objTo.targetFemale = fromP;
				toP.adjacenciesFemale.addElement(objTo);
			}
			else if (objFrom._LineType==LinesItem.Mal)
			{
				objFrom.targetMal = toP;
				fromP.adjacenciesMal.addElement(objFrom);
				LinesItem objTo = objFrom.clone();
				objTo.targetMal = fromP;
				toP.adjacenciesMal.addElement(objTo);
			}
			else
			{
				// Any type other than Female or Mal, including All, goes only into the None
				// adjacencies.
				objFrom.targetNone = toP;
				fromP.adjacenciesNone.addElement(objFrom);
				LinesItem objTo = objFrom.clone();
				objTo.targetNone = fromP;
				toP.adjacenciesNone.addElement(objTo);
			}
		}

	}
	/**
	 * Indexes in load order; an index out of range throws ArrayIndexOutOfBoundsException.
	 */
	public LinesItem getLine(int i)
	{
		LinesItem obj=(LinesItem)lstLinesItems.elementAt(i);
				return obj;
	}
	/**
	 * Matches in either direction, so a line from 4 to 9 is found for (9, 4); returns the first
	 * match in the list, or null.
	 */
	public LinesItem getLine(PointsItem piFrom,PointsItem piTo)
	{
		for (int i = 0; i < linesCount; i++)
		{
			LinesItem item=(LinesItem)lstLinesItems.elementAt(i);
			if( (item._FromPointId==piFrom._MapPointId && item._ToPointId==piTo._MapPointId) ||
					(item._ToPointId==piFrom._MapPointId && item._FromPointId==piTo._MapPointId))
				return item;
		}
		return null;
	}
	public int getColor(int linesType)
	{
		return linesType == LinesItem.Mal ? malColor : (linesType==LinesItem.Female?feMalColor: publicColor);
	}
	/**
	 * The center point is replaced on every call, but the stream is read only on the first call,
	 * and later calls ignore f.
	 */
	public static LinesManager getInstance(DataInputStream f,PointsItem zarihMapPoint)
	{
		_ZarihMapPoint=zarihMapPoint;
		if (instance == null)
			instance = new LinesManager(f);
		return instance;
	}

	private static LinesManager instance=null;
	private Vector lstLinesItems;
	private static PointsItem _ZarihMapPoint;
	private int malColor;
	private int feMalColor;
	private int publicColor;
	private int linePointColor;
	public int linesCount;
}
