/*
 * Stored language record. Only id and languageIndex are written and read back, in that order, so
 * title and isRightToLeft are not persisted. The no-argument constructor uses id -1.
 */
package exir.language;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.db.StorableObject;

public class LanguageItem extends StorableObject {

	public String title;
	public boolean isRightToLeft=true;
	public int languageIndex;
	
	public LanguageItem() {
		super(-1);
	}
	
	public LanguageItem(int id, int languageIndex) {
		super(id);
		this.languageIndex = languageIndex;
	}
	
	public StorableObject loadObject(DataInputStream dis) throws IOException {
		
		// The fields are read in the same order saveObject writes them.
		return new LanguageItem(dis.readInt(), dis.readInt());
	}

	
	public void saveObject(DataOutputStream dos) throws IOException {
		dos.writeInt(id);
		dos.writeInt(languageIndex);
		
	}

}
