/*
 * Reduces Android's item-selection listener to one abstract callback that receives only the
 * selected position; clearing the selection does nothing.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnItemSelectedSimple implements AdapterView.OnItemSelectedListener {
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		onItemSelected(position);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	} 
	
	public abstract void onItemSelected(int position);
}
