/*
 * Reads every menu node from one bundled binary resource when getInstance first creates the shared
 * instance. Each getItems call then scans the whole list and picks the children of one parent,
 * keeping file order.
 */
package com.ralvivik.mobile.portal.citydb.utils;

import com.ralvivik.mobile.portal.utils.IO;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class MnuManager {

	private static MnuManager instance=null;

	Vector<MnuItem> items = new Vector<MnuItem>();

	public MnuManager() {
		loadFromFile();
	}

	public static MnuManager getInstance() {
		if(instance == null)
			instance=new MnuManager();
		return instance;
	}

	// Returns the menu items whose parent is the given id.
	public Vector<MnuItem> getItems(int parentId) {
		Vector<MnuItem> result = new Vector<MnuItem>();
		int size = items.size();
		for (int i=0;i<size;i++){
			MnuItem ri = items.elementAt(i);
			if (parentId==ri.parent){
				result.addElement(ri);
			}
		}
		return result;
	}

	protected void loadFromFile() {

		InputStream is = getClass().getResourceAsStream("/assets/cdb/mnu.bin");
		DataInputStream dis = new DataInputStream(is);
		try {
			int count = IO.readInt(dis);
			int id;
			int parent;
			String title;

			// Each record is an int id, an int parent id and a title string; an IOException ends
			// loading but keeps the nodes already read.
			for (int i=0; i<count;i++){
				id = IO.readInt(dis);
				parent = IO.readInt(dis);
				title = IO.readString(dis).toString();
				
				MnuItem mnuItem=new MnuItem(id, title, parent);  
				this.items.addElement(mnuItem);
			}

			is.close();
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
