/*
 * Builds a tree-view page from a data source described by the page's XML attributes, and loads
 * child nodes only when their parent is opened. initTree resets page.androidItems,
 * bindPageAndroidItems fills that vector with the rows whose parent field equals a given id (0 for
 * roots), and androidInitTreeviewItemsAsData wraps the vector in a TransparentTreeView whose
 * getChild callback starts a ProgressTask. That task either inserts the clicked node's children
 * right after it or removes them, and switches the node between the expanded and non-expanded
 * profiles. Binding writes dataSource, datasourceName, indentStep and the profile names, and later
 * expansions read them, so binding must run before any node is expanded.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceNameValue;
import exir.datasourceManager.ExirDataSourceRow;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.TransparentTreeView;
import sama.framework.controls.transparent.utils.TransparentTreeNode;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirTreeviewPageHolder extends ExirPageHolder {
	public LinearLayout layout;
	private ExirTreeviewPage page;
	/**
	 * The in-memory source that is filtered when no datasource name is set; each named-source
	 * query replaces it.
	 */
	private ExirDataSource dataSource;
	/**
	 * When non-empty, child rows are fetched by this name through the module's data source manager
	 * instead of by filtering dataSource.
	 */
	private String datasourceName;
	public TransparentTreeView treeView;
	private int indentStep;
	private String itemProfile;
	private  String expandedProfile;
	private String noneExpandedProfile;

	public ExirTreeviewPageHolder(XmlNode xmlPage,ExirWorkflowAction workflowAction,ExirLocalVariableProvidor variableProvidor,AndroidMasterPageController androidMasterPageController,ModuleItem module) {
		super(xmlPage,workflowAction,variableProvidor, androidMasterPageController, module);
	}

	/**
	 * Loads every row of the source named by the "datasource" attribute into the given tree in one
	 * pass, with no lazy loading. A row is a branch only when its hasChild field equals "true"
	 * exactly, and a parent id of 0 is passed as -1 so the node becomes a root. Example: value 7,
	 * parent 0, hasChild "false" gives leaf node 7 at the top level.
	 */
	public void initTreeviewItems(TransparentTreeView treeview) {
		String fnDatasource = xmlPage.getAttribute(null ,"datasource");	
		ExirVariableValue valDatasource = localVariableProvidor.getValueByXMLName(fnDatasource);
		dataSource = valDatasource.getDataSourceValue();
		String fnDisplayField = xmlPage.getAttribute(this ,"displayField");
		String fnSubTitleField = xmlPage.getAttribute(this ,"subTitleField");
		String fnValueField = xmlPage.getAttribute(this ,"valueField");
		String fnParentField = xmlPage.getAttribute(this ,"parentField");
		String fnHasChildField = xmlPage.getAttribute(this ,"hasChildField");
		int titleFieldIndex = dataSource.getFieldIndex(fnDisplayField);
		int subTitleFieldIndex = dataSource.getFieldIndex(fnSubTitleField);
		int valueFieldIndex = dataSource.getFieldIndex(fnValueField);
		int parentFieldIndex = dataSource.getFieldIndex(fnParentField);
		int hasChildFieldIndex = dataSource.getFieldIndex(fnHasChildField);

		int num = 0;
		int id, parentId;
		boolean hasChild;
		String title;
		for (Enumeration e = dataSource.getEnumerator(); e.hasMoreElements();) {
			num++;
			ExirDataSourceRow row = (ExirDataSourceRow) e.nextElement();
			id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
			parentId = Integer.valueOf(row.getFieldValue(parentFieldIndex));
			hasChild = (row.getFieldValue(hasChildFieldIndex).compareTo("true") == 0) ? true : false;
			title = row.getFieldValue(titleFieldIndex);
			treeview.addNode(id, (hasChild) ? false : true, null, title, id,null,
					(parentId == 0) ? -1 : parentId);
		}
	}

	@Override
	protected void createPageObject() {
		page = new ExirTreeviewPage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
		// no custom attributes
	}

	/**
	 * Only the repository key of this holder goes into the intent, so the started ExirTreeviewPage
	 * can look the holder up and call androidAfterPageCreate.
	 */
	@Override
	protected void androidCreatePageObject() {
		Intent intent = new Intent(DefaultApp.myContext, ExirTreeviewPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance()
				.addObject(this));
		androidShowPageWithTransition(intent);
	}

	/**
	 * Rebinds page and genericPage to the real activity first, because initPage and
	 * setPageCommands use them.
	 */
	public void androidAfterPageCreate(ExirTreeviewPage activity) {
		androidSetOwnPage(activity);
		initPage();
		this.setPageCommands();
	}

	protected void androidSetOwnPage(TransparentPortlet activity) {
		genericPage = activity;
		page = (ExirTreeviewPage) genericPage;
	}

	/**
	 * A non-empty string in the "datasource" variable means a named source that is queried on
	 * demand; otherwise the variable's data source object is used directly. The root level is then
	 * built with the "sdcardPath" attribute.
	 */
	public void androidInitTreeviewItems() {
		String fnDatasource = xmlPage.getAttribute(null, "datasource");
		ExirVariableValue valDatasource = localVariableProvidor
				.getValueByXMLName(fnDatasource);
		datasourceName = valDatasource.getStringValue();
		if (datasourceName == null || datasourceName.length() <= 0)
			dataSource = valDatasource.getDataSourceValue();
		String sdcardPath= xmlPage.getAttribute(this, "sdcardPath");
		initTree(sdcardPath);
	}

	/**
	 * Binds the root rows (parent id 0, insert index 0) and then builds the tree view over
	 * page.androidItems; the anonymous subclass supplies node rendering and child loading.
	 */
	private void androidInitTreeviewItemsAsData(final String sdcardPath) {
		bindPageAndroidItems(0,0,sdcardPath);
		treeView = new TransparentTreeView(page, page.androidItems,
				indentStep) {

			@Override
			public void removePageAndroidItem(int index) {
				ExirTreeviewPageHolder.this.page.androidItems.removeElementAt(index);
			}
			// A node with a profile is filled by the master page's profile renderer. Otherwise it
			// gets a white text label: branch nodes get a "+" button before it, and leaves get 10
			// px of right padding.
			@Override
			public void setInnerElements(TransparentTreeNode node) {
				if (ExirTreeviewPageHolder.this.page.masterPage != null
						&& node.textProfile!=null &&
						node.textProfile.length() > 0) {
					ExirTreeviewPageHolder.this.page.masterPage.androidFillProfile(
							node.textProfile, node,
							ExirTreeviewPageHolder.this.localVariableProvidor, node.onClickFunction);
				}
				else {
					 // if there is no profile we use this default view
					TextView tv = new TextView(super.context);
					tv.setText(node.Title);
					tv.setTextColor(Color.parseColor("#FFFFFF"));
					if (node.HasChild) {
						Button btn = new Button(super.context);
						btn.setText("+");
						node.addView(btn);
					}
					if (!node.HasChild)
						tv.setPadding(0, 0, 10, 0);
					node.addView(tv);
				}
			}
			// Every expand or collapse request goes through a ProgressTask that carries the same
			// sdcardPath used for the roots.
			@Override
			public void getChild(TransparentTreeNode parentNode, int indent) {
				 new ProgressTask(ExirTreeviewPageHolder.this.page,parentNode,indent,this,sdcardPath).execute(new String[]{});
			}                        
		};
	}
	/**
	 * Rereads the field names, indent step (40 dp by default, converted to pixels) and profile
	 * names from the XML on each call, then selects the rows whose parent field equals _parentId.
	 * Root rows are appended. Child rows are inserted one after another from index, so they sit
	 * right after their parent. Example: expanding the node at position 3 with three children puts
	 * them at 4, 5 and 6.
	 */
	private void bindPageAndroidItems(int _parentId, int index,String sdcardPath) {
		
		String fnDisplayField = xmlPage
				.getAttribute(this, "displayField");
		String fnSubTitleField = xmlPage.getAttribute(this,
				"subTitleField");
		String fnValueField = xmlPage.getAttribute(this, "valueField");
		String fnParentField = xmlPage
				.getAttribute(this, "parentField");
		String fnHasChildField = xmlPage.getAttribute(this,
				"hasChildField");
		indentStep = SamaUtils.dpToPX(SamaUtils.toInt32(
				xmlPage.getAttribute(this, "indentStep"), 40));
		itemProfile = xmlPage.getAttribute(this, "itemProfile");
		expandedProfile = xmlPage.getAttribute(this, "expandedProfile");
		noneExpandedProfile = xmlPage.getAttribute(this, "noneExpandedProfile");
		
		ExirDataSource ds;
		// this is a sample row used to set as filter to select rows from
		// datasource
		if (datasourceName!=null && datasourceName.length()>0) {
			// A filter node with one condition child (name = parent field, value = parent id) goes
			// to the data source manager. The result also replaces dataSource, so the field
			// indexes below come from the fetched source.
			XmlNode xmlNode = new XmlNode(1);
			xmlNode.attributes = new Hashtable();
			xmlNode.children = new Vector();
			XmlNode condition = new XmlNode(1);
			condition.attributes = new Hashtable();
			condition.attributes.put("name", fnParentField);
			condition.attributes.put("value", String.valueOf(_parentId));
			xmlNode.children.addElement(condition);
			ds = _Module.getDataSourceManager().selectRowsFromDataSource(this, xmlNode, datasourceName, null,sdcardPath).getDataSourceValue();
			dataSource = ds;
		}
		else {
			// An empty name/value row with only the parent field set serves as the sample, and
			// selectRowsBySampleRow(-1, ...) returns the matching rows.
			ExirDataSourceNameValue[] sampleRow = dataSource.createEmptyNameValueStructure();
			String name = fnParentField;
			String value = String.valueOf(_parentId);
			dataSource.prepareRowForStore(sampleRow, name, value);
			ds = dataSource.selectRowsBySampleRow(-1, sampleRow);
		}

		// Indexes are looked up on dataSource, which in the named branch is the source just
		// fetched.
		int titleFieldIndex = dataSource.getFieldIndex(fnDisplayField);
		int subTitleFieldIndex = dataSource.getFieldIndex(fnSubTitleField);
		int valueFieldIndex = dataSource.getFieldIndex(fnValueField);
		int parentFieldIndex = dataSource.getFieldIndex(fnParentField);
		int hasChildFieldIndex = dataSource.getFieldIndex(fnHasChildField);
		int id;
		int parentId = -1;
		boolean hasChild = false;
		String title, subTitle;
		int num = 0;
		for (Enumeration e = ds.getEnumerator(); e.hasMoreElements();) {
			num++;
			ExirDataSourceRow row = (ExirDataSourceRow) e.nextElement();
			id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
			parentId = Integer
					.valueOf(row.getFieldValue(parentFieldIndex));
			hasChild = (row.getFieldValue(hasChildFieldIndex)
					.compareTo("true") == 0) ? true : false;
			title = row.getFieldValue(titleFieldIndex);
			subTitle = row.getFieldValue(subTitleFieldIndex);
			// Branch nodes start with the non-expanded profile and leaves with the item profile;
			// ProgressTask switches branch profiles on expand and collapse.
			TransparentTreeNode item = new TransparentTreeNode(
					DefaultApp.myContext, false, id, parentId, title,
					subTitle, hasChild,
					hasChild ? this.noneExpandedProfile: this.itemProfile ,row);
			if (page.androidItems == null)
				page.androidItems = new Vector();
			if (_parentId == 0)
				page.androidItems.addElement(item); // Fill RootNodes
			else
				page.androidItems.insertElementAt(item, index++);

		}
		// The queried rows are cleared once the nodes are built; each node keeps its own row
		// reference.
		ds.clearRows();
	}

	@Override
	public boolean isValidPage() {
		return true;
	}

	/**
	 * A click runs the page's submit command only when one is set; -1 means none.
	 */
	public void androidOnItemClick(TransparentTreeNode treeNode,
			int position) {
		if (page.androidGetSubmitCommand() != -1)
			doCommand(page.androidGetSubmitCommand());
	}

	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner,
			String commandName,
			ExirLocalVariableProvidor localVariableProvidor) {
		boolean handled = true;
		// handled ends up false only when neither the base class nor one of the treeview commands
		// below takes the command.
		if (!(super.runPageCommand(commandRunner, commandName, localVariableProvidor))) {
			if ("treeviewGetSelectedId".equals(commandName))
				pageCommandGetSelectedId(commandRunner, localVariableProvidor);
			else if ("treeviewGetSelectedTitle".equals(commandName))
				pageCommandGetSelectedTitle(commandRunner, localVariableProvidor);
			else if ("treeviewSetDatasource".equals(commandName))
				pageCommandSetDatasource(commandRunner, localVariableProvidor);
			else if ("treeviewClean".equals(commandName))
				pageCommandClean(commandRunner, localVariableProvidor);
			else
				handled = false;
		}
		return handled;
	}

	/**
	 * Clears the rows, drops the item vector and removes all node views. treeView itself is kept
	 * until the next initTree replaces it.
	 */
	private void pageCommandClean(ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor) {
		if (dataSource!=null) 
			dataSource.clearRows();
		page.androidItems = null;
		cleanTree();
		ExirDebugger.println(">>>>> treeviewClean");
	}
	
	public void cleanTree() {
		if (treeView != null) 
			treeView.removeAllViews();
	}
	/**
	 * Reads "datasource" the same way as androidInitTreeviewItems and takes an optional
	 * "sdcardPath" (empty when the variable is absent). It rebuilds the tree through
	 * runOnUiThread, since the rebuild touches views, and then sets the head profile from the
	 * "head" variable.
	 */
	private void pageCommandSetDatasource(ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor) {
		ExirDebugger.println(">>>>> treeviewSetDatasource");
		ExirVariableValue valDatasource = localVariableProvidor
				.getVariable("datasource");
		datasourceName = valDatasource.getStringValue();
		if (datasourceName == null || datasourceName.length() <= 0)
			dataSource = valDatasource.getDataSourceValue();
		
		final String finalStringPath;
		ExirVariableValue valuePath = localVariableProvidor.getVariable("sdcardPath");
		String stringPath = "";
		if (valuePath!=null)
			stringPath = valuePath.getStringValue();

		finalStringPath = stringPath;
		page.runOnUiThread(new Runnable() {			
			@Override
			public void run()
			{
				initTree(finalStringPath);
			}
		});
		ExirVariableValue valHead = localVariableProvidor.getVariable("head");
		String headValue = valHead.getStringValue();
		androidMasterPageController.setHeadProfile(headValue);
	}
	/**
	 * Starts from a fresh item vector, builds the root level and a new tree view, and makes that
	 * view the only child of the treeViewPage ScrollView, replacing any earlier tree.
	 */
	public void initTree(String sdcardPath) {	
		page.androidItems = new Vector();
		androidInitTreeviewItemsAsData(sdcardPath);
		ScrollView scrollVeiw = (ScrollView) page
				.findViewById(R.id.treeViewPage);
		scrollVeiw.removeAllViews();
		scrollVeiw.addView(treeView);
	}
	/**
	 * Writes the page's selected id into the command parameter whose name is the variable name of
	 * "selectedId".
	 */
	private void pageCommandGetSelectedId(ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor) {
		ExirVariableValue v = localVariableProvidor.getVariable("selectedId");
		String paramName = v.getVariableName();
		int selectedId = page.getSelectedId();
		ExirDebugger.println("selectedId: " + selectedId);
		ExirVariableValue value = commandRunner.getParamValue(paramName);
		value.setIntValue(selectedId);
	}

	private void pageCommandGetSelectedTitle(ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor) {
		ExirVariableValue v = localVariableProvidor
				.getVariable("selectedTitle");
		String paramName = v.getVariableName();
		String selectedTitle = page.getSelectedTitle();
		ExirDebugger.println("selectedTitle: " + selectedTitle);
		ExirVariableValue value = commandRunner.getParamValue(paramName);
		value.setStringValue(selectedTitle);
	}
	/**
	 * Shows a non-cancelable spinner dialog while one expand or collapse is queued.
	 */
	private class ProgressTask extends AsyncTask<String, Void, Boolean> {
		private ExirTreeviewPage activity;
		private TransparentTreeNode parentNode;
		private int indent;
		private TransparentTreeView transparentTreeView;
		private Context context;
		private ProgressDialog dialog;
		private String sdcardPath;
		public ProgressTask(ExirTreeviewPage activity,TransparentTreeNode parentNode, int indent,TransparentTreeView transparentTreeView,String sdcardPath) {
			this.activity = activity;
			this.context = activity;
			this.parentNode = parentNode;
			this.indent = indent;
			this.transparentTreeView=transparentTreeView;
			this.sdcardPath=sdcardPath;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			this.dialog = new ProgressDialog(context);
			this.dialog.setMessage("لطفا کمی صبر کنید");
			this.dialog.setIndeterminate(false);
			this.dialog.setCancelable(false);
			this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER );
			this.dialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		/**
		 * The tree changes touch views, so they are posted to the UI thread. The method returns
		 * true once the Runnable is posted, without waiting for it to run.
		 */
		@Override
		protected Boolean doInBackground(final String... args) {
			
			Boolean bobj = false;
			try {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Children sit directly after their parent in the layout, so insertion and
						// removal start at the parent's position plus one.
						int index =transparentTreeView.layout.indexOfChild(parentNode);
						index += 1;
						if (parentNode.isExpanded == false) {

							bindPageAndroidItems(parentNode.id,index,sdcardPath);

							if (parentNode.HasChild) {
								parentNode.textProfile=expandedProfile;
								parentNode.removeAllViews();
								transparentTreeView.setInnerElements(parentNode);
							}
							TransparentTreeNode nc;
							// Walks the newly inserted items from index while they share this
							// parent. Each item's view is added to the layout at the same index,
							// which keeps the layout and the item vector aligned. The walk stops
							// at the first item with another parent.
							for (int idx = index; idx < page.androidItems.size(); idx++) {
								TransparentTreeNode tn = (TransparentTreeNode) page.androidItems
										.elementAt(idx);
								if (tn.parentId != parentNode.id)
									break;
								nc=transparentTreeView.getNewLinearLayout(idx,indent,tn.id, parentNode.id, tn.Title,tn.subTitle, tn.HasChild,
										tn.textProfile, tn.row);

								// A click on a child records it as the selection and opens or
								// closes it one indent step deeper; for example, indent 40 px
								// becomes 80 px.
								View.OnClickListener onClickListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										TransparentTreeNode clickedNode = (TransparentTreeNode) TransparentTreeNode.findParent(v);
										treeView.androidSelectedId = clickedNode.id;
										treeView.androidSelectedTitle = clickedNode.Title;
										transparentTreeView.getChild(clickedNode, indent + indentStep);
									}
								};
								nc.onClickFunction=onClickListener;
								nc.setOnClickListener(onClickListener);

								transparentTreeView.layout.addView(nc, idx);
							}
							parentNode.isExpanded = true;
						} else {
							// Collapse restores the non-expanded profile for branches and removes
							// the descendant views starting at index.
							if (parentNode.HasChild) {
								parentNode.textProfile=noneExpandedProfile;
								parentNode.removeAllViews();
								transparentTreeView.setInnerElements(parentNode);
							}
							transparentTreeView.removeSubNodes(parentNode,index);
							parentNode.isExpanded = false;
						}
						
					}
				});
				bobj = true;
			} catch (Exception e) {
				ExirDebugger.println(e.getMessage());
			}

			return bobj;
		}

	}
}
