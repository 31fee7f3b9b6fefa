/*
 * Shows a list screen. onCreate turns off menu rendering and calls createList. createList loads
 * the t_list_portlet layout and wraps its ListView in a TransparentListview. It then lets a
 * subclass add rows through initListviewItems, and renderContent binds an adapter over them. A row
 * click selects the row, saves the top and selected indexes, and sends the menu's submit command
 * through commandAction. refreshData clears the rows, refills them and binds a new adapter, and
 * restoreLastPosition can put back the saved scroll and selection.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvilia.R;

import javax.microedition.lcdui.Graphics;

import sama.framework.controls.transparent.cotainer.TransArrayAdapter;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;
import sama.framework.utils.Rect;

public class TransparentListPortlet extends TransparentPortlet implements AdapterView.OnItemClickListener {
    public TransparentListPortlet() {
        super((short[]) null);
    }

    public TransparentListPortlet(short[] title) {
        super(title);
    }

    protected short[] title;
    protected TransparentListview listview;
    private int topIndex, selectedIndex;
    protected boolean hasLowMemory;

    protected void onCreate(final Bundle savedInstanceState) {
        renderMenu = false;
        createList(savedInstanceState);
    }

    /**
     * The base onCreate runs here, not in onCreate, so an override of createList that leaves out
     * this call also skips the base activity setup.
     */
    protected void createList(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.t_list_portlet);
        ListView listContent = (ListView) this.findViewById(R.id.lst_content);
        listContent.setOnItemClickListener(this);
        listview = new TransparentListview(listContent);
        initListviewItems(listview);

        // With this class's renderContent, a null Graphics only installs the adapter, and that
        // happens after initListviewItems has added the rows.
        renderContent((Graphics) null);
        renderHeader((Graphics) null);


    }

    /**
     * Each call builds a new TransArrayAdapter over the current listview, which is how refreshData
     * rebinds the refilled rows.
     */
    private void setAdapter() {
        TransArrayAdapter adapter = new TransArrayAdapter(this, listview);
        listview.setAdapter(adapter);
        listview.setItemsCanFocus(true);
    }

    protected void initListviewItems(TransparentListview listview2) {

    }

    protected void renderContent(Graphics g) {
        setAdapter();
    }

    @Override
    protected Rect getClientRect() {
        return null;
    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    public String[] getListviewDetailValues(ListViewItem listview2) {

        return null;
    }

    protected void addElement(ListViewItem item) {
        listview.addElement(item);
    }

    protected void showIcons(boolean b) {
        listview.showIcons(b);
    }

    /**
     * The clicked position is selected before storeCurrPosition reads selectedItemIndex. The new
     * Command copies the ID and caption of menu.submitCommand.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        listview.setSelectedIndex(position);
        storeCurrPosition();
        commandAction(new Command(menu.submitCommand.getID(), menu.submitCommand.getCaption().toString()));

    }

    @Override
    public void onOpenMenu() {
    }

    public void refreshData() {
        listview.clear();
        initListviewItems(listview);
        renderContent((Graphics) null);
    }


    /**
     * Uses the values saved by the last storeCurrPosition call; both are 0 if none has been saved
     * yet.
     */
    protected void restoreLastPosition() {
        listview.setPosition(topIndex, selectedIndex);
    }

    protected void storeCurrPosition() {
        topIndex = listview.topItemIndex;
        selectedIndex = listview.selectedItemIndex;
    }
}
