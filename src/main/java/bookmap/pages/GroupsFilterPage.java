/*
 * Lists map groups, with their icons, whose titles contain the search text. Picking a group opens
 * PointsListPage for that group's points. The list starts with an empty search, which matches
 * every group. Command 2 works in two ways. When the search form has focus, it moves focus to the
 * list and runs the search with the typed text. When the list has focus, it opens the selected
 * group. Command 1 closes the page and returns to the map.
 */
package bookmap.pages;

import bookmap.mapDB.GroupsItem;
import bookmap.mapDB.GroupsManager;
import bookmap.mapDB.InfoManager;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Config;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;

public class GroupsFilterPage extends SearchIndexPage {

	public GroupsFilterPage() {
		super();
		title = new short[]{67, 70, 168, 49, 120, -2, 71, 82, 168, 67, 58, 168, 51, -2, 137, 168, 117};
	}

	@Override
	protected void renderHeader(Graphics g) {
		tgu.renderHeader(g, title);
	}

	@Override
	protected void initContent() {
		super.initContent();
		initListviewItems(listview);
	}

	protected void initListviewItems(TransparentListview listview) {
		listview.showIcons(true);
		// Passing "" matches every group, because indexOf("") is 0.
		doSearch("");
	}

	public void doSearch(String searchTitle) {
		Vector groups = GroupsManager.getInstance().getItems();
		String doorsIcon = null;
		boolean hasDoorsIcon = InfoManager.getInstance()._HasDoorsIcon;
		if (hasDoorsIcon) {
			if (Config.Scale == 2)
				doorsIcon = "/ps/im/d_34.bin";
			else
				doorsIcon = "/ps/im/d_17.bin";
		}
		for (int i = 0, size = groups.size(); i < size; i++) {
			GroupsItem gi = (GroupsItem) groups.elementAt(i);
			if (gi._Title.indexOf(searchTitle) >= 0) {
				String iPath = "/ps/i/" + gi._MapGroupID + "_" +
						((Config.Scale == 2) ? "34.bin" : "17.bin");
				// Group 0 uses the doors icon, which stays null when the map has none.
				if (gi._MapGroupID == 0)
					iPath = doorsIcon;

				// Here the item id is the group id, not a list index. commandAction looks the
				// group up again by this id.
				listview.addElement(new ListViewItem(gi._MapGroupID, iPath, null, gi._Title));
			}
		}
		if (!hasLowMemory)
			listview.render();
		initMenus();
		// When nothing matches, focus goes back to the search box and the right-hand menu offers
		// only the search command, so the user can type again.
		if (listview.getItemsCount() == 0) {
			listview.blur();
			form.focus();
			clearRightMenuItems();
			addCommand(cmdSearch, 1);
			reRenderMenu();
			renderContent(renderImg.getGraphics());
			paint();
		}
		paint();
	}

	public void commandAction(Command command) {
		switch (command.getID()) {
			case 1:
				close();
				appViewer.setActivePortlet(ExirMapPage.getInstance());
				break;
			case 2:
				// The same command id runs the search while the form has focus and opens the
				// selected group once the list has focus.
				if (form.isfocused()) {
					clearCommands();
					addCommand(new Command(3, new short[]{157, 64, 87, 92}), 1);
					menu.render();
					flushGraphics();
					form.blur();
					listview.focus();
					initSearchResults();
					listview.focus();
					listview.render();
					listview.showIcons(true);
					doSearch(tbSearch.getText().toString());
				} else {
					// Selecting is skipped when the list is empty. It is also skipped if the id no
					// longer finds a group.
					if (listview.getItemsCount() != 0) {
						close();
						int groupId = listview.getSelectedItem().id;
						GroupsItem gi = (GroupsItem) GroupsManager.getInstance().getItem(groupId);
						if (gi != null)
							appViewer.setActivePortlet(new PointsListPage(listview.getSelectedItem().getTitle(),
									GroupsFilterPage.this, gi._MapGroupID));
					}
				}
				break;
		}
	}

}
