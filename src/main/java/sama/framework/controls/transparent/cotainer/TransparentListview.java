/*
 * Wraps an Android ListView behind the TransparentForm API. ListViewItem entries are held in a
 * vector owned by this class rather than in the inherited activeItems, and the visible rows come
 * from the ArrayAdapter given to setAdapter. Selection is a private index, pushed to the list by
 * setSelectedIndex and resolved against the vector by getSelectedItem. The ListView-taking
 * constructor is the only one that sets the list, so setAdapter, setItemsCanFocus and
 * setSelectedIndex need it.
 */
package sama.framework.controls.transparent.cotainer;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionPerformer;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;

public class TransparentListview extends TransparentForm implements
        ActionPerformer {

    public static boolean softMove;
    /**
     * Hides the inherited doRenderList, so code holding a TransparentForm reference sees a
     * separate field.
     */
    public boolean doRenderList;
    public int topItemIndex;
    public boolean scrollRunning;
    public boolean threadKineticRuns;
    protected boolean showIcons = false;
    /**
     * Kept apart from activeItems, so getElement, getSelectedElement and setSelected from the
     * parent do not see these entries.
     */
    protected Vector<ListViewItem> items = new Vector<ListViewItem>();
    public Rect bounds;
    public static int HighlightFontColor;
    public static int EmptyFontColor;
    /**
     * Starts at 0 and is only written by setSelectedIndex.
     */
    private int _SelectedIndex;
    private ListView _ListView;

    public TransparentListview(ListView findViewById) {
        super();
        set_ListView(findViewById);
    }

    public TransparentListview(Graphics graphics, Rect rect, Image backImg,
            Image frmHighlightImg) {
        super(graphics, rect, backImg, frmHighlightImg);
    }

    public TransparentListview(Graphics graphics, Rect rect, GenericFont font,
            Image backImg, Image listHighlightImg, Image emptyItemImg) {
        super(graphics, rect, backImg, emptyItemImg);
    }

    /**
     * Adds to this class's vector only and leaves dirty untouched. Overload resolution sends a
     * TransparentComponent argument to the parent's addElement instead.
     */
    public void addElement(ListViewItem item) {
        items.addElement(item);
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }

    public ListViewItem getSelectedItem() {
        // Returns null when the index is not below the size: with 5 items, index 5 gives null.
        return items != null && items.size() > _SelectedIndex ? (ListViewItem) items
                .elementAt(_SelectedIndex) : null;
    }

    public void showIcons(boolean b) {
        this.showIcons = b;

    }

    public ListView get_ListView() {
        return _ListView;
    }

    public void set_ListView(ListView _ListView) {
        this._ListView = _ListView;
    }

    public void setAdapter(ArrayAdapter adapter) {
        // Throws NullPointerException unless the ListView constructor or set_ListView supplied a
        // list.
        _ListView.setAdapter(adapter);
    }

    public void setItemsCanFocus(boolean b) {
        // Passes straight to ListView, where true lets focusable child views inside rows take
        // focus.
        _ListView.setItemsCanFocus(b);
    }

    public ListViewItem getItem(int position) {
        // Vector.elementAt throws for a position outside 0..size-1 rather than returning null.
        return items != null ? (ListViewItem) items.elementAt(position)
                : null;
    }

    public int getSelectedIndex() {
        return _SelectedIndex;
    }

    public void setSelectedIndex(int _SelectedIndex) {
        // The field is updated before the list call, so getSelectedIndex reflects the request even
        // if ListView.setSelection throws.
        this._SelectedIndex = _SelectedIndex;
        _ListView.setSelection(_SelectedIndex);
    }

    public void showCenter(boolean b) {
    }

    public void moveDown(boolean b) {

    }

    public void removeAllElements() {

    }

    public GenericFont getFont() {
        return null;
    }

    public void removeSelectedItem() {

    }

    public void render() {

    }

    public void setPosition(int topIndex, int selectedIndex) {

    }

    public void supportFilter(boolean b) {

    }

    public void gotoItemId(int itemId) {

    }

    /**
     * Empties the vector first. ListView is an AdapterView, whose removeAllViews throws
     * UnsupportedOperationException; the catch swallows it, so only the vector is cleared.
     */
    public void clear() {
        items.clear();
        try {
            _ListView.removeAllViews();
        } catch (Exception ex) {

        }
    }

    public void setScrollType(int scrollType) {

    }

    public boolean keyPressed(int keyCode, boolean repeated) {
        return false;
    }

    public void render(Graphics graphics) {

    }

    public void pointerDragged(int x, int y) {

    }

    public boolean pointerReleasedFilter(int x, int y) {
        return false;
    }

    public void startMoveScrollLine() {

    }

    public void stopScroll() {

    }

    public void filter(String txt) {

    }
}
