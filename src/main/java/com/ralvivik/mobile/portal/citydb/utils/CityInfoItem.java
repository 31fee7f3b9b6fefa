/*
 * Holds one city directory entry read from a menu's binary asset: its id, unit name, phone,
 * address and owning menu id.
 */
package com.ralvivik.mobile.portal.citydb.utils;

public class CityInfoItem {
	public int ID_menu;
	public int ID;
	public String UnitName;
	public String Phone;
	public String ADDR;

	public CityInfoItem(int ID,String UnitName,String Phone,String ADDR,int ID_menu) {
		this.ID = ID;
		this.UnitName = UnitName;
		this.Phone = Phone;
		this.ADDR = ADDR;
		this.ID_menu = ID_menu;
	}

	public String toString() {
		return "RememberItem: (" + ID +" , "+ UnitName + ")";
	}
}
