/*
 * Keeps a single shared list of pending row changes, stored under the name sync_mng, and folds
 * repeated changes to the same row together. The add, update and remove methods by table and row
 * record nothing unless DoSync is set; they look up an existing item for that row and then add,
 * rewrite or drop one. Callers read a table's items by operation, and clearing a table's items
 * also saves the list.
 */
package sama.framework.db.sync;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.db.ObjectManager;
import sama.framework.db.StorableObject;

public class SyncManager extends ObjectManager
{
	/**
	 * While false, the recording methods by table and row leave the list unchanged.
	 */
	public static boolean DoSync = false;
	private static SyncManager instance = null;
	
	public SyncManager()
	{
		super("sync_mng", new SyncItem(-1, "", -1 ,-1), false);
	}
	public static SyncManager getInstance()
	{
		if(instance == null)
			instance = new SyncManager();
		return instance;
	}
	
	public void add(String tableName, int recordId)
	{
		if(DoSync)
			add(new SyncItem(-1, tableName, recordId, SyncItem._Add));
	}
	
	public void update(String tableName, int recordId)
	{
		if(DoSync)
		{
			SyncItem lastOperation = getLastSyncItem(tableName, recordId);
			// Any existing item for the row, whatever its operation, stops a new update item from
			// being added.
			if(lastOperation == null)
				add(new SyncItem(-1, tableName, recordId, SyncItem._Update));
		}
	}
	
	public void remove(String tableName, int recordId)
	{
		if(DoSync)
		{
			SyncItem lastOperation = getLastSyncItem(tableName, recordId);
			if(lastOperation != null)
			{
				// An add followed by a delete cancels out, so the add item is dropped; an update
				// becomes a delete in place; an existing delete is left alone.
				switch(lastOperation.operation)
				{
					case SyncItem._Add:
						remove(lastOperation);
						break;
					case SyncItem._Update:
						lastOperation.operation = SyncItem._Delete;
						update(lastOperation);
						break;
				}
			}
			else
				add(new SyncItem(-1, tableName, recordId, SyncItem._Delete));
		}
	}
	
	/**
	 * Returns the first item matching both row id and table name in the map's enumeration order,
	 * or null.
	 */
	public SyncItem getLastSyncItem(String tableName, int id)
	{
		Enumeration<StorableObject> en = items.elements();
		while(en.hasMoreElements())
		{
			SyncItem item = (SyncItem)en.nextElement();
			if(item.recordId == id && item.tableName.compareTo(tableName) == 0)
				return item;
		}
		return null;
	}
	
	public void add(StorableObject item)
	{
		isDirty = true;
		item.id = getNextId();
		items.put(new Integer(item.id), item);
	}

	public void update(StorableObject item)
	{
		// Items still carrying the -1 placeholder id get a real id through add; others already sit
		// in the map, so marking the list dirty is enough.
		if(item.id == -1)
			add(item);
		else
			isDirty = true;
	}

	public void delete(int id)
	{
		isDirty = true;
		items.remove(new Integer(id));
	}
	
	public Vector getAddUpdateItems(String storeName)
	{
		Vector v = new Vector();
		Enumeration<StorableObject> en = items.elements();
		while(en.hasMoreElements())
		{
			SyncItem item = (SyncItem)en.nextElement();
			if(item.tableName.compareTo(storeName) == 0 && (item.operation == SyncItem._Add || item.operation == SyncItem._Update))
				v.addElement(item);
		}
		return v;
	}
	
	public Vector getItems(String storeName, int type)
	{
		Vector v = new Vector();
		Enumeration<StorableObject> en = items.elements();
		while(en.hasMoreElements())
		{
			SyncItem item = (SyncItem)en.nextElement();
			if(item.tableName.compareTo(storeName) == 0 && item.operation == type)
				v.addElement(item);
		}
		return v;
	}
	
	public void clearSyncTable(String tableName)
	{
		Enumeration<StorableObject> en = items.elements();
		while(en.hasMoreElements())
		{
			SyncItem item = (SyncItem)en.nextElement();
			if(item.tableName.compareTo(tableName) == 0)
				delete(item.id);
		}
		save();
	}
}
