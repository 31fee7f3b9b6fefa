/*
 * Loads the entries for one menu id from a bundled binary resource into a cached manager, which
 * getInstance builds again when another menu id is requested.
 */
package com.ralvivik.mobile.portal.citydb.utils;

import com.ralvivik.mobile.portal.utils.IO;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CityInfoManager {

	private static CityInfoManager instance=null;
	
	private final int iD_menu;

	Vector<CityInfoItem> items = new Vector<CityInfoItem>();

	public CityInfoManager(int ID_menu) {
		this.iD_menu=ID_menu;
		items.removeAllElements();
		loadFromFile(ID_menu);
	}

	// Rebuilds the cached instance when a different menu id is requested.
	public static CityInfoManager getInstance(int ID_menu) {
		if(instance == null)
			instance=new CityInfoManager(ID_menu);

		if(instance.iD_menu!=ID_menu)
			instance=new CityInfoManager(ID_menu);

		return instance;
	}

	/**
	 * Returns a new Vector holding the same item objects, so callers can add or remove entries
	 * without changing the cached list.
	 */
	public Vector<CityInfoItem> getItems() {
		Vector<CityInfoItem> result = new Vector<CityInfoItem>();
		int size = items.size();
		for (int i=0;i<size;i++){
			CityInfoItem ri = items.elementAt(i);
			result.addElement(ri);
		}
		return result;
	}
	

	protected void loadFromFile(int ID_menu) {

		InputStream is = getClass().getResourceAsStream("/assets/cdb/"+ID_menu+"i.bin");
		DataInputStream dis = new DataInputStream(is);
		
		try {
			int count = 0;
			// If the count cannot be read it stays 0, so the loop is skipped and the manager holds
			// no items.
			try{
				count = IO.readInt(dis);
			}catch (Exception e) {
				
			}
			int ID;
			String UnitName;
			String Phone;
			String ADDR;
			int ID_mnu;
			// Each record is an int id followed by unit name, phone and address strings; the menu
			// id is taken from the argument, not from the file.
			for (int i=0; i<count;i++){
				ID = IO.readInt(dis);
				UnitName = IO.readString(dis).toString();
				Phone = IO.readString(dis).toString();
				ADDR = IO.readString(dis).toString();
				ID_mnu = ID_menu; 
				CityInfoItem cityInfoItem = new CityInfoItem(ID, UnitName, Phone, ADDR, ID_mnu);
				this.items.addElement(cityInfoItem);
			}

			try{
				is.close();
				dis.close();
			}catch (Exception e) {
				
			}
		} catch (IOException e) {
		}

	}

}
