/*
 * Provides a form input that suggests ListViewItem entries as the user types and records the
 * chosen entry's id. Picking a suggestion, setSelectedId and setValue all store the entry in
 * _SelectedItem; getValue then reports its id as text, or "-1" when nothing is chosen. The adapter
 * is built by initAdapter during construction and routes each row view through initView, so
 * subclasses style rows by overriding that hook. The length and range bounds of the ViewChild
 * contract are inert here: getters return 0 and setters do nothing.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.utils.ListViewItem;

public class AutoCompleteLookup extends AutoCompleteTextView implements
		ViewChild {
	private String name;
	private String caption;
	protected Vector<ListViewItem> items;
	private ListViewItem _SelectedItem;
	private boolean required;

	public int getMaxLen() {
		return 0;
	}

	@Override
	public void setMaxLen(int maxlen) {

	}

	@Override
	public int getMinLen() {
		return 0;
	}

	@Override
	public void setMinLen(int minlen) {

	}

	@Override
	public int getMinimum() {
		return 0;
	}

	@Override
	public void setMinimum(int minimum) {

	}

	@Override
	public int getMaximim() {
		return 0;
	}

	@Override
	public void setMaximim(int maximim) {

	}

	@Override
	public boolean getRequired() {
		return required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;

	}

	public AutoCompleteLookup(Activity context, Vector<ListViewItem> items) {
		super(context);
		this.items = items;
		this.setAdapter(initAdapter(context, items));
		this.setOnItemClickListener(getItemClick());
	}

	protected AutoCompleteAdapter initAdapter(Activity context,
			Vector<ListViewItem> items) {
		return new AutoCompleteAdapter(context, items) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView,
						parent);
				initView(tv);
				return tv;
			}
		};
	}

	public AdapterView.OnItemClickListener getItemClick() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				onClick(parent, position);
			}

		};
	}

	/**
	 * getItemAtPosition reads from the adapter's current filtered rows, so position refers to the
	 * shown suggestion, not an index into items.
	 */
	protected void onClick(AdapterView parent, int position) {
		set_SelectedItem((ListViewItem) parent.getItemAtPosition(position));
	}

	protected void initView(TextView tv) {

	}

	/**
	 * Every element is checked, so with duplicate ids the last match wins, and with no match the
	 * previous selection stays. The visible text is not changed.
	 */
	public void setSelectedId(int lookupID) {
		for (ListViewItem element : items) {
			if (element.id == lookupID)
				_SelectedItem = element;
		}
	}

	/**
	 * On first read with nothing chosen, stores a placeholder with id -1 and empty text, so later
	 * getValue calls also return "-1".
	 */
	public ListViewItem get_SelectedItem() {
		if (_SelectedItem == null)
			_SelectedItem = new ListViewItem(-1, "");
		return _SelectedItem;
	}

	public void set_SelectedItem(ListViewItem _SelectedItem) {
		this._SelectedItem = _SelectedItem;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getTextContent() {
		return getText().toString();
	}

	@Override
	public void setTextContent(String txt) {
		setText(txt);
	}

	@Override
	public View getOriginalView() {
		return this;
	}

	@Override
	public void setOriginalOnClickListener(OnClickListener onclick) {
		super.setOnClickListener(onclick);

	}

	@Override
	public void setOriginalTag(Object object) {
		super.setTag(object);
	}

	@Override
	public void setOriginalLayoutParams(LinearLayout.LayoutParams layout) {
		super.setLayoutParams(layout);
	}

	@Override
	public String getValue() {

		return _SelectedItem != null ? (String.valueOf(_SelectedItem.id)) : "-1";
	}

	/**
	 * value must be a String holding an integer. Any other type throws ClassCastException, and
	 * null or non-numeric text throws NumberFormatException from Integer.valueOf.
	 */
	@Override
	public void setValue(Object value) {
		String temp = (String) value;
		int tempId = Integer.valueOf(temp);
		for (ListViewItem element : items)
			if (tempId == element.id)
				_SelectedItem = element;

	}

}
