/*
 * Holds one map line between two point ids, with its type, weight and drawable MapLine, plus one
 * target point per route type that is set when the line is stored as an adjacency.
 */
package bookmap.mapDB;

import bookmap.mapDraw.MapLine;

public class LinesItem
{

	public LinesItem()
	{
		_MapLine = new MapLine();
		_LineType=Mal;
	}
	public LinesItem(int weight){
		_MapLine = new MapLine();
		_LineType=Mal;
		this.weight=weight;
	}
	/**
	 * Copies the fields into a new item and copies both endpoints through MapPoint.clone; the
	 * target fields are not copied, so callers set the target afterwards.
	 */
	public LinesItem clone()
	{
		LinesItem item=new LinesItem(weight);
		item._Description=_Description;
		item._FromPointId=_FromPointId;
		item._LineGroupId=_LineGroupId;
		item._LineType=_LineType;
		MapLine ml=new MapLine();
		ml._Color=_MapLine._Color;
		ml._FromPoint=_MapLine._FromPoint.clone();
		ml._ToPoint=_MapLine._ToPoint.clone();
		item._MapLine=ml;
		item._ToPointId=_ToPointId;
		return item;
	}

	public int _LineGroupId;
	public int _FromPointId;
	public int _ToPointId;
	public String _Description;
	public MapLine _MapLine;
	public int _LineType;
	public PointsItem targetMal;
	public PointsItem targetFemale;
	public PointsItem targetNone;
    public int weight;
	public static int None=0;
	public static int Mal=1;
	public static int Female=2;
	public static int All=3;
	/**
	 * None gives targetNone and Female gives targetFemale; any other value, including All, gives
	 * targetMal.
	 */
	public PointsItem getTarget(int  _roatType) {
		return _roatType == None  ? targetNone:(_roatType==Female?targetFemale:targetMal);
	}
}
