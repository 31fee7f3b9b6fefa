/*
 * Holds one menu node: its id, its title and the parent id that MnuManager.getItems filters on.
 */
package com.ralvivik.mobile.portal.citydb.utils;

public class MnuItem {
	public int id;
	public String title;
	public int parent;
	
	
	
	public MnuItem(int ID,String title,int parent) {
		id=ID;
		this.title=title;
		this.parent=parent;
	}

	public String toString() {
		return "RememberItem: (" + id +" , "+ title + ")";
	}
}
