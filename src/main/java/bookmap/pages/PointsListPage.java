/*
 * Lists the map points of one group by title and opens the shared map viewer on the chosen one.
 * initListviewItems scans the PointsManager items once while the list is built. commandAction
 * either returns to the page that opened this list or passes the selected item's id to the
 * ExirMapPage viewer.
 */
package bookmap.pages;

import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class PointsListPage extends TransparentListPortlet{

private final Portlet lastPage;
private final int groupId;

	public 	PointsListPage(short[] title,Portlet lastPage, int groupId) {
		super(title);
		this.lastPage = lastPage;
		this.groupId = groupId;
	} 
	
	protected void renderHeader(Graphics g) {
		tgu.renderHeader(g, title);
	}
	@Override
	protected void initMenus() {
		addCommand(new Command(0, LM.getTitle(13)), 0);
		addCommand(new Command(1, LM.getTitle(33)), 1);
		setSubmitCommand(new Command(1, LM.getTitle(1)));
	}
	@Override
	protected void initListviewItems(TransparentListview listview) {
		listview.showIcons(false);
		Vector items = PointsManager.getInstance().getItems();
		int size = items.size();
		for(int i=0;i<size;i++) {
			PointsItem pi = (PointsItem)items.elementAt(i);
			// Line-type points and points from other groups are skipped. Each row id is the
			// point's index in the full items vector, not its row number: with items [A, B, C]
			// where only C matches, the single row carries id 2, the value later passed to
			// gotoPoint.
			if(pi._PointType!=PointsItem.PointTypes_Lines && pi._PointsInfoItem._MapGroupID==groupId)
				listview.addElement(new ListViewItem(i, pi._PointsInfoItem._Title));
		}
	}
	@Override
	public void commandAction(Command command) {
		switch (command.getID()) {
		case 0:
			appViewer.setActivePortlet(lastPage);
			break;
		default:
			int pointIdx = listview.getSelectedItem().id;
			MapViewerPage mPage = ExirMapPage.getInstance();
			// The viewer is initialised on first use, then told to come back to this list before
			// it is moved to the point and started.
			if(!mPage.inited)
				mPage.init();
			mPage.lastPage = this;
			ExirMapPage.getInstance().gotoPoint(pointIdx);
			appViewer.setActivePortlet(mPage);
			ExirMapPage.getInstance().startViewer();
			break;
		}

	}

}
