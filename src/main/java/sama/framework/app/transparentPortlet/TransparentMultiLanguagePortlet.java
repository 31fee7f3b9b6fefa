/*
 * List screen that keeps its items in a plain Vector of MultiLanguageListItem. createList loads
 * the t_list_portlet layout and registers this class as the click listener. It then has a subclass
 * fill the Vector through initMultiLanguageListItems and bind the ListView through setAdapter, and
 * both hooks are empty here. Clicks are ignored unless a subclass overrides onItemClick.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvilia.R;

import java.util.Vector;

import sama.framework.controls.utils.MultiLanguageListItem;
import sama.framework.utils.Rect;

public class TransparentMultiLanguagePortlet extends TransparentPortlet implements AdapterView.OnItemClickListener {
    public TransparentMultiLanguagePortlet() {
        super((short[]) null);
    }

    public TransparentMultiLanguagePortlet(short[] title) {
        super(title);
    }

    protected short[] title;
    /**
     * Created lazily by createList or addElement; setListview can replace it or set it to null.
     */
    private Vector listview;
    private int topIndex, selectedIndex;
    protected boolean hasLowMemory;

    protected void onCreate(final Bundle savedInstanceState) {
        renderMenu = false;
        createList(savedInstanceState);
    }

    protected void createList(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_list_portlet);
        ListView listContent = (ListView) this.findViewById(R.id.lst_content);
        listContent.setOnItemClickListener(this);
        // The Vector is created only when absent, keeping any items added earlier.
        if (listview == null)
            listview = new Vector();
        // Items are filled before setAdapter, so a subclass adapter sees them.
        initMultiLanguageListItems(listview);
        setAdapter(listContent);

        renderHeader(null);
    }

    protected void setAdapter(ListView listContent) {

    }

    protected void initMultiLanguageListItems(Vector listview2) {

    }

    @Override
    protected Rect getClientRect() {
        return null;
    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    public String[] getListviewDetailValues(MultiLanguageListItem listview2) {

        return null;
    }

    /**
     * Can run before createList because it creates the Vector if it is missing.
     */
    public void addElement(MultiLanguageListItem item) {
        if (listview == null)
            listview = new Vector();
        listview.addElement(item);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    public Vector getListview() {
        return listview;
    }

    public void setListview(Vector listview) {
        this.listview = listview;
    }
}
