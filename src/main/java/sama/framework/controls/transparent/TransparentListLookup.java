package sama.framework.controls.transparent;

import android.widget.LinearLayout;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.Rect;

/**
 * Spinner-based lookup where selection is expressed by ListViewItem ids; every item must be a
 * ListViewItem.
 */
public class TransparentListLookup extends TransparentComboBox {

	private int selectedId;
	protected String selectedText;
	/**
	 * Shadows the inherited bounds field, so code inside this class sees a separate, unset Rect.
	 */
	protected Rect bounds;

	/**
	 * Constructor
	 * 
	 * @param pagePortlet
	 *            the pagePortlet which contains this component
	 * @param iconPath
	 *            path of the icon
	 * @param caption
	 *            the caption of component
	 * @param items
	 *            a Vector of the items
	 * @param selectedId
	 *            the id of the selected node
	 */
	public TransparentListLookup(TransparentForm pagePortlet, String iconPath,
			short[] caption, Vector<?> items, int selectedId) {
		super(pagePortlet, iconPath, caption, items, selectedId, null,null);
	}



	public void render(Graphics stringGraphics) { 



	}





	/**
	 * @param id
	 *            The id of the item to select.
	 * @param text
	 *            The title of the selected item.
	 */
	public void setSelectedItem(int id, String text) {
		selectedId = id;
		selectedText = text;
		// An unknown id gives position -1.
		aSpinner.setSelection(getItempos(id));
	}

	private int getItempos(int id) {
		int pos = -1;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			final ListViewItem lItem = (ListViewItem) items.elementAt(i);
			if(lItem.id == id) {
				pos = i;
				break;
			}
		}
		return pos;
	}


	/**
	 * Maps the spinner position back to the item's id; returns 0 when nothing is selected or items
	 * is empty.
	 */
	public int getSelectedId() {

		selectedId = (int) aSpinner.getSelectedItemId();
		int pos = (int) aSpinner.getSelectedItemPosition();
		if(pos >= 0 && items != null && items.size() > 0) {
			ListViewItem lItem = (ListViewItem) items.elementAt(pos);
			selectedId = (lItem).id;
		} else
			selectedId = 0;
		return selectedId;
	}

	public void addAndroidItems(TransparentFormPortlet pagePortlet, LinearLayout linearLayout) {
		super.addAndroidItems(pagePortlet, linearLayout);
	}
}
