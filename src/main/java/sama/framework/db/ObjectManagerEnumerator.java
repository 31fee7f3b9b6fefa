package sama.framework.db;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * enumerator which is gived to ObjectManager objects in order to show objects
 */
public class ObjectManagerEnumerator implements Enumeration<Object> {
	/**
	 * items of hashtable
	 */
	private final Hashtable<?,?> items;

	/**
	 * ID of last gotten item
	 */
	private int currentId;

	/**
	 * maximum ID of gotten items
	 */
	private final int maxId;

	/**
	 * Class constructor
	 * 
	 * @param items
	 *          items of hashtable
	 * @param maxId
	 *          maximum ID of gotten items
	 */
	public ObjectManagerEnumerator(final Hashtable<?,?> items, final int maxId) {
		// Reads the live table, so changes made during iteration are seen. Ids of 0 or less, or of
		// maxId or more, are never returned.
		this.items = items;
		this.maxId = maxId;
		this.currentId = 0;
		gotoNextItem();
	}

	/**
	 * go to next item
	 */
	private void gotoNextItem() {
		// With items {2,5} and maxId 6 the position goes 2, then 5, then 6, which ends the walk.
		currentId++;
		while (currentId < maxId && items.get(new Integer(currentId)) == null)
			currentId++;
	}

	/**
	 * has another enumerator element ?
	 * 
	 * @return true if contains
	 */
	public boolean hasMoreElements() {
		return currentId < maxId;
	}

	/**
	 * gets next element of enumerator
	 * 
	 * @return next element , null else
	 */
	public Object nextElement() {
		// Called after the end, this returns null.
		final Object nextObject = items.get(new Integer(currentId));
		gotoNextItem();
		return nextObject;
	}
}
