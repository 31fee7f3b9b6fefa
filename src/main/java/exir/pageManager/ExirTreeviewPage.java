/*
 * Android activity that shows a tree of TransparentTreeNode items for an ExirTreeviewPageHolder.
 * onCreate fetches the holder by the "holder" intent index, applies master page styles and
 * inflates the tree layout. It then binds itself to the holder and asks the holder to fill the
 * tree and install default commands. Item clicks and menu choices are recorded on or forwarded to
 * the holder. The selection getters read clicks from the holder's treeView fields on Android and
 * use the tree control itself elsewhere.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.garrinix.R;

import java.util.Vector;

import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentTreePortlet;
import sama.framework.controls.transparent.TransparentTreeView;
import sama.framework.controls.transparent.utils.TransparentTreeNode;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

@SuppressWarnings("unchecked")
public class ExirTreeviewPage extends TransparentTreePortlet implements ExirPageInteface {
	public int menuCommandSelectedValue;

	public Vector androidItems;

	private ExirTreeviewPageHolder holder;

	public ExirTreeviewPage() {
		// The no-argument form, which Android uses to create the activity, starts with an empty
		// short array.
		super(new short[]{});
	}

	public ExirTreeviewPage(ExirTreeviewPageHolder holder, TransparentTreeView tree) {
		super(tree);
		this.holder = holder;
	}

	public ExirTreeviewPage(ExirTreeviewPageHolder holder) {
		super(new short[]{});
		this.holder = holder;
	}

	protected void initTreeviewItems(TransparentTreeView treeview) {
		holder.initTreeviewItems(treeview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent myIntent = getIntent();
		int index = myIntent.getIntExtra("holder", 0);
		holder = ((ExirTreeviewPageHolder) SabaObjectRepository.getInstance().getObject(index));
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {
			if (holder != null && holder.androidMasterPageController != null) {
				holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
				holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
				setMasterPage(holder.androidMasterPageController);
			}
			createBase(savedInstanceState);
			// This layout supplies the treeViewPage scroll view whose first child onItemClick
			// reads as the tree view.
			setContentView(R.layout.tree_page);
			androidAfterOnCreate();
			holder.androidInitTreeviewItems();
			holder.androidInitDefaultCommands();
		}
	}

	protected void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	@Override
	public void commandAction(Command c) {
		holder.doCommand(c.getID());
	}

	public void onItemClick(AdapterView parent, View view, int selectedItemPos, long rowId) {
		ScrollView scrollView = (ScrollView) findViewById(R.id.treeViewPage);
		TransparentTreeView treeView = (TransparentTreeView) scrollView.getChildAt(0);
		View v = null;
		if (treeView.layout != null) {
			// A click can land on a child view of a row, so the parent chain is walked up to the
			// enclosing TransparentTreeNode; with no layout or no node found, the click is
			// ignored.
			v = treeView.layout.getChildAt(selectedItemPos);
		}
		TransparentTreeNode ttn = findInParent(v);
		if (ttn != null) {
			holder.treeView.androidSelectedPosition = selectedItemPos;
			holder.treeView.androidSelectedId = ttn.id;
			holder.treeView.androidSelectedTitle = ttn.Title;
			holder.androidOnItemClick(ttn, selectedItemPos);
		}
	}

	private TransparentTreeNode findInParent(View v) {
		if (v == null)
			return null;

		Class clazz = v.getClass();
		// The exact class is compared, so a subclass of TransparentTreeNode is not matched.
		if (TransparentTreeNode.class == clazz) {
			return (TransparentTreeNode) v;
		} else {
			View parent = (View) v.getParent();
			while (parent != null) {
				clazz = parent.getClass();
				if (TransparentTreeNode.class == clazz)
					return (TransparentTreeNode) parent;
				parent = (View) parent.getParent();
			}
			return null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.androidCreateOptionsMenu(menu,false);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The context menu reuses the options menu builder with its flag set to true.
		holder.androidCreateOptionsMenu(menu, true);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		holder.doCommand(item.getItemId());
		return true;
	}

	@Override
	public void onBackPressed() {
		if (!holder.androidHandleOnBackPressed())
			super.onBackPressed();
	}

	public int getSelectedId() {
		if (Application.isAndroid)
			return holder.treeView.androidSelectedId;
		else
			return (treeview.getNodesCount() > 0) ? treeview.getSelectedNode().id : -1;
	}

	public String getSelectedTitle() {
		if (Application.isAndroid)
			return holder.treeView.androidSelectedTitle;
		else
			return (treeview.getNodesCount() > 0) ? treeview.getSelectedNode().rawTitle : "";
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
		// The tree is cleared before initTree rebuilds it from an empty argument.
		holder.cleanTree();
		holder.initTree("");
	}

}
