/*
 * Holds points in a Vector in insertion order. poll takes index 0, which is the earliest added
 * point still present, and remove drops the first equal entry.
 */
package bookmap.roating;

import bookmap.mapDB.PointsItem;

import java.util.Vector;

public class PriorityQueue
{
	public Vector items=new Vector();

	public void add(PointsItem source)
	{
		items.addElement(source);
	}

	public void remove(PointsItem v)
	{
		items.removeElement(v);
	}
	public boolean isEmpty()
	{
		return items==null||items.size()<=0;
	}

	public PointsItem poll()
	{
		// Vector.elementAt throws on an empty list, so callers check isEmpty first.
		PointsItem item=(PointsItem)items.elementAt(0);
		items.removeElementAt(0);
		return item;
	}
}
