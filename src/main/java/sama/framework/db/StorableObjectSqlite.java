package sama.framework.db;

import android.database.Cursor;

/**
 * general object which can be stored in Sqlite
 */
public abstract class StorableObjectSqlite {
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
	public StorableObjectSqlite(final int id) {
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
	 * load object from a database cursor
	 * 
	 * @param cr
	 *          cursor positioned on the row
	 * @return item
	 */
	public abstract StorableObjectSqlite loadObject(final Cursor cr);

	/**
	 * 
	 * @param item
	 *          object to be compared
	 * @return true if IDs are equal
	 */
	public boolean equals(final StorableObjectSqlite item) {
		// Overloads rather than overrides equals(Object); collections keep comparing by identity.
		return id == item.id;
	}
	
	/**
	 * Must return a new independent instance, since one clone of the template is filled per row.
	 * getFieldsInsert must list SQL values in the same order as the column names from
	 * getFieldsSelect. getFieldsUpdate supplies the text placed after SET.
	 */
	@Override
	public abstract StorableObjectSqlite clone();
	
	/**
	 * Return fields list to be inserted
	 */
	public abstract String getFieldsInsert();
	
	/**
	 * Return fields list to be selected from database
	 */
	public abstract String getFieldsSelect();
	
	/**
	 * Return fields list to be updated to database
	 */
	public abstract String getFieldsUpdate();
}
