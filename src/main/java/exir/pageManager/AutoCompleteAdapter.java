/*
 * Supplies ListViewItem rows to an autocomplete dropdown using the platform's single-line dropdown
 * layout, where ArrayAdapter shows each row's toString text. getView only forwards to the
 * superclass, which gives subclasses a point to override.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import sama.framework.controls.utils.ListViewItem;

public class AutoCompleteAdapter extends ArrayAdapter<ListViewItem> {

	private final List<ListViewItem> items;
	private Activity activity;

	public AutoCompleteAdapter(Activity context, List<ListViewItem> rows) {

		super(context, android.R.layout.simple_dropdown_item_1line, rows);

		items = rows;
		activity = context;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View tv = super.getView(position, convertView, parent);

		return tv;

	}

}
