/*
 * Drives a list page from a data source named in the page XML and serves the list-specific page
 * commands. On Android, androidCreatePageObject parks the holder in SabaObjectRepository and
 * starts ExirListviewPage, whose onCreate calls back androidAfterPageCreate and then
 * androidInitListviewItems. That method reads display, value, icon and styling attributes, turns
 * rows into ListViewItems while finding the default position, and installs the adapter on the UI
 * thread. runPageCommand lets the base holder try each command first, then handles reading the
 * selection, scrolling, restyling, swapping the data source, refreshing and removing rows.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.multilang.LM;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirListviewPageHolder  extends ExirPageHolder {


    /**
     * Styling values read from the page XML by androidInitListviewItems and handed unchanged to
     * whichever adapter is built; -1 marks an absent attribute.
     */
    private int selectedTextStart;
    private int selectedTextLength;
    private int selectedTextColor;
    /**
     * Index of the row whose value field equals defaultId, recomputed by getItemValues; 0 when no
     * row matches.
     */
    private int defaultPosition;
    private String textProfileAlter;
    private ListView listview;
    /**
     * Set by createPageObject or androidSetOwnPage; the list methods dereference it, so they
     * require the page to exist.
     */
    private ExirListviewPage page;
    /**
     * Written by ExirListviewPage.onCreate from the removeCommandId XML attribute; -1 means none
     * is configured and the plain menu layout is used.
     */
    public int removeCommandId=-1;

    public ExirListviewPageHolder(XmlNode xmlPage, ExirWorkflowAction postWorkflow,
                                  ExirLocalVariableProvidor localVariableProvidor, AndroidMasterPageController androidMasterPageController,
                                  ModuleItem module) {
		super(xmlPage, postWorkflow, localVariableProvidor, androidMasterPageController, module);
	}
	
	@Override
	public boolean isValidPage() {
		return true;
	}

	@Override
	protected void createPageObject() {
		// The page is kept in both page and genericPage.
		page = new ExirListviewPage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}


    protected void androidCreatePageObject() {
        Intent intent = new Intent(DefaultApp.myContext, ExirListviewPage.class);
        // Only the repository key travels in the intent as the "holder" extra;
        // ExirListviewPage.onCreate uses it to look this holder up again.
        intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
        androidShowPageWithTransition(intent);
    }
    /**
     * Called from the activity's onCreate after the layout is set, binding this holder to the live
     * activity before initPage and setPageCommands run.
     */
    public void androidAfterPageCreate(ExirListviewPage exirListviewPage) {
        androidSetOwnPage(exirListviewPage);
        initPage();
        setPageCommands();
    }

    protected void androidSetOwnPage(TransparentPortlet myPage) {
        genericPage = myPage;
        page = (ExirListviewPage) genericPage;
    }

    public void androidInitListviewItems() {
        // The datasource attribute names a local variable, resolved here to the live data source.
        String dataSourceName = xmlPage.getAttribute(null, "datasource");
        ExirVariableValue dataSource = localVariableProvidor.getValueByXMLName(dataSourceName);
        ExirDataSource ds = dataSource.getDataSourceValue();
        androidInitListviewItems(ds);
    }

    /**
     * Also used by listviewSetDatasource. Attribute parsing and item building happen on the
     * calling thread; only adapter installation is posted to the UI thread.
     */
    private void androidInitListviewItems(ExirDataSource ds) {
        String displayField = xmlPage.getAttribute(this, "displayField");
        String valueField = xmlPage.getAttribute(this, "valueField");
        String base64IconField = xmlPage.getAttribute(this, "base64IconField");
        String genericIcon = xmlPage.getAttribute(this, "genericIcon");
        final String textProfile = xmlPage.getAttribute(this, "textProfile");
        textProfileAlter =xmlPage.getAttribute(this, "textProfileAlter");
        String attribute=xmlPage.getAttribute(this,"selectedTextStart");
        // Each numeric styling attribute defaults to -1 when absent, and toInt32 also falls back
        // to -1 when parsing fails.
        selectedTextStart=-1;
        if(attribute!=null){selectedTextStart=SamaUtils.toInt32(attribute,-1);}


       attribute=xmlPage.getAttribute(this,"selectedTextLength");
        selectedTextLength=-1;
        if(attribute!=null){selectedTextLength=SamaUtils.toInt32(attribute,-1);}


        attribute=xmlPage.getAttribute(this,"selectedTextColor");
        selectedTextColor=-1;
        if(attribute!=null){selectedTextColor=SamaUtils.toColor(attribute);}


        listview= (ListView) page.findViewById(R.id.listView1);
        if (textProfileAlter == null){
            textProfileAlter = "";
        }
        attribute= xmlPage.getAttribute(this, "defaultId");
        int defaultId=-1;
        if(attribute!=null)
            defaultId = SamaUtils.toInt32(attribute, -1);
        // getItemValues runs even when the master page builds the adapter, because it sets the
        // defaultPosition both branches use.
        final Vector itemValues = getItemValues(ds, displayField, valueField, base64IconField, genericIcon, defaultId);
        final ExirDataSource dataSource = ds;
        // The locals are final so the Runnable can capture them; listview and the selected-text
        // fields are read when it runs, not when it is posted.
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty textProfile with a master page lets the master page build the
                // adapter straight from the data source; otherwise the page builds one from the
                // precomputed ListViewItems.
                if (textProfile != null && textProfile.length() > 0 && page.masterPage != null) {
                    listview.setAdapter(page.masterPage.androidCreateListAdapter(listview, null, textProfile, textProfileAlter, dataSource, localVariableProvidor,selectedTextStart,selectedTextLength,defaultPosition,selectedTextColor));
                }
                else {
                    listview.setAdapter(page.androidCreateListAdapter(itemValues, textProfile, textProfileAlter,selectedTextStart,selectedTextLength,defaultPosition,selectedTextColor));
                }
                // The page receives clicks, which cache the selection and may fire the submit
                // command, and long presses, which open its context menu.
                listview.setOnItemClickListener(page);
                page.registerForContextMenu(listview);
                listview.setItemsCanFocus(true);
                listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listview.setSelection(defaultPosition);
            }
        });
    }

    /**
     * Converts each row into a ListViewItem whose id is the value field parsed with
     * Integer.valueOf, so a non-numeric value throws NumberFormatException. When several rows
     * match defaultId the last wins: ids 3, 7, 7 with defaultId 7 give defaultPosition 2.
     */
    private Vector getItemValues(ExirDataSource dataSource, String displayField, String valueField, String base64IconField, String genericIcon, int defaultId) {
        int displayFieldIndex = dataSource.getFieldIndex(displayField);
        int valueFieldIndex = dataSource.getFieldIndex(valueField);
        int base64IconFieldIndex = -1;
        if (base64IconField != null)
            base64IconFieldIndex = dataSource.getFieldIndex(base64IconField);

        dataSource.getRowsCount();
        Vector itemValues = new Vector();
        int i = 0;
        defaultPosition=0;
        Enumeration en = dataSource.getEnumerator();
        while (en.hasMoreElements()) {
            ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
            int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
            if(defaultId==id)
                defaultPosition=i;
            String title = row.getFieldValue(displayFieldIndex);
            String base64IconStr = "";
            if (base64IconFieldIndex >= 0)
                base64IconStr = row.getFieldValue(base64IconFieldIndex);
            // The row's own icon is tried first; genericIcon is used when the row has none or it
            // decodes to null.
            Bitmap bmp = null;
            if (base64IconStr != null && base64IconStr.length() > 0)
                bmp = ImageUtils.getBitmapFromBase64OrAssets(base64IconStr);
            if (bmp == null && genericIcon != null && genericIcon.length() > 0)
                bmp = ImageUtils.getBitmapFromBase64OrAssets(genericIcon);
            ListViewItem item = new ListViewItem(id, title);
            if (bmp != null)
                item.bmpIcon = bmp;
            itemValues.addElement(item);
            i++;
        }
        return itemValues;
    }

    public void androidOnItemClick(ListView listview, int position) {

        // A click only runs the page's submit command, when one is set (not -1); the selection was
        // already cached by the page.
        if (page.androidGetSubmitCommand() != -1) {
            doCommand(page.androidGetSubmitCommand());
        }


    }

	/**
	 * Fills a TransparentListview rather than an Android adapter: each title is also passed
	 * through LM.encodeString, and no icons or default position are applied.
	 */
	public void initListviewItems(TransparentListview listview)
	{
		String dataSourceName=xmlPage.getAttribute(null,"datasource");
		String displayField=xmlPage.getAttribute(this,"displayField");
		String valueField=xmlPage.getAttribute(this,"valueField");
		ExirVariableValue dataSource=localVariableProvidor.getValueByXMLName(dataSourceName);
		ExirDataSource ds= dataSource.getDataSourceValue();
		int displayFieldIndex= ds.getFieldIndex(displayField);
		int valueFieldIndex= ds.getFieldIndex(valueField);
		Enumeration en=ds.getEnumerator();
		while (en.hasMoreElements())
		{
			ExirDataSourceRow row=(ExirDataSourceRow)en.nextElement();
			int id=Integer.valueOf(row.getFieldValue(valueFieldIndex));
			String title=row.getFieldValue(displayFieldIndex);
			short t[]= LM.encodeString(title) ;
			ListViewItem item= new ListViewItem(id,null,t,title);
			listview.addElement(item);
		} 
	}
	 public boolean runPageCommand(ExirCommandRunner commandRunner,
			String commandName,
			ExirLocalVariableProvidor localVariableProvidor) {
		// A true result from the base holder ends here. Otherwise the name is matched against the
		// list commands below, and this path returns false whether or not one matched.
		boolean result= super.runPageCommand(commandRunner, commandName, localVariableProvidor);
		if(result)
			return true;


		
		if("listviewGetSelectedId".equals(commandName))
		{
			pageCommandGetSelectedId(commandRunner,localVariableProvidor);
		}
		else if("listviewGetSelectedTitle".equals(commandName))
		{
			pageCommandGetSelectedTitle(commandRunner,localVariableProvidor);
		}
		else if("listViewGoToId".equals(commandName))
		{
			pageCommandlistViewGoToId(commandRunner,localVariableProvidor);
		}
		 else if("changeCommandStyle".equals(commandName))
         {
             pageChangeCommandStyle(commandRunner,localVariableProvidor);
         }
		 
		 else if("listviewSetDatasource".equals(commandName))
         {
             pageSetDatasource(commandRunner,localVariableProvidor);
         }
		 else if("listviewReset".equals(commandName))
        {
            pageReset(commandRunner,localVariableProvidor);
        }
        else if("listviewGetSelectedIndex".equals(commandName))
        {
            pageCommandGetSelectedIndex(commandRunner,localVariableProvidor);
        }
         else if("listviewRemoveIndex".equals(commandName))
         {
             pageCommandRemoveIndex(commandRunner,localVariableProvidor);
         }



		return false;
	}


    private void pageReset(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
        ExirDebugger.println("page command : pageReset");
        // Only a BaseAdapter can be told to refresh; other adapter types are left as they are.
        if(BaseAdapter.class.isAssignableFrom(listview.getAdapter().getClass()))
        {
            BaseAdapter ba= (BaseAdapter)listview.getAdapter();
            ba.notifyDataSetChanged();
            ba.notifyDataSetInvalidated();
        }
    }

    private void pageCommandRemoveIndex(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
        ExirDebugger.println("page command listviewRemoveIndex");

        // Runs only with a master page; the index comes straight from the selectedIndex local
        // variable, and the list is refreshed afterwards.
        if(page.masterPage!=null) {
            ExirVariableValue variable = localVariableProvidor.getVariable("selectedIndex");
            if(variable!=null){
                int selectedIndex=variable.getIntValue();
                ExirDebugger.println("RemoveIndex : "+selectedIndex);
                page.masterPage.removeViewAt(selectedIndex);
                pageReset(commandRunner,localVariableProvidor);
            }
        }

    }

    private void pageCommandGetSelectedIndex(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
        ExirDebugger.println("page command listviewGetSelectedIndex");
        // Output pattern shared by the getter commands: the named local variable supplies an
        // entity name, and the command-runner parameter bound to that name receives the result.
        ExirVariableValue variable = localVariableProvidor.getVariable("selectedIndex");
        String entityName=variable.getVariableName();
        int selectedIndex=page.getSelectedIndex();
        ExirDebugger.println("selectedIndex : "+selectedIndex);
        ExirVariableValue val= commandRunner.getParamValue(entityName);
        val.setIntValue(selectedIndex);
    }

    private void pageSetDatasource(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
        ExirDebugger.println("page command : pageSetDatasource");
        ExirVariableValue variable = localVariableProvidor.getVariable("datasource");
        ExirDataSource dataSource=variable.getDataSourceValue();
        // Rebuilding from the new source recomputes defaultPosition against defaultId and scrolls
        // to it again.
        androidInitListviewItems(dataSource);



    }

    private void pageChangeCommandStyle(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
        ExirVariableValue variable = localVariableProvidor.getVariable("styleName");
        String entityName=variable.getVariableName();
        String styleName= commandRunner.getParamValue(entityName).getStringValue();
        variable = localVariableProvidor.getVariable("commandId");
        entityName=variable.getVariableName();
        int commandId= commandRunner.getParamValue(entityName).getIntValue();
        // The style change is skipped when there is no master page controller.
        if(androidMasterPageController!=null)
            androidMasterPageController.setCommandStyleAsId(styleName,commandId);
    }


	/**
	 * selectedIndex takes precedence over selectedId; with neither variable present the list
	 * scrolls to index 0.
	 */
	private void pageCommandlistViewGoToId(ExirCommandRunner commandRunner,	ExirLocalVariableProvidor localVariableProvidor) 
	{
		ExirVariableValue variable = localVariableProvidor.getVariable("selectedId");
		ExirVariableValue selectedIndex = localVariableProvidor.getVariable("selectedIndex");
		int itemIndex=0;
		if(selectedIndex!=null){
			itemIndex=selectedIndex.getIntValue();
		}
		else if(variable!=null)
		{
			 itemIndex= getItemIndex(variable.getIntValue());
		}
		ListView listview =(ListView)page.findViewById(R.id.listView1);
		listview.setSelection(itemIndex);
	}
	/**
	 * Linear search on the rowValueField column, a different attribute from valueField. Returns
	 * the last matching index, or 0 when none match: ids 5, 8, 5 searched for 5 give 2.
	 */
	private int getItemIndex(int intValue)
	{
		String dataSourceName=xmlPage.getAttribute(null,"datasource");
		ExirVariableValue dataSource=localVariableProvidor.getValueByXMLName(dataSourceName);
		ExirDataSource ds= dataSource.getDataSourceValue();
		String valueField=xmlPage.getAttribute(this,"rowValueField");
		int valueFieldIndex= ds.getFieldIndex(valueField);
		
		Enumeration en=ds.getEnumerator();
		int i=0;
		int itemIndex=0;
		while (en.hasMoreElements())
		{
			ExirDataSourceRow row=(ExirDataSourceRow)en.nextElement();
			int id=Integer.valueOf(row.getFieldValue(valueFieldIndex));
			if(intValue==id)
				itemIndex=i;
			i++;
		}
		return itemIndex;
	}

	private void pageCommandGetSelectedId(ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor) {
		ExirVariableValue variable = localVariableProvidor.getVariable("selectedId");
		String entityName=variable.getVariableName();
        int selectedId=page.getSelectedId();
        ExirDebugger.println("selectedId: "+selectedId);
		ExirVariableValue val= commandRunner.getParamValue(entityName);
		val.setIntValue(selectedId);
	}
	private void pageCommandGetSelectedTitle(
			ExirCommandRunner commandRunner,
			ExirLocalVariableProvidor localVariableProvidor) {
		ExirVariableValue variable = localVariableProvidor.getVariable("selectedTitle");
		String entityName=variable.getVariableName();
		ExirVariableValue val= commandRunner.getParamValue(entityName);
		val.setStringValue(page.getSelectedTitle());
	}

    /**
     * Runs the command whose id onCreate read into removeCommandId.
     */
    public void doRemoveCommand() {
        ExirDebugger.println("DO remove command : "+removeCommandId);
        doCommand(removeCommandId);
    }
}
