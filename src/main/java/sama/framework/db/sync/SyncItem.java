/*
 * Records one pending change to a table row (table name, row id and an add, update or delete code)
 * as a storable object that writes itself as id, table name, row id and operation byte.
 */
package sama.framework.db.sync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.app.Config;
import sama.framework.db.StorableObject;

public class SyncItem extends StorableObject
{
	final public static byte _Add = 0;
	final public static byte _Update = 1;
	final public static byte _Delete = 2;
	final public String tableName;
	final public int recordId;
	public byte operation;
	
	public SyncItem(int id, String tableName, int recordId, int operation)
	{
		super(id);
		this.tableName = tableName;
		this.recordId = recordId;
		this.operation = (byte) operation;
	}
	
	public StorableObject loadObject(DataInputStream dis) throws IOException
	{
		// Reads the fields in the order saveObject writes them and returns a new item, so the
		// receiver only serves as a template.
		return new SyncItem(dis.readInt(), Config.readStringConfig(dis).toString(), dis.readInt(), dis.readByte());
	}
	
	public void saveObject(DataOutputStream dos) throws IOException
	{
		dos.writeInt(id);
		Config.writeStringConfig(dos, tableName);
		dos.writeInt(recordId);
		dos.writeByte(operation);
	}
	
	public String toString()
	{
		return "[" + tableName + ", " + recordId + ", " + operation  + "]"; 
	}
}
