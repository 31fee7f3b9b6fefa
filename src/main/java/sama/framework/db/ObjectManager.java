package sama.framework.db;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Config;
import sama.framework.db.sync.OldIdNewId;
import sama.framework.db.sync.SyncItem;
import sama.framework.db.sync.SyncManager;

/**
 * class which contains information about a group of objects
 */
public abstract class ObjectManager {
	/**
	 * class which is stored in this record
	 */
	protected final StorableObject baseItem;

	/**
	 * record store name of object
	 */
	protected final String storeName;

	/**
	 * hashtable containing stored items
	 */
	protected Hashtable<Integer,StorableObject> items;

	/**
	 * ID of next item to be added
	 */
	protected int nextId;

	/**
	 * if true , then any change made to content , will be updated in records after executing that
	 */
	public static boolean AutoSave=true;
	

	/**
	 * is data modified in ram and not saved in records
	 */
	protected boolean isDirty;

	/**
	 * If item is in Sync list or not
	 */
	private boolean isSyncable;

	/**
	 * Class constructor
	 * 
	 * @param storeName
	 *          record store name
	 * @param baseItem
	 *          object which is stored in this manager
	 */
	public ObjectManager(final String storeName, final StorableObject baseItem, final boolean isSyncable) {
		this.storeName = storeName;
		this.baseItem = baseItem;
		this.isSyncable = isSyncable;
		// Loading runs inside the superclass constructor, so postLoad and baseItem.loadObject run
		// before any subclass field initializers or constructor body.
		load();
	}

	/**
	 * Loads from record store
	 */
	protected void load() {
		// An empty storeName leaves the manager in memory only; load reads nothing and save writes
		// nothing.
		items = new Hashtable<Integer,StorableObject>();
		nextId = 1;
		if (storeName.length() == 0)
			return;
		try {
			ExirAndroidDataSource ds = ExirAndroidDataSource.getInstance();
			if (ds != null) {
				DataInputStream dis = ds.loadTableAsStream(storeName);

				if (dis == null) {
					isDirty = false;
					return;
				}

				// Stored layout is the counter int, the item count int, that many items in
				// saveObject format, then postLoad data, then the Config trailer.
				nextId = dis.readInt();

				final int size = dis.readInt();
				for (int i = 0; i < size; i++) {
					final StorableObject item = baseItem.loadObject(dis);
					items.put(new Integer(item.id), item);
				}
				// The saved counter is advanced once per load: a saved value of 5 makes the next
				// added id 6.
				nextId++;
				postLoad(dis);
			
				Config.closeLoadConfig(dis);
			
			}
		} catch (Exception e) {
			// A read failure keeps the items read so far and the counter as it stood.
			e.printStackTrace();
		}
				
		isDirty = false;
	}

	/**
	 * post load operation.(implemented in extended classes)
	 */
	protected void postLoad(final DataInputStream dis) {
	}

	/**
	 * saves objects into record store , but without sync info
	 */
	public void saveWithoutSync() {
		// Clearing isSyncable only keeps save from calling SyncManager.save; the flag is restored
		// afterwards.
		final boolean wasSyncable = isSyncable;
		isSyncable = false;
		save();
		isSyncable = wasSyncable;
	}

	/**
	 * saves objects into record store
	 */
	public void save() {
		// Nothing is written when unchanged or when there is no store name.
		if (!isDirty || storeName.length() == 0)
			return;

		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
			dos.writeInt(nextId);

			final int size = items.size();
			dos.writeInt(size);

			// Hashtable order is unspecified. Load keys each item by its own id, so the write
			// order does not matter.
			final Enumeration<StorableObject> en = items.elements();
			while (en.hasMoreElements()) {
				final StorableObject item = en.nextElement();
				item.saveObject(dos);
			}
			Config.closeStoreConfig(storeName, dos);
			
			final ExirAndroidDataSource recordStore = ExirAndroidDataSource
			.getInstance();
			recordStore.saveSabaTable(storeName,byteArrayOutputStream.toByteArray());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when writing failed, so a failed save is not retried until the next change.
		isDirty = false;

		if (isSyncable)
			SyncManager.getInstance().save();
	}

	/**
	 * add item to objectManager
	 * 
	 * @param item
	 *          item to be added
	 */
	public void add(final StorableObject item) {
		isDirty = true;
		// Any id the item already had is replaced. The counter only grows, so ids freed by delete
		// are never reissued.
		item.id = getNextId();
		items.put(new Integer(item.id), item);
		syncAdd(item);
		// AutoSave is static and applies to every manager at once.
		if (AutoSave)
				save();
	}

	/**
	 * sync add function , tells Sync Manager item added
	 */
	public void syncAdd(final StorableObject item) {
		if (isSyncable)
			SyncManager.getInstance().add(storeName, item.id);
	}

	/**
	 * sync update function , tells Sync Manager that item updated;
	 */
	protected void syncUpdate(final StorableObject item) {
		if (isSyncable)
			SyncManager.getInstance().update(storeName, item.id);
	}

	/**
	 * sync delete function , tells sync manager that item is deleted
	 */
	protected void syncRemove(final int id) {
		if (isSyncable)
			SyncManager.getInstance().remove(storeName, id);
	}

	/**
	 * get next Id for next item to be added
	 * 
	 * @return gotten id
	 */
	protected int getNextId() {
		// Returns the current counter, then advances it: a counter of 7 hands out 7 and leaves 8.
		nextId++;
		return nextId - 1;
	}

	/**
	 * update item in this manager
	 * 
	 * @param item
	 *          item to be updated
	 */
	public void update(final StorableObject item) {
		// An id of -1 marks an unstored item, which gets a fresh id. Otherwise the table is not
		// touched; only the dirty flag and the sync record change.
		if (item.id == -1) {
			add(item);
		} else {
			isDirty = true;
			syncUpdate(item);
			if (AutoSave)
				save();
		}
	}

	/**
	 * deletes item from this manager
	 * 
	 * @param item
	 *          item to be deleted
	 */

	public void remove(final StorableObject item) {
		delete(item.id);
	}

	/**
	 * deletes item from this manager
	 * 
	 * @param id
	 *          id of item to be deleted
	 */
	public void delete(final int id) {
		isDirty = true;
		items.remove(new Integer(id));
		syncRemove(id);
		if (AutoSave)
			save();
	}

	/**
	 * gets an item
	 * 
	 * @param id
	 *          id of item to be gotten
	 * @return got item ,
	 */
	public StorableObject getItem(final int id) {
		return items.get(new Integer(id));
	}

	/**
	 * gets all of items
	 * 
	 * @return vector which contains all of items
	 */
	public Vector<Object> getItems() {
		Vector<Object> result = new Vector<Object>();

		Enumeration<Object> en = getEnumeration();
		while (en.hasMoreElements())
			result.addElement(en.nextElement());

		return result;
	}

	/**
	 * enumeration which gives item() method
	 * 
	 * @return enumeration object
	 */
	public Enumeration<Object> getEnumeration() {
		// Walks ids in ascending order from 1 to nextId - 1.
		return new ObjectManagerEnumerator(items, nextId);
	}

	/**
	 * get a vector of all modified items
	 * 
	 * @return all modified items
	 */
	public Vector<Object> syncAddUpdateItems() {
		SyncManager sm = SyncManager.getInstance();
		Vector<Object> v = sm.getAddUpdateItems(storeName);
		return v;
	}

	/**
	 * get a vector of items which are in sync list and match sync Type
	 * 
	 * @param sendType
	 *          type of sending items (update or all)
	 * @return vector containing all got items (all must be into Vector.elementAt() )
	 */
	public Vector syncSendItems(int sendType) {
		SyncManager sm = SyncManager.getInstance();
		Vector v = sm.getItems(storeName, sendType);
		return v;
	}

	/**
	 * change IDs of items in a list into new ones
	 * 
	 * @param on
	 *          a vector containing OldId-NewId objects
	 */
	public void updateIDs(OldIdNewId[] on) {
		// Two passes: all old ids are removed before any new id is put. This way an exchange such
		// as 3→4 with 4→3 does not overwrite an item.
		int size = on.length;
		if (size > 0) {
			StorableObject[] moved = new StorableObject[size];
			for (int i = 0; i < size; i++) {
				moved[i] = getItem(on[i].oldId);
				items.remove(new Integer(moved[i].id));
			}
			for (int i = 0; i < size; i++) {
				StorableObject item = moved[i];
				item.id = on[i].newId;
				isDirty = true;
				items.put(new Integer(on[i].newId), item);
				// Keeps the counter above every new id: a new id of 20 makes the counter at least
				// 21.
				nextId = Math.max(nextId, item.id + 1);
			}
			isDirty = true;
			saveWithoutSync();
		}
	}

	/**
	 * deletes all of items which are into the vector
	 * 
	 * @param ID
	 *          ids of items to be deleted
	 */
	public void deleteIDs(Vector ID) {
		int size = ID.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Parsed from toString, so Integer and numeric String elements both work.
				int id = Integer.valueOf(((Object) ID.elementAt(i))
						.toString());
				SyncItem syncItem = SyncManager.getInstance().getLastSyncItem(storeName, id);
				if (syncItem != null) {
					// An id whose last sync record has operation 0 is kept. Any other operation,
					// or no record at all, removes it.
					if (syncItem.operation != 0) {
						isDirty = true;
						items.remove(new Integer(id));
					}
				} else {
					isDirty = true;
					items.remove(new Integer(id));
				}
			}
			isDirty = true;
			saveWithoutSync();
		}
	}

	/**
	 * updates item in Vector. if contains some item , every past value is replaced
	 * 
	 * @param outItems
	 *          arrauList of items to be updated
	 */
	public void updateItems(Vector outItems) {
		int size = outItems.size();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				StorableObject outItem = (StorableObject) outItems.elementAt(i);

				try {

					StorableObject lastItem = getItem(outItem.id);
					while (lastItem != null) {
						items.remove(new Integer(outItem.id));
						lastItem = getItem(outItem.id);
					}
				} catch (Exception e) {

				}

				items.put(new Integer(outItem.id), outItem);
				// Keeps the counter above each incoming id so later adds cannot collide with it.
				nextId = Math.max(nextId, outItem.id + 1);
			}
			isDirty = true;
			saveWithoutSync();
		}
	}

	/**
	 * clears all items from sync table
	 */
	public void clearSyncTable() {
		SyncManager.getInstance().clearSyncTable(storeName);
	}

	/**
	 * clears sync table and marks all items as added for synking later
	 */
	public void activeAllForAdd() {
		// Recreates sync entries for every held item, but does not save the manager itself.
		clearSyncTable();
		Enumeration<StorableObject> en = items.elements();
		while (en.hasMoreElements()) {
			StorableObject item = en.nextElement();
			SyncManager.getInstance().add(storeName, item.id);
		}
	}

	/**
	 * drops all data
	 */
	public void clearAll() {
		// The empty table is saved with the old counter. The reset to 1 reaches storage only with
		// the next save.
		items.clear();
		isDirty = true;
		saveWithoutSync();
		items = new Hashtable<Integer,StorableObject>();
		nextId = 1;
	}

}
