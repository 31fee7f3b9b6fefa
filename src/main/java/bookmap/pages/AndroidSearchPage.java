/*
 * Takes point search text on a form and opens AndroidSResultPage with that text. The page passes
 * itself along so the result page can close it. Pressing back restarts the map viewer before the
 * default back handling.
 */
package bookmap.pages;

import android.IntentItem;
import android.os.Bundle;
import android.view.Menu;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.font.alpha.Homa12;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

public class AndroidSearchPage extends TransparentFormPortlet {

	private TransparentTextBox tbxSearch;

	public AndroidSearchPage(short[] title) {
		super(title);
	}

	public AndroidSearchPage() {
		super(null);
	}

	protected void onCreate(Bundle savedInstanceState) {
		renderMenu = true;
		createForm(savedInstanceState);
		setPageTitle("جستجوی نقطه");
	}

	protected void initFormElements(TransparentForm form) {
		// The box starts with an empty buffer, so a search with nothing typed sends an empty
		// string, which the result page treats as matching every titled point.
		tbxSearch = new TransparentTextBox(form, null, Homa12.getInstance().encodeString("جستجوی نقطه : "), new StringBuffer(""), null, LM.getLang());
		form.addElement(tbxSearch);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item uses id 1, which is the id commandAction handles as submit.
		menu.add(0, 1, 0, "جستجو");
		return super.onCreateOptionsMenu(menu);
	}

	public void onBackPressed() {
		ExirMapPage.getInstance().startViewer();
		super.onBackPressed();
	}

	public void commandAction(Command command) {
		switch (command.getID()) {
			// submit
			case 1:
				Vector<IntentItem> params = new Vector<IntentItem>();
				IntentItem lastPageItem = new IntentItem("lastPage", this);
				params.addElement(lastPageItem);
				IntentItem searchTextItem = new IntentItem("searchText", tbxSearch.getText().toString());
				params.addElement(searchTextItem);
				// The results page is opened with this page as its parent and with both intent
				// items.
				appViewer.setActivePortlet(new AndroidSResultPage(), this, params);
				break;
		}
	}

}
