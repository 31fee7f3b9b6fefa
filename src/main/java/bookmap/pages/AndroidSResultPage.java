/*
 * Lists the titles of map points that contain the search text passed in by the search page.
 * Choosing one closes both pages and moves the map to that point. The search page hands over
 * itself as "lastPage" and the typed text as "searchText" through the intent. Each list item's id
 * is the point's index in PointsManager's list, and that index is what gotoPoint receives.
 */
package bookmap.pages;

import android.SamaIntent;
import android.os.Bundle;

import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class AndroidSResultPage extends TransparentListPortlet {

	private String searchText;
	private TransparentFormPortlet lastPage;

	public AndroidSResultPage() {
		super(null);
	}

	protected void onCreate(Bundle savedInstanceState) {
		renderMenu = true;
		SamaIntent intent = getSamaIntent();
		// The cast assumes the sender put a TransparentFormPortlet under "lastPage", as
		// AndroidSearchPage does with itself.
		lastPage = (TransparentFormPortlet) intent.getObjectExtra("lastPage");
		searchText = intent.intent.getStringExtra("searchText");
		createList(savedInstanceState);
	}

	protected void initMenus() {
		Command command = new Command(1, LM.getTitle(33));
		addCommand(command, 1);
		setSubmitCommand(command);
	}

	@Override
	protected void initListviewItems(TransparentListview listview) {
		listview.showIcons(false);
		Vector items = PointsManager.getInstance().getItems();
		for (int i = 0, size = items.size(); i < size; i++) {
			PointsItem pi = (PointsItem) items.elementAt(i);
			// line points carry no info item
			if (pi._PointsInfoItem == null)
				continue;
			String pTitle = pi._PointsInfoItem._Title;
			// The match is a case-sensitive substring test. An empty search text matches every
			// titled point, while a missing one matches none.
			if (searchText != null && pTitle.indexOf(searchText) >= 0)
				listview.addElement(new ListViewItem(i, pTitle));
		}
	}

	public void commandAction(Command command) {
		// submit
		ListViewItem selectedItem = listview.getSelectedItem();
		if (selectedItem != null) {
			// Both the search form and this result page are finished before the map is moved and
			// its viewer restarted.
			lastPage.finish();
			finish();
			int pointIdx = selectedItem.id;
			ExirMapPage.getInstance().gotoPoint(pointIdx);
			ExirMapPage.getInstance().startViewer();
		}
	}

}
