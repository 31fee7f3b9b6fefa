/*
 * Wraps a Spinner backed by a ComboboxAdapter as a form field whose value is the id of the
 * selected ListViewItem rather than its position. getSelectedItemId maps the current position to
 * that item's id, and getValue turns it into a string. setValue searches the adapter's items for
 * an id and selects the matching position. Both value methods cast getAdapter() to
 * ComboboxAdapter, so that adapter must be set before either is called.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Vector;

import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.ComboboxAdapter;

public class ViewChildSpinner extends Spinner implements ViewChild {
	private  String name ;
	private  String  caption ;
	private  boolean required ;
	
	private  String  text ;
	
	public  boolean isCombobox ;
	
	public ViewChildSpinner ( Context context ) {
		super( context );
		
	}
	
	@Override
	public long getSelectedItemId () {
		// Overrides Spinner's own id lookup, so every caller of getSelectedItemId, including
		// getValue, gets the ListViewItem id.
		ComboboxAdapter adapter = (ComboboxAdapter) getAdapter();
		Vector<ListViewItem> items = adapter.getItems();
		int position = getSelectedItemPosition() ;
		ListViewItem itm = items.elementAt( position ) ;
		// A null entry at the selected position gives -1; for example, with items whose ids are 7
		// and 9 and position 1 selected, the result is 9.
		long id = ( itm != null ) ? itm.id : -1 ;
		
		return id ;
	}

	@Override
	public int getMaxLen() {
		//Not used
		return 0;
	}

	@Override
	public void setMaxLen(int maxLen) {
		//Not used
	}

	@Override
	public int getMinLen() {
		//Not used
		return 0;
	}

	@Override
	public void setMinLen(int minLen) {
		//Not used
	}

	@Override
	public int getMinimum() {
		//Not used
		return 0;
	}

	@Override
	public void setMinimum(int min) {
		//Not used
	}

	@Override
	public int getMaximim() {
		//Not used
		return 0;
	}

	@Override
	public void setMaximim(int max) {
		//Not used
	}

	@Override
	public boolean getRequired() {
		return this.required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getTextContent() {
		return text;
	}

	@Override
	public void setTextContent(String text) {
		this.text = text;		
	}

	@Override
	public View getOriginalView() {
		return this;
	}

	@Override
	public void setOriginalOnClickListener(OnClickListener onclick) {
		super.setOnClickListener( onclick );
	}

	@Override
	public void setOriginalTag(Object object) {
		super.setTag( object );
	}
	
	@Override
	public void setOriginalLayoutParams(LinearLayout.LayoutParams layout) {
		super.setLayoutParams( layout );
	}

	@Override
	public String getValue() {
		String value = String.valueOf( getSelectedItemId() );
		return value;
	}

	@Override
	public void setValue(Object value) {
		int id = Integer.valueOf((String) value);
		
		//Search the adapter items for the id
		ComboboxAdapter adapter = (ComboboxAdapter) getAdapter();
		Vector<ListViewItem> items = adapter.getItems() ;
		
		// Linear scan: when ids repeat, the first matching item wins, and if none matches, the
		// current selection is left unchanged.
		for ( int i = 0 ; i < items.size() ; i ++ ) {
			ListViewItem itm = items.elementAt(i) ;
			if ( itm.id == id ) {
				this.setSelection(i);
				break ;
			}
		}
		
		
	}

}
