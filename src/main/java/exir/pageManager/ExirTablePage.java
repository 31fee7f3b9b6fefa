/*
 * Android activity that shows a table for an ExirTablePageHolder. onCreate fetches the holder by
 * the "holder" intent index and applies the page's containerStyle and pageStyle to the master page
 * controller. It then builds the base page and binds itself to the holder. The table text comes
 * from the holder's getContent and its colors from the holder's attributes, while menu items and
 * commands go to holder.doCommand.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import saba.portlets.SabaTablePage;

import sama.framework.menu.Command;
import sama.framework.table.Table;

import utils.android.SabaObjectRepository;

@SuppressWarnings("unchecked")
public class ExirTablePage extends SabaTablePage implements ExirPageInteface {
	private ExirTablePageHolder holder;

	public int menuCommandSelectedValue;

	public ExirTablePage(ExirTablePageHolder holder) {
		this.holder = holder;
	}

	public ExirTablePage() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent myIntent = getIntent();
		int index = myIntent.getIntExtra("holder", 0);
		holder = ((ExirTablePageHolder) SabaObjectRepository.getInstance().getObject(index));
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {
			// Without a master page controller the styles are skipped and the base page is built
			// without setMasterPage.
			if (holder != null && holder.androidMasterPageController != null) {
				holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
				holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
				setMasterPage(holder.androidMasterPageController);
			}
			super.onCreate(savedInstanceState);
			androidAfterOnCreate();
			holder.androidInitDefaultCommands();
		}
	}

	private void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	// ------------------ Android-------------------
	@Override
	public void onBackPressed() {
		// The holder may consume Back; the activity's default Back handling runs only when it
		// returns false.
		if (!holder.androidHandleOnBackPressed())
			super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.androidCreateOptionsMenu(menu,false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu item ids are used directly as command ids.
		holder.doCommand(item.getItemId());
		return true;
	}

	@Override
	public void commandAction(Command c) {
		holder.doCommand(c.getID());
	}

	@Override
	protected String getContent() {
		return holder.getContent().toString();
	}

	@Override
	protected void initAttribs(Table table) {
		// The holder stores missing attributes as "", so these colors are never null.
		table.textColor = holder.textColor;
		table.headerBackgroundColor = holder.headerBackgroundColor;
		table.rowBackgroundColor = holder.rowBackgroundColor;
		table.rowAlterBackgroundColor = holder.rowAlterBackgroundColor;
		table.firstRowBackgroundColor = holder.firstRowBackgroundColor;
	}

	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}

	public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
		this.menuCommandSelectedValue = menuCommandSelectedValue;
	}

	public ExirPageHolder getPageHolder() {
		return holder;
	}

	@Override
	public void reset() {
	}
}
