/*
 * Wraps a RadioGroup as a form field whose value is the id of the checked radio button, carried as
 * a decimal string. getValue reads the id through getSelectedItemId, and setValue parses a string
 * back to an int and checks the button with that id. Name, caption, required flag and text content
 * are only stored, and the length and range members are empty.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class ViewChildRadioGroup extends RadioGroup implements ViewChild  {
	private  String name ;
	private  String  caption ;
	private  boolean required ;
	
	private  String  text ;
	
	public  boolean isCombobox ;
	
	public ViewChildRadioGroup ( Context context ) {
		super( context );
		
	}
	
	public long getSelectedItemId () {
		// This is the view id of the checked button, not its position; RadioGroup reports -1 when
		// nothing is checked, so getValue then yields "-1".
		int position = this.getCheckedRadioButtonId() ;
		
		return position ;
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
		// For example "12" checks the button whose id is 12; a non-numeric or null string makes
		// Integer.valueOf throw NumberFormatException before check runs.
		int id = Integer.valueOf((String) value);
		this.check(id);		
	}


}
