/*
 * Builds a portlet that shows GalleryViewItem entries in a GridView and treats a tap as running
 * the menu's submit command. createList sets the layout, wraps the grid in a
 * TransparentGalleryview, lets subclasses add items in initGalleryViewItems, then binds an adapter
 * through renderContent and draws the header. refreshData clears and refills the items and binds a
 * new adapter. storeCurrPosition and restoreLastPosition save and reapply the top and selected
 * indexes across these steps.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvilia.R;

import javax.microedition.lcdui.Graphics;

import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.controls.transparent.cotainer.TransparentGalleryview;
import sama.framework.controls.utils.GalleryViewItem;
import sama.framework.menu.Command;
import sama.framework.utils.Rect;

public class TransparentGalleryPortlet extends TransparentPortlet implements AdapterView.OnItemClickListener {

	protected short[] title;

	protected TransparentGalleryview gallery;

	public int columnsNumbers;
	protected boolean hasLowMemory = false;

	public TransparentGalleryPortlet() {
		super(null);

	}

	public TransparentGalleryPortlet(short[] title) {
		super(title);
	}

	protected void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The menu is turned off before the list is built.
		renderMenu = false;
		createList(savedInstanceState);
	}

	protected void createList(Bundle savedInstanceState) {
		// The base onCreate runs before the content view is set and the grid is looked up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_page);
		GridView gld = (GridView) findViewById(R.id.gridView1);
		gld.setOnItemClickListener(this);
		gallery = new TransparentGalleryview(gld);
		initGalleryViewItems(gallery);
		// Binding the adapter happens here, after the items are added, so the adapter is built
		// over the filled gallery.
		renderContent(null);
		renderHeader(null);
		// afterFormMaked is called only when a master page exists.
		if (masterPage != null)
			masterPage.afterFormMaked();
	}

	private void setAdaprer() {
		// The adapter reads columnsNumbers as it is at this call, so subclasses must set it before
		// createList or refreshData reaches here.
		GalleryArrayAdapter adapter = new GalleryArrayAdapter(this, gallery, columnsNumbers, 0);
		gallery.setAdapter(adapter);

	}

	protected void initGalleryViewItems(TransparentGalleryview gallery) {
	}

	protected void renderContent(Graphics g) {
		setAdaprer();
	}

	@Override
	protected Rect getClientRect() {
		// Returns null, so code that uses the client rect of this portlet must handle null.
		return null;
	}

	@Override
	public int getHeaderHeight() {
		return 0;
	}

	public String[] getListviewDetailValues(GalleryViewItem item) {
		return null;
	}

	protected void addElement(GalleryViewItem p) {
		gallery.addElement(p);

	}

	protected void showIcons(boolean b) {
		gallery.showIcons(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection is stored before the command is sent, so the command handler can read the
		// tapped position; the command reuses the submit command's id and caption text.
		gallery.setSelectedIndex(position);
		storeCurrPosition();
		commandAction(new Command(menu.submitCommand.getID(), menu.submitCommand.getCaption().toString()));

	}

	@Override
	public void onOpenMenu() {

	}

	public void refreshData() {
		// Clears the items before refilling, so a refresh does not keep duplicate entries.
		gallery.clear();
		initGalleryViewItems(gallery);
		renderContent(null);

	}

	protected void restoreLastPosition() {
		// Reapplies the indexes saved by the last storeCurrPosition; both are 0 if none has been
		// stored.
		gallery.setPosition(topIndex, selectedIndex);
	}

	protected void storeCurrPosition() {
		topIndex = gallery.topItemIndex;
		selectedIndex = gallery.selectedItemIndex;
	}

	/**
	 * Filled only by storeCurrPosition and read only by restoreLastPosition.
	 */
	private int topIndex;
	private int selectedIndex;

}
