/*
 * Editable list of ListViewItem rows. Each row shows a decoded title and a red "X" button whose
 * view id is the item's index. Clicking a button removes that index from items, which is the same
 * Vector object passed to the constructor, and then rebuilds every row. addAndroidItems adds
 * nothing when items is null and remembers the portlet for later rebuilds. getCount reports the
 * current size.
 */
package sama.framework.controls.transparent;

import android.AndroidStringDecoder;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.GenericTextbox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

public class TransparentList extends TransparentComponent implements
		Runnable, GenericTextbox, Animate.AnimateWaitor {

	private String iconPath;
	private LinearLayout listItems;
	private TransparentFormPortlet transparentFormPortlet;

	public TransparentList(TransparentForm transparentForm, String iconPath,
			short[] caption, Image backImg, Vector<ListViewItem> items, int foreColor) {
		super(caption);
		this.items = items;
		this.foreColor = foreColor;
		init(transparentForm, iconPath, caption, backImg);
	}

	protected void init(TransparentForm pagePortlet, String iconPath,
			short[] caption, Image backImg) {
		iconPath = iconPath == null ? "" : iconPath;
		this.iconPath = iconPath != null && iconPath.startsWith("/") ? iconPath
				.substring(1, iconPath.length())
				: iconPath;
		this.caption = caption;
		this.backImg = backImg;
	}

	public void addAndroidItems(TransparentFormPortlet pagePortlet,
			LinearLayout linearLayout) {
		// With null items no views are created and listItems stays null.
		if (items != null) {
			transparentFormPortlet = pagePortlet;
			listItems = new LinearLayout(pagePortlet);
			listItems.setOrientation(LinearLayout.VERTICAL);
			initListItems(pagePortlet);
			linearLayout.addView(listItems);
		}
	}

	private void initListItems(TransparentFormPortlet pagePortlet) {
		int itemNum = items.size();
		for (int i = 0; i < itemNum; i++) {
			// Every element is cast to ListViewItem, so any other type throws ClassCastException.
			ListViewItem item = (ListViewItem) items.elementAt(i);
			LinearLayout aLis = new LinearLayout(pagePortlet);
			aLis.setGravity(Gravity.RIGHT);
			LstTextView tv = new LstTextView(pagePortlet);
			tv.setText(AndroidStringDecoder.decodeString(item.getTitle()));
			tv.setGravity(Gravity.RIGHT);
			tv.setTextColor(foreColor);
			// The title takes the label text size only when a typeface is also present, while the
			// button uses it whenever labelFont is non-null.
			if (labelFont != null && labelFont.typeface != null){
				tv.setTypeface(labelFont.typeface);
				tv.setTextSize(labelFont.getFontSize());
			}
			aLis.addView(tv);
			LstButton b = new LstButton(pagePortlet);
			b.setText("X");
			// The index doubles as the view id that onDeleteClick reads. Rebuilds renumber the
			// buttons from 0, so after removing index 1 of 3 the two remaining rows get ids 0 and
			// 1 and stay aligned with the Vector.
			b.setId(i);
			b.setTextColor(Color.WHITE);
			if(labelFont != null)
				b.setTextSize(labelFont.getFontSize());

			b.setBackgroundColor(Color.RED);
			b.setGravity(Gravity.CENTER_VERTICAL);
			b.setOnClickListener(onDeleteClick());
			b.setPadding(5, 2, 5, 2);
			aLis.setPadding(5, 0, 5, 0);

			aLis.addView(b);
			listItems.addView(aLis);
		}
	}

	// removes the item whose index is stored as the clicked button's id
	private View.OnClickListener onDeleteClick() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				// getId returns an int, so Vector.remove(int) removes by position, not by object
				// equality.
				items.remove(view.getId());
				refreshdata();
			}
		};

	}

	public void refreshdata() {
		// All rows are dropped and rebuilt from items. This needs listItems and the stored
		// portlet, which only addAndroidItems sets.
		listItems.removeAllViews();
		initListItems(transparentFormPortlet);
	}



	public boolean getForceStopState() {
		return false;
	}


	public Rect getBounds() {
		return null;
	}



	public void keyboardClosed() {

	}



	public void removeLastChar() {

	}



	public void insertLastChar(char keyChar) {

	}



	public void run() {

	}

	public int getCount(){
		// Reports 0 when there are no items.
		return items != null ? items.size() : 0;
	}
}
