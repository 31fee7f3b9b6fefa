/*
 * Keeps the "LastSearch" store of LastSearchItem records through ObjectManager, passing a blank
 * item with id -1 as its prototype, and hands out one lazily created shared instance. The search
 * screen calls findTop before saving a query so the same search is not stored twice.
 */
package sama.framework.app.transparentPortlet.search;

import java.util.Vector;

import sama.framework.db.ObjectManager;

@SuppressWarnings("unchecked")
public class LastSearchManager extends ObjectManager{

	private static LastSearchManager instance = null;
	
	public LastSearchManager()
	{
		super("LastSearch", new LastSearchItem(-1,"","","","",""), false);
	}
	
	public static LastSearchManager getInstance()
	{
		if(instance == null)
			instance = new LastSearchManager();
		return instance;
	}
	
	public boolean findTop(String titleTop,String titleDown)
	{
		Vector<Object> items = getItems();
		int count = items.size();
		for (int i=0;i<count;i++)
		{
			LastSearchItem item = (LastSearchItem) items.elementAt(i);
			// A match needs both the query text and the column summary to be exactly equal;
			// entries with a null title never match.
			if(item.titleTop != null && item.titleTop.compareTo(titleTop) == 0 && item.titleDown != null && item.titleDown.compareTo(titleDown) == 0)
				return true;
		}
		return false;
	}
}
