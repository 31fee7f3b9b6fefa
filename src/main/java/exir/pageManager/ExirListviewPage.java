/*
 * Android activity that shows a list page whose data, commands and behaviour come from a paired
 * ExirListviewPageHolder. onCreate finds the holder in SabaObjectRepository using the integer
 * "holder" extra of the launching intent, picks a layout, then hands control back to the holder to
 * bind itself, fill the list and set default commands. Clicks, menus, context menus, back presses
 * and framework commands are all forwarded to the holder. On each click the page caches the row's
 * position, id and title, which the holder's page commands read back through the getSelected
 * methods.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrinix.R;

import exir.datasourceManager.ExirDataSourceRow;
import exir.utils.ExirDebugger;
import exir.xml.XmlNode;

import saba.portlets.SabaListPage;

import sama.framework.app.Application;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirListviewPage extends SabaListPage implements AdapterView.OnItemClickListener,
        ExirPageInteface {
    /**
     * Cached by iniDefaultPostition on each item click; the getSelected methods return these when
     * Application.isAndroid is true.
     */
    private int androidSelectedId;
    private int androidSelectedPosition;
    /**
     * Starts as an empty string, so getSelectedTitle gives "" rather than null before the first
     * click.
     */
    private String androidSelectedTitle = "";

    private ExirListviewPageHolder holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent =getIntent();
        // The absent-extra default key is 0; when the lookup returns null, exitApplicationOnInit
        // runs instead of building the page.
        holder=(ExirListviewPageHolder) SabaObjectRepository.getInstance().getObject(intent.getIntExtra("holder", 0));
        if(holder==null){
           exitApplicationOnInit(savedInstanceState);
        }
        else {
            if (holder != null && holder.androidMasterPageController != null) {
                holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
                holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
                setMasterPage(holder.androidMasterPageController);
            }
            createBase(savedInstanceState);
            //Set The content View
            holder.removeCommandId=-1;
            // removeCommandId was just reset to -1, so a value left from an earlier creation
            // cannot survive when the XML omits it; a non-negative result selects the draggable
            // layout.
            initRemoveCommand();
            if(holder.removeCommandId>=0) {
                setContentView(R.layout.dragable_list_page);
            }
            else {
                setContentView(R.layout.menu_page);
            }
            // androidInitListviewItems, called next, finds R.id.listView1 through this activity,
            // so the layout must already be set.
            androidAfterOnCreate();
            holder.androidInitListviewItems();
            holder.androidInitDefaultCommands();
        }
    }
    /**
     * A missing generic or commands node, or a missing attribute, leaves the caller's -1; toInt32
     * also yields -1 for an unparsable value.
     */
    private void initRemoveCommand() {
        XmlNode xmlGeneric=holder.xmlPage.getChildNodeByTag("generic");
        if(xmlGeneric!=null){
            XmlNode xmlCommands=xmlGeneric.getChildNodeByTag("commands");
            if(xmlCommands!=null) {
                String removeCommand = xmlCommands.getAttribute(holder, "removeCommandId");
                if(removeCommand!=null){
                    holder.removeCommandId=SamaUtils.toInt32(removeCommand,-1);
                }
            }
        }
    }

    protected void androidAfterOnCreate() {
        holder.androidAfterPageCreate(this);
    }





    /**
     * No-argument constructor for when Android instantiates the activity; the holder is then found
     * in onCreate.
     */
    public  ExirListviewPage()
    {
        super(null);
    }
    public  ExirListviewPage(ExirListviewPageHolder holder )
    {

        super(null);
        this.holder=holder;

    }


    @Override
    public void reset() {
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        //1. init default position
        ListView listview=iniDefaultPostition(position);
        //2. on item click
        holder.androidOnItemClick(listview,position);
    }

    /**
     * Records the clicked position and derives the selected id and title from the adapter item. A
     * ListViewItem gives its own id; an ExirDataSourceRow gives its valueField column parsed as
     * int, or its row id when valueField is empty or absent. Classes are compared exactly, so any
     * other item class keeps the previous id.
     */
    public ListView iniDefaultPostition(int position){
        ListView listview =(ListView)findViewById(R.id.listView1);
            androidSelectedPosition=position;
            Object item = listview.getAdapter().getItem(position);
            if (item!=null) {
                if (item.getClass() ==  ListViewItem.class)
                    androidSelectedId = ((ListViewItem) item).id;
                else if (item.getClass() == ExirDataSourceRow.class) {
                    ExirDataSourceRow row = ((ExirDataSourceRow) item);
                    String fieldName = holder.xmlPage.getAttribute(holder, "valueField");
                    if (fieldName != null && fieldName.length() > 0) {
                        androidSelectedId = SamaUtils.toInt32(row.getFieldValue(fieldName));
                    } else {
                        androidSelectedId = row.getRowId();
                    }
                }
            }
            // A data-source row's title is its displayField value.
            if(item!=null)
                androidSelectedTitle = item.getClass() == ExirDataSourceRow.class ? ((ExirDataSourceRow) item)
                        .getFieldValue(holder.xmlPage.getAttribute(holder, "displayField")) : item.toString();
            ExirDebugger.println("androidSelectedPosition : "+androidSelectedPosition);
        return listview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.androidCreateOptionsMenu(menu, false);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Holder commands go into the context menu only when command XML exists and findInChild
        // finds no activateOn entry of pageLongClick.
        XmlNode cmd=holder.getCommandXml();
        if(cmd!=null &&  cmd.findInChild("activateOn","pageLongClick")==null)
            holder.androidCreateOptionsMenu(menu, true);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        holder.doCommand(item.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // The holder gets first refusal; default back behaviour runs only when it returns false.
        if (!holder.androidHandleOnBackPressed())
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        holder.doCommand(item.getItemId());
        return true;
    }



    @Override
    public ExirPageHolder getPageHolder() {
        return holder;
    }


    @Override
    protected void initListviewItems(TransparentListview listview) {
        holder.initListviewItems(listview);
    }
    
    
    @Override
    public void commandAction(Command command) {
        holder.doCommand(command.getID());
    }


	/**
	 * On Android the id cached at the last click is returned; otherwise the inherited
	 * TransparentListview's selected item is read, with -1 for an empty list.
	 */
	public int getSelectedId() {
		if(Application.isAndroid)
			return androidSelectedId;
        if(listview.getItemsCount()>0)
            return listview.getSelectedItem().id;
        return -1;
	}
    public int getSelectedIndex() {
        if(Application.isAndroid)
            return androidSelectedPosition;
        if(listview.getItemsCount()>0)
            return listview.getSelectedItem().id;
        return -1;
    }

    /**
     * Same split as getSelectedId: cached title on Android, else the selected item's rawTitle, or
     * "" for an empty list.
     */
    public String getSelectedTitle() {
		if(Application.isAndroid)
    			return androidSelectedTitle;
		if(listview.getItemsCount()>0)
           	    return listview.getSelectedItem().rawTitle;
		return "";
	}

    public ExirListviewPageHolder getExirHolder() {
        return holder;
    }

	/**
	 * Plain storage behind the ExirPageInteface getter and setter; nothing in this class reads it
	 * otherwise.
	 */
	public int menuCommandSelectedValue;

	@Override
	public int getMenuCommandSelectedValue() {
		return menuCommandSelectedValue;
	}
	@Override
	public void setMenuCommandSelectedValue(int menuCommandSelectedValue) {
		this.menuCommandSelectedValue = menuCommandSelectedValue;
	}
}
