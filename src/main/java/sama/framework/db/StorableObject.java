package sama.framework.db;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * general object which can be stored in record store
 */
public abstract class StorableObject {
	/**
	 * id of this object
	 */
	public int id;

	/**
	 * is this object dirty or not
	 */
	private boolean isDirty;

	/**
	 * Class constructor
	 * 
	 * @param id
	 *          object ID
	 */
	public StorableObject(final int id) {
		// New objects start dirty.
		this.id = id;
		this.isDirty = true;
	}

	/**
	 * is this object deletable or not
	 * 
	 * @return true
	 */
	public boolean isDeletable() {
		return true;
	}

	/**
	 * is this object dirty or not
	 * 
	 * @return true if is
	 */
	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * sets weather object is dirty or not
	 * 
	 * @param isDirty
	 *          true if is
	 */
	public void setDirty(final boolean isDirty) {
		this.isDirty = isDirty;
	}

	/**
	 * load object from record store
	 * 
	 * @param dis
	 *          record
	 * @return item
	 */
	public abstract StorableObject loadObject(final DataInputStream dis)
			throws IOException;

	/**
	 * save object into record store
	 * 
	 * @param dos
	 *          record
	 */
	public abstract void saveObject(final DataOutputStream dos)
			throws IOException, Exception;

	/**
	 * 
	 * @param item
	 *          object to be compared
	 * @return true if IDs are equal
	 */
	public boolean equals(final StorableObject item) {
		// This overloads rather than overrides equals(Object), so Hashtable and Vector lookups
		// still compare by identity, not by id.
		return id == item.id;
	}
}
