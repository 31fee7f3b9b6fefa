package sama.framework.app.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Vector;

/**
 * A menu kept in memory, in insertion order. Portlet fills it through onCreateOptionsMenu and
 * hands getMenuItems() to the master page, which draws the items itself. It holds no sub menus:
 * addSubMenu returns null, which ExirPageHolder skips. Titles given as resource ids are not
 * supported, as the menu has no Context.
 */
public class AndroidMenu implements Menu {

	private final Vector<AndroidMenuItem> items = new Vector<AndroidMenuItem>();

	public Vector<AndroidMenuItem> getMenuItems() {
		return items;
	}

	public MenuItem add(CharSequence title) {
		return add(0, 0, 0, title);
	}

	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		AndroidMenuItem item = new AndroidMenuItem(groupId, itemId, order, title);
		items.addElement(item);
		return item;
	}

	public MenuItem add(int titleRes) {
		throw new UnsupportedOperationException("resource titles");
	}

	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		throw new UnsupportedOperationException("resource titles");
	}

	public SubMenu addSubMenu(CharSequence title) {
		return null;
	}

	public SubMenu addSubMenu(int titleRes) {
		return null;
	}

	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		return null;
	}

	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		return null;
	}

	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
			Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
		return 0;
	}

	public void removeItem(int id) {
		MenuItem item = findItem(id);
		if (item != null)
			items.removeElement(item);
	}

	public void removeGroup(int groupId) {
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.elementAt(i).getGroupId() == groupId)
				items.removeElementAt(i);
	}

	public void clear() {
		items.removeAllElements();
	}

	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
	}

	public void setGroupVisible(int group, boolean visible) {
	}

	public void setGroupEnabled(int group, boolean enabled) {
	}

	public boolean hasVisibleItems() {
		return !items.isEmpty();
	}

	public MenuItem findItem(int id) {
		for (int i = 0; i < items.size(); i++)
			if (items.elementAt(i).getItemId() == id)
				return items.elementAt(i);
		return null;
	}

	public int size() {
		return items.size();
	}

	public MenuItem getItem(int index) {
		return items.elementAt(index);
	}

	public void close() {
	}

	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		return false;
	}

	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean performIdentifierAction(int id, int flags) {
		return false;
	}

	public void setQwertyMode(boolean isQwerty) {
	}
}
