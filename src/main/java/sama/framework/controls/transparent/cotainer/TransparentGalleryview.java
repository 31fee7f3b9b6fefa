/*
 * Wraps an Android GridView behind the TransparentForm API. GalleryViewItem entries live in this
 * class's own vector, apart from the inherited activeItems, while the grid draws its cells from
 * whatever ArrayAdapter setAdapter receives. The selected index is kept in a private field, which
 * setSelectedIndex pushes to the grid and getSelectedItem uses to read back from the vector. Only
 * the GridView constructor sets the grid; the Graphics-based constructors leave it null.
 */
package sama.framework.controls.transparent.cotainer;

import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionPerformer;
import sama.framework.controls.utils.GalleryViewItem;
import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;

public class TransparentGalleryview extends TransparentForm implements
        ActionPerformer {

    public static boolean softMove;
    /**
     * Hides the inherited doRenderList, so code holding a TransparentForm reference reads the
     * other field.
     */
    public boolean doRenderList;
    public int topItemIndex;
    public boolean scrollRunning;
    public boolean threadKineticRuns;
    protected boolean showIcons = false;
    /**
     * Separate from activeItems, so inherited methods such as getElement and setSelected never see
     * these entries.
     */
    protected Vector<GalleryViewItem> items = new Vector<GalleryViewItem>();
    public Rect bounds;
    public static int HighlightFontColor;
    public static int EmptyFontColor;
    /**
     * Starts at 0 and changes only through setSelectedIndex.
     */
    private int _SelectedIndex;
    private GridView _GridView;

    public TransparentGalleryview(GridView findViewById) {
        super();
        set_GridView(findViewById);
    }

    public TransparentGalleryview(Graphics graphics, Rect rect, Image backImg,
            Image frmHighlightImg) {
        super(graphics, rect, backImg, frmHighlightImg);
    }

    public TransparentGalleryview(Graphics graphics, Rect rect, GenericFont font,
            Image backImg, Image listHighlightImg, Image emptyItemImg) {
        super(graphics, rect, backImg, emptyItemImg);
    }

    /**
     * Appends only to the gallery vector and leaves dirty unchanged. Because of overloading, a
     * TransparentComponent argument still goes to the inherited addElement.
     */
    public void addElement(GalleryViewItem item) {
        items.addElement(item);
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }

    public GalleryViewItem getSelectedItem() {
        // An index at or past the end gives null: with 3 items, index 3 returns null.
        return items != null && items.size() > _SelectedIndex ? (GalleryViewItem) items
                .elementAt(_SelectedIndex) : null;
    }

    public void showIcons(boolean b) {
        this.showIcons = b;

    }

    public GridView get_GridView() {
        return _GridView;
    }

    public void set_GridView(GridView _GridView) {
        this._GridView = _GridView;
    }

    public void setAdapter(ArrayAdapter adapter) {
        // Needs the GridView constructor or set_GridView first, since the grid field is otherwise
        // null.
        _GridView.setAdapter(adapter);
    }

    public GalleryViewItem getItem(int position) {
        // An out-of-range position throws from Vector.elementAt instead of returning null.
        return items != null ? (GalleryViewItem) items.elementAt(position)
                : null;
    }

    public int getSelectedIndex() {
        return _SelectedIndex;
    }

    public void setSelectedIndex(int _SelectedIndex) {
        this._SelectedIndex = _SelectedIndex;
        // The field is stored before the grid is moved, so getSelectedIndex agrees with the
        // requested selection even if the grid call throws.
        _GridView.setSelection(_SelectedIndex);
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
     * The vector is emptied first. For an AdapterView such as GridView, removeAllViews throws
     * UnsupportedOperationException, which the catch absorbs, so in practice only the vector is
     * cleared.
     */
    public void clear() {
        items.clear();
        try {
            _GridView.removeAllViews();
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
}
