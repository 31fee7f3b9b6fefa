/*
 * Reads one tile's row and column pair from the map stream into a ZoomPacesItem. ZoomsManager
 * builds one of these per grid cell, reading the pairs in order, and each construction takes the
 * next two ints from the stream. A read error is printed and leaves whatever part of the item was
 * already filled.
 */
package bookmap.mapDB;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.utils.IO;

public class ZoomPacesManager 
{
	
	private static   ZoomPacesManager instance = null;
	
	
	private           ZoomPacesItem     _ZoomPacesItem;

	public ZoomPacesManager(DataInputStream dis)
	{
		_ZoomPacesItem = null;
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
	 * Only the first call reads from the stream. Later calls return that same instance.
	 */
	public static ZoomPacesManager getInstance(DataInputStream dis)
	{
		if(instance == null)
			instance = new ZoomPacesManager(dis);
		return instance;
	}

    private void load(DataInputStream dis) throws IOException
    {
		_ZoomPacesItem =new ZoomPacesItem();
		_ZoomPacesItem._Row    = IO.readInt(dis);
		_ZoomPacesItem._Col    = IO.readInt(dis);
	}
	
}
