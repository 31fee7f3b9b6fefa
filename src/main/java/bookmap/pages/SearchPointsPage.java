package bookmap.pages;

import android.os.Bundle;

import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;

public class SearchPointsPage extends SearchIndexPage {
	private Portlet lastPage;
	
	public SearchPointsPage() {
	}
	public SearchPointsPage(short[] title,Portlet lastPage) {
		super();
		textBoxTitle = new short[]{165, 136, 118, 50, -2, 169, 129, -2, 67, 168, 73, -2, 71, 82, 168, 69, -2, 32};                  
		this.title=title;
		this.lastPage = lastPage;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void renderHeader(Graphics g) {
		tgu.renderHeader(g, title);
	}
	
	public void commandAction(Command command) {
		switch (command.getID()) {
		case 1:
			close();
			appViewer.setActivePortlet(lastPage);
			// The viewer is restarted only when lastPage's class is exactly MapViewerPage, because
			// getClass equality does not match subclasses.
			if(lastPage.getClass()==MapViewerPage.class)
				ExirMapPage.getInstance().startViewer();
			break;
		case 2:
			if(form.isfocused()){
				if(tbSearch.getText().length()== 0)
					break;
				
				clearCommands();
				addCommand(new Command(3, new short[]{157, 64, 87, 92}), 1);
				menu.render();
				flushGraphics();

				form.blur();
				listview.focus();
				
				initSearchResults();
				listview.focus();
				listview.render();
								
				doSearch();
			}
			else{
				if(listview.getItemsCount()!=0){
					close();
					
					int pointIdx = listview.getSelectedItem().id;
					MapViewerPage mPage = ExirMapPage.getInstance();
					if(!mPage.inited)
						mPage.init();
					// The viewer is pointed back to this page only when the search was opened from
					// an ExirMapPage. Otherwise its existing lastPage is kept.
					if(lastPage.getClass()==ExirMapPage.class)
						mPage.lastPage = this;
					mPage.startViewer();
					ExirMapPage.getInstance().gotoPoint(pointIdx);
					appViewer.setActivePortlet(mPage);
				}
			}
			break;
		}
	}

	public void doSearch() {
		Vector v = PointsManager.getInstance().getItems();
		String searchTitle = tbSearch.getText().toString();
		int size = v.size();
		for(int i=0;i<size;i++) {
			PointsItem point = (PointsItem)v.elementAt(i);
			// Matching is a case-sensitive substring test on the title through indexOf, and
			// line-type points are skipped. Each row id is the point's index in the full vector,
			// the same index later passed to gotoPoint.
			if(point._PointType!=PointsItem.PointTypes_Lines)
				if(point._PointsInfoItem._Title.indexOf(searchTitle)>=0)
					listview.addElement(new ListViewItem(i, point._PointsInfoItem._Title));
		}
		if(!hasLowMemory)
			listview.render();

		// initMenus replaces the temporary id-3 command with the normal menu.
		initMenus();
		
		// With no matches, focus returns to the search box so the text can be edited and searched
		// again.
		if(listview.getItemsCount() == 0){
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
	
}
