/*
 * An ArrayAdapter whose getCount and getItem read from its own objects vector, so setItems changes
 * what the widget shows and tells it to redraw; subclasses build the item views and map positions
 * through getIndex.
 */
package sama.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Vector;

/**
 * @param <T> type of object stored in combobox.
 */
public abstract class ComboboxAdapter<T> extends ArrayAdapter<T> {
	private final Context context;
	protected Vector<T> objects;

	public ComboboxAdapter(Context context, int textViewResourceId, Vector objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}
	
	@Override
	public T getItem(int position) {
		return objects.get(position);
	}
	
	public Vector<T> getItems() {
		return this.objects;
	}
	
	/**
	 * Without notifyDataSetChanged the widget would keep showing the old items.
	 */
	public void setItems(Vector<T> items) {
		this.objects = items;
		notifyDataSetChanged();
	}
	
	@Override
	public abstract View getDropDownView(int position, View convertView, ViewGroup parent);
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public abstract int getIndex(int position);
}
