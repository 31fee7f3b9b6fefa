package sama.framework.db;

import android.database.Cursor;

import java.util.Vector;

/**
 * class which contains information about a group of objects
 */
public abstract class ObjectManagerSqlite extends  DBM  {
	
	/**
	 * open() uses the inherited databasePath, which this class does not set.
	 */
	public String _TableName = null; // Table name
	
	// Instance of StorableObjectSqlite , this instance can create an new instance
	// of it self ;  This Item handle Table Data
	private StorableObjectSqlite _objectInstance = null;

	
	/**
	 * Class constructor
	 * 
	 * @param tableName
	 *          table name
	 * @param baseItem
	 *          object which is stored in this manager
	 */
	public ObjectManagerSqlite(final String tableName , StorableObjectSqlite baseItem) {
		this._TableName = tableName;
		this._objectInstance = baseItem;
	}

	public void update(StorableObjectSqlite item)
	{
		// Rows are matched on a column named id.
		String where = " id="+item.id; 
		update(item, where); // Make Update base on Where Conditions
	}
	
	public void update(StorableObjectSqlite item, String where)
	{
		// add "WHERE" keyword to where clause 
		if (where != null && where.length() > 0)
			where = " WHERE "+where;
		
		// getFieldsUpdate is used verbatim as the SET list; an empty where updates every row.
		String query = "UPDATE "+_TableName+" set "+item.getFieldsUpdate() +where;
		
		executeScalar(query);
	}
	
	
	public void insert(StorableObjectSqlite item)
	{
		// The column names from getFieldsSelect are paired by position with the values from
		// getFieldsInsert.
		executeScalar("INSERT INTO "+ _TableName+"("+item.getFieldsSelect()+") VALUES ("+ item.getFieldsInsert() +")");
	}
	

	/**
	 * gets an item
	 * 
	 * @param id
	 *          id of item to be gotten
	 * @return got item ,
	 */
	public StorableObjectSqlite getItem(final int id) 
	{
		//Select Item By ID From Table
		Cursor cr = select (_objectInstance.getFieldsSelect(), _TableName, "id="+id );
		
		// Only the first matching row is used. The cursor and the connection are closed on both
		// paths.
		if (cr.moveToNext())
		{
			// load item with information from records and return a NEW instance of Item
			StorableObjectSqlite item = _objectInstance.clone();
			// Each row fills a clone, so the template instance never holds row data.
			item.loadObject(cr);
			
			cr.close();closeDB();
			return item;
		}
		else
		{
			cr.close();closeDB();
			return null; // no Items found with that id
		}
	}

	
	/**
	 * drops all data
	 */
	public void clearAll() 
	{
	  executeScalar ("DELETE FROM "+_TableName);
	}
	
	
	
	/**
	 * gets all of items
	 * 
	 * @return vector which contains all of items
	 */
	public Vector<StorableObjectSqlite> getItems(String where) 
	{
		Vector<StorableObjectSqlite> items = new Vector<StorableObjectSqlite>();
		
		// A null or empty where returns every row.
		Cursor cr = select (_objectInstance.getFieldsSelect(), _TableName, where );
		
		while (cr.moveToNext())
		{
			// load item with information from records and return a NEW instance of Item
			StorableObjectSqlite item = _objectInstance.clone();
			item.loadObject(cr);
			items.add(item);
		}
		
		cr.close();
		closeDB();
		return items;
	}


}
