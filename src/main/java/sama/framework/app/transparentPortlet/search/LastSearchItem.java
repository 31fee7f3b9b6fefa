/*
 * Stores one past search as a persisted record: the query text (titleTop), a comma-joined list of
 * the selected column titles (titleDown), a page key, and table and data source fields. saveObject
 * writes an int id and then five strings in a fixed order, and loadObject reads them back in that
 * same order, so any change to one method must be mirrored in the other.
 */
package sama.framework.app.transparentPortlet.search;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.app.Config;
import sama.framework.db.StorableObject;

@SuppressWarnings({ "unused", "unchecked" })
public class LastSearchItem extends StorableObject{

	public LastSearchItem(int inId, String titleTop2, String titleDown2,String tableName2,String key2,String dataSourcePath2)
	{
		super(inId);
		titleTop = titleTop2;
		titleDown = titleDown2;
		tableName = tableName2;
		key = key2;
		dataSourcePath = dataSourcePath2;
	}	

	@Override
	public StorableObject loadObject(DataInputStream dis) throws IOException {
		id = dis.readInt();
		titleTop = Config.readStringConfig(dis).toString();
		titleDown = Config.readStringConfig(dis).toString();
		tableName = Config.readStringConfig(dis).toString();
		key = Config.readStringConfig(dis).toString();
		dataSourcePath = Config.readStringConfig(dis).toString();
		
		// loadObject first overwrites this instance's own fields from the stream, then returns a
		// new item built from them, so the object it is called on ends up holding the last record
		// read.
		LastSearchItem mSearch = new LastSearchItem(this.id,titleTop,titleDown,tableName,key,dataSourcePath);
		return mSearch;
	}

	@Override
	public void saveObject(DataOutputStream dos) throws IOException, Exception {
		dos.writeInt(this.id);
		Config.writeStringConfig(dos, this.titleTop);
		Config.writeStringConfig(dos, this.titleDown);
		Config.writeStringConfig(dos, this.tableName);
		Config.writeStringConfig(dos, this.key);
		Config.writeStringConfig(dos, this.dataSourcePath);
	}
	
	public String titleTop;
	public String titleDown;
	
	public String tableName;
	public String key;
	public String dataSourcePath;

	@Override
	public String toString() {
		// The last-search click listener copies this value into the search box, so only the query
		// text is restored, never the column list.
		return titleTop;
	}
	
}
