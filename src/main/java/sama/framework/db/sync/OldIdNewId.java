/*
 * Holds a pair of public integer ids, one old, one new.
 */
package sama.framework.db.sync;

public class OldIdNewId
{
	public int oldId;
	public int newId;
	
	public OldIdNewId(int oldId, int newId)
	{
		this.oldId = oldId;
		this.newId = newId;
	}
}
