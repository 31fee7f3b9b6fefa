/*
 * Wraps an EditText as a form field whose value and text content are both the typed text. Limits
 * are enforced by input filters: setMaxLen installs a length filter and setMaximim installs an
 * InputFilterMinMax. Each call replaces the whole filter array, so only the last of the two stays
 * active. minLen, minimum and language are only stored, for other code to read.
 */
package exir.pageManager;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ViewChildTextEdit extends EditText implements ViewChild {
	private  String name ;
	private  String  caption ;
	private  boolean required ;

	public long maximim = Long.MAX_VALUE;
	public long minimum = Long.MIN_VALUE;
	
	private int minLen = 0 ;
	private int maxLen = Integer.MAX_VALUE ;
	
	private String language = "any" ;
	
	/**
	 * Copied into the filter when setMaximim runs, so it must be set before that call to take
	 * effect.
	 */
	public boolean allowZeroFirst;
	
	public ViewChildTextEdit ( Context context ) {
		super( context );
	}

	@Override
	public int getMaxLen() {
		return maxLen;
	}

	@Override
	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen ;
		InputFilter[] FilterArray = new InputFilter[1]; 
		FilterArray[0] = new InputFilter.LengthFilter( maxLen ); 
		this.setFilters( FilterArray); 
		
	}

	@Override
	public int getMinLen() {
		return minLen;
	}

	@Override
	public void setMinLen(int minLen) {
		this.minLen = minLen ;
		
	}

	@Override
	public int getMinimum() {
		// The narrowing cast keeps the low 32 bits, so the default Long.MIN_VALUE reads as 0.
		return (int)minimum;
	}

	@Override
	public void setMinimum(int min) {
		this.minimum = min ;
		
	}

	@Override
	public int getMaximim() {
		// The default Long.MAX_VALUE reads as -1 after the cast; getMaximum returns the full long.
		return (int)maximim;
	}

	@Override
	public void setMaximim(int max) {
		this.maximim = max;
		// Because maximim is a long, this resolves to the long overload below rather than back to
		// this method, so the filter is built once.
		this.setMaximim( maximim );
	}
	
	public void setMinimum ( long min ) {
		this.minimum = min ;
		
	}
	
	public void setMaximim ( long max ) {
		this.maximim = max;
        
        InputFilterMinMax filter2 = new InputFilterMinMax( maximim );
        filter2.allowZeroFirst = this.allowZeroFirst ;
        
        setFilters(new InputFilter[]{filter2});
       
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
	
	public long getMaximum() {
		return this.maximim;
	}
	
	/**
	 * Passing false leaves visibility as it was; it does not make the field visible again.
	 */
	public void setJustCaption(boolean flag) {
		if ( flag == true ) {
			this.setVisibility( View.GONE );
		}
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
		return this.getText().toString();
	}

	@Override
	public void setTextContent(String text) {
		this.setText( text );		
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
		return this.getText().toString();
	}

	@Override
	public void setValue(Object value) {
		this.setText( (String) value );
		
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
