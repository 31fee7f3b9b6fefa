/*
 * Reads every zoom level from the map stream, in order, into lstZoomsItem. The largest real width
 * and height seen across all levels are kept in _MaxWidth and _MaxHeigth. A level whose row and
 * column counts are both positive is followed in the stream by one row/column pair per tile. Each
 * pair is read through its own ZoomPacesManager. After every level is read, each level's scale is
 * set relative to the last level.
 */
package bookmap.mapDB;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.utils.IO;

public class ZoomsManager 
{
	public int                 _MaxWidth = 0;
	public int                 _MaxHeigth = 0;
	/**
	 * Holds the tile grid of the most recent level that had one, indexed [row][col].
	 */
	public ZoomPacesManager[][]   lstZoomPacesItems;
	public Vector              lstZoomsItem      = new Vector();
	private static ZoomsManager  instance = null;


	public ZoomsManager(DataInputStream dis)
	{
		try    
        {
			load(dis);
        } 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
	}


	public static ZoomsManager getInstance(DataInputStream dis)
	{
		if(instance == null)
			instance = new ZoomsManager(dis);
		return instance;
	}

	private void load(DataInputStream dis) throws IOException
	{
		int count = IO.readInt(dis);
		ZoomsItem  zoom = null;
		for (int i = 0; i < count; i++)
        {
            zoom                        = new ZoomsItem();
            zoom._Description           = IO.readString(dis).toString();
            zoom._Step                  = IO.readInt(dis);
            zoom._StartMapPoint._Point.x = IO.readInt(dis);
            zoom._StartMapPoint._Point.y = IO.readInt(dis);
            zoom._RealWidth             = IO.readInt(dis);
            zoom._RealHeigth            = IO.readInt(dis);
            zoom._EndMapPoint._Point.x   = IO.readInt(dis);
            zoom._EndMapPoint._Point.y   = IO.readInt(dis);
            zoom.rowCount               = IO.readInt(dis);
            zoom.colCount               = IO.readInt(dis);
            // The tile pairs sit directly after this level's header, so they must be read here,
            // before the next level's fields.
            if (zoom.rowCount > 0 && zoom.colCount > 0)
            {
				lstZoomPacesItems  = new ZoomPacesManager[zoom.rowCount][zoom.colCount];
				for (int r = 0; r < zoom.rowCount; r++)
					for (int c = 0; c < zoom.colCount; c++)
						lstZoomPacesItems[r][c]  = new ZoomPacesManager(dis);
					
			}
			
			if (zoom._RealWidth > _MaxWidth)
				_MaxWidth = zoom._RealWidth;

			if (zoom._RealHeigth > _MaxHeigth)
				_MaxHeigth = zoom._RealHeigth;

			lstZoomsItem.addElement(zoom);
		}
		
		// The last level read is the reference. For example, widths 400, 800 and 1600 give scales
		// 0.25, 0.5 and 1.0. A reference width of 0 gives Infinity or NaN, because the division is
		// done in double.
		if (count > 0)
		{
			int lastW = zoom.getRealWidth();
			for (int i = 0; i < count; i++)
			{
				zoom = (ZoomsItem)lstZoomsItem.elementAt(i);
				zoom._ZoomScale = (double)zoom.getRealWidth() / lastW;
			}
		}  		
	}

}
