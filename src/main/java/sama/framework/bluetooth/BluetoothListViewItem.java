/*
 * List item that passes its tag and title to ListViewItem.
 */
package sama.framework.bluetooth;

import sama.framework.controls.utils.ListViewItem;

public class BluetoothListViewItem extends ListViewItem {

	public BluetoothListViewItem(int tag, short[] title) {
		super(tag, title);
	}
	
}
