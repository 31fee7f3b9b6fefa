/*
 * Wraps a TextView as a display child of a page. getValue, setValue and the text-content pair all
 * read or write the shown text. The limit, required and name members do nothing, with getRequired
 * always false and getName always null, so this child carries no name or validation settings.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewChildTextView extends TextView implements ViewChild {
	
	public ViewChildTextView ( Context context ) {
		super( context );
		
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
		//Not used
		return false;
	}

	@Override
	public void setRequired(boolean required) {
		//Not used	
	}

	@Override
	public String getName() {
		//Not used
		return null;
	}

	@Override
	public void setName(String name) {
		//Not used	
	}

	@Override
	public String getTextContent() {
		// getText returns the displayed CharSequence, and toString turns styled text into plain
		// characters.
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
		// Any value that is not a String fails the cast with ClassCastException.
		this.setText( (String) value );
		
	}
}
