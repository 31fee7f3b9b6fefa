/*
 * Represents a map point as a graph node, holding its drawable MapPoint, optional info, and three
 * adjacency lists of LinesItem, one per route type. minDistance and previous hold distance-search
 * state: minDistance starts at positive infinity and previous starts with no predecessor, and
 * nothing here resets them between searches. compareTo orders points by minDistance.
 */
package bookmap.mapDB;

import bookmap.mapDraw.MapPoint;

import java.util.Vector;

public class PointsItem
{
	
		public  static int PointTypes_None=0;
		public  static int PointTypes_Doors=1;
		public  static int PointTypes_Others=2;
		public  static int PointTypes_Lines=3;
	    public PointsInfoItem _PointsInfoItem;
	    public  int _PointType;
	    public int _MapPointId;
	    public MapPoint _MapPoint;
	    public PointsItem(int id){
	    	_PointType=PointTypes_None;
	    	_MapPoint=new MapPoint();
	    	adjacenciesMal = new Vector();
	    	adjacenciesFemale= new Vector();
	        adjacenciesNone = new Vector();      
	        minDistance = Double.POSITIVE_INFINITY;
	    	_MapPointId=id;
	    }
	    public Vector adjacenciesMal;
	    public Vector adjacenciesFemale;
	    public Vector adjacenciesNone;
	    public double minDistance;
	    public PointsItem previous;
        public String toString()
        { 
                 return String.valueOf(_MapPointId); 
        }
       
     
       /**
        * Returns -1, 0 or 1 by minDistance; the class does not implement Comparable, so callers
        * invoke this method directly.
        */
       public int compareTo(PointsItem other)
        {
            return minDistance == other.minDistance ? 0 :(minDistance>other.minDistance?1:-1) ;
        }
       /**
        * A point without info, such as the center point, shows the static center title.
        */
       public String getTitle(){
      	 return   _PointsInfoItem==null?InfoManager._CenterTitle:_PointsInfoItem._Title;
       }
       /**
        * Uses the same mapping as LinesItem.getTarget: None and Female get their own lists, and
        * any other value, including All, gets the Mal list.
        */
       public Vector getAdjacencies(int roatType) {
    	  
          return roatType == LinesItem.None  ?  adjacenciesNone:(roatType==LinesItem.Female?adjacenciesFemale:adjacenciesMal);
    	  
      	
      }
    
}
