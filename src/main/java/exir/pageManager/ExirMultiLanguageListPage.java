/*
 * Android list activity whose whole behaviour comes from a holder object, fetched from
 * SabaObjectRepository by the "holder" int extra of the launching intent. onCreate hands the
 * holder's page styles to its master page controller and inflates the menu_page layout. It then
 * lets the holder fill the list and its default commands. Item clicks, menu and context
 * selections, back presses and swipes are forwarded to the holder, and the page keeps the last
 * tapped item so the holder can read its id and title. The touch listeners join the base portlet's
 * swipe tracking (showSweepDelta, sweepMoveStart, sweepDownX) with the text selection state kept
 * by the list adapter.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrinix.R;

import exir.utils.ExirDebugger;
import exir.xml.XmlNode;

import sama.framework.app.transparentPortlet.TransparentMultiLanguagePortlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.controls.transparent.cotainer.TransMultiLanguageAdapter;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.controls.utils.MultiLanguageListItem;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirMultiLanguageListPage extends TransparentMultiLanguagePortlet implements ExirPageInteface, AdapterView.OnItemClickListener {

    private ExirMultiLanguageListPageHolder holder;
    public int menuCommandSelectedValue;
    /**
     * Only stored and returned here; nothing in this class attaches it to a view.
     */
    private View.OnLongClickListener onLongClickListener;
    /**
     * Called without a null check by the listener from getOnTouchListener, so setOnTouchListener
     * must run before that listener gets events.
     */
    private View.OnTouchListener onTouchListener;
    /**
     * Null until the first setSelected call; getSelectedId and getSelectedTitle then fall back to
     * -1 and "".
     */
    private MultiLanguageListItem selectedItem;

    private SelectableListView selectableListView;

    public ExirMultiLanguageListPage(ExirMultiLanguageListPageHolder _holder) {
        super(null);
        holder = _holder;
    }

    /**
     * Leaves holder null; onCreate fills it from the repository.
     */
    public ExirMultiLanguageListPage() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra gives id 0; a null lookup result takes the exit path below.
        holder = (ExirMultiLanguageListPageHolder) SabaObjectRepository.getInstance().getObject(intent.getIntExtra("holder", 0));
        if (holder == null) {
            // The page is not built without a holder, since every later step dereferences it.
            exitApplicationOnInit(savedInstanceState);
        } else {

            if (holder != null && holder.androidMasterPageController != null) {
                // Both styles are assigned before setMasterPage, so the controller already carries
                // them when it is installed.
                holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
                holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
                setMasterPage(holder.androidMasterPageController);
            }

            createBase(savedInstanceState);

            setContentView(R.layout.menu_page);
            // These holder hooks run after setContentView, so the layout's views, including
            // listView1, already exist when the holder fills the list.
            androidAfterOnCreate();
            holder.androidInitListviewItems();
            holder.androidInitDefaultCommands();

            selectableListView = (SelectableListView) findViewById(R.id.listView1);
            selectableListView.setOnTouchListener(getListViewTouch());
        }
    }

    protected void androidAfterOnCreate() {
        if (holder != null) {
            holder.androidAfterPageCreate(this);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The selection is stored before forwarding, so the holder can call getSelectedId or
        // getSelectedTitle while it handles the click.
        ListView listview = setSelected(position);
        holder.androidOnItemClick(listview, position);
    }

    public ListView setSelected(int position) {
        ListView listview = (ListView) findViewById(R.id.listView1);
        selectedItem = (MultiLanguageListItem) listview.getAdapter().getItem(position);
        ExirDebugger.println("this.selectedItem : " + selectedItem.textMain);
        return listview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.androidCreateOptionsMenu(menu, true);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        XmlNode cmd = holder.getCommandXml();
        // Holder commands are added only when a command XML exists and its children have no
        // activateOn of pageLongClick; a null command XML adds nothing.
        if (cmd != null && cmd.findInChild("activateOn", "pageLongClick") == null) {
            holder.androidCreateOptionsMenu(menu, true);
        }
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        // Menu item ids are command ids for the holder; returning true marks the selection as
        // handled.
        holder.doCommand(item.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // The holder gets the first chance; default back handling runs only when it returns false.
        if (!holder.androidHandleOnBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        holder.doCommand(item.getItemId());
        return true;
    }

    protected void initListviewItems(TransparentListview list) {
        holder.initListviewItems(list);
    }

    @Override
    public void commandAction(Command command) {
        holder.doCommand(command.getID());
    }

    @Override
    public void reset() {

    }

    public int getSelectedId() {
        return selectedItem != null ? selectedItem.id : -1;
    }

    public String getSelectedTitle() {
        return selectedItem != null ? selectedItem.textMain : "";
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * The "selectable" attribute names a variable that the local variable provider resolves. The
     * result is true only when its string value equals "true" exactly, case included: "true" gives
     * true, "TRUE" gives false. A missing or empty attribute gives false.
     */
    public boolean isSelectable() {
        boolean res = false;
        String s = holder.xmlPage.getAttribute(holder, "selectable");
        if (s != null && s.length() > 0) {
            s = holder.getLocalVariableProvidor()
                    .getValueByXMLName(s)
                    .getStringValue();
            if (s != null && s.compareTo("true") == 0) {
                res = true;
            } else {
                res = false;
            }
        }

        return res;

    }

    /**
     * Both this and textIsSelected assume listView1's adapter is a TransMultiLanguageAdapter; any
     * other adapter makes the cast throw.
     */
    public boolean selectedTextIsClicked() {
        ListView listview = (ListView) findViewById(R.id.listView1);
        TransMultiLanguageAdapter adapter = (TransMultiLanguageAdapter) listview.getAdapter();
        return adapter.selectedTextIsClicked();

    }

    public boolean textIsSelected() {
        ListView listview = (ListView) findViewById(R.id.listView1);
        TransMultiLanguageAdapter adapter = (TransMultiLanguageAdapter) listview.getAdapter();
        return adapter.textIsSelected();

    }

    public View.OnClickListener getAnnotaionListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View annotationView) {
                // The annotation view's tag holds the list position as text. It is selected first,
                // so the command from the annotationCommandId attribute sees that item.
                setSelected(SamaUtils.toInt32(annotationView.getTag().toString()));

                int annotationCommandId = SamaUtils.toInt32(holder.xmlPage.getAttribute(holder, "annotationCommandId"));
                holder.doCommand(annotationCommandId);
            }
        };

    }

    @Override
    protected void onLeftSwipe() {
        holder.androidHandleOnNextPressed();
    }

    @Override
    protected void onRightSwipe() {
        holder.androidHandleOnPreviousPressed();
    }

    public View.OnTouchListener getPreOnTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View button, MotionEvent event) {
                boolean onTouch = false;
                if (!textIsSelected()) {
                    // The names are swapped: iX holds raw Y and iY holds raw X, so showSweepDelta
                    // still receives (rawX, rawY), the same order as in getListViewTouch.
                    int iX = (int) event.getRawY();
                    int iY = (int) event.getRawX();
                    boolean isdelta = showSweepDelta(iY, iX, event.getAction());
                    // The event is consumed when a swipe delta is reported or a sweep is already
                    // under way. While text is selected it is never consumed.
                    if (isdelta || sweepMoveStart) {
                        onTouch = true;
                    }
                }
                return onTouch;
            }
        };
    }

    public View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View button, MotionEvent event) {
                boolean onTouch = false;
                boolean textIsSelected = textIsSelected();

                int iX = (int) event.getRawY();
                int iY = (int) event.getRawX();
                // The external listener is asked only while no sweep is in progress.
                if (!sweepMoveStart) {
                    onTouch = onTouchListener.onTouch(button, event);
                }

                // ACTION_MOVE is always consumed. Every other action ends with false, so the
                // view's own handling still runs.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    onTouch = true;
                } else {
                    if (!onTouch && !textIsSelected) {
                        showSweepDelta(iY, iX, event.getAction());
                    }
                    // With text selected, sweepDownX is moved to the current raw X before a forced
                    // ACTION_UP, which closes any pending sweep from the current position.
                    if (textIsSelected) {
                        sweepDownX = iY;
                        showSweepDelta(iY, iX, MotionEvent.ACTION_UP);
                    }
                    onTouch = false;
                }

                return onTouch;
            }
        };
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    private View.OnTouchListener getListViewTouch() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View button, MotionEvent event) {

                int iX = (int) event.getRawX();
                int iY = (int) event.getRawY();
                // Only feeds swipe tracking. Returning false leaves the list's own scrolling and
                // clicks intact.
                showSweepDelta(iX, iY, event.getAction());
                return false;
            }
        };
    }

    @Override
    public int getMenuCommandSelectedValue() {
        return menuCommandSelectedValue;
    }

    @Override
    public void setMenuCommandSelectedValue(int value) {
        menuCommandSelectedValue = value;
    }

    @Override
    public ExirPageHolder getPageHolder() {
        return holder;
    }
}
