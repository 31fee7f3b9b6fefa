/*
 * Wraps an Android Spinner as a form control whose entries come from a Vector holding ListViewItem
 * objects or short[] encoded strings. addAndroidItems builds a caption TextView with an optional
 * asset icon, fills the spinner through getArray, applies initState and the optional listener, and
 * adds both views to the layout. It must run before getState, setStatus or setId, because those
 * read aSpinner, which only addAndroidItems creates. Spinner positions equal vector indexes, and
 * setId maps an item id to one of those positions.
 */
package sama.framework.controls.transparent;

import android.AndroidStringDecoder;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.TransArrayAdapterString;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;

public class TransparentComboBox extends TransparentTextBox {

    public Spinner aSpinner;
    protected Vector<?> items;
    public static Object frontImgPath = null;
    /**
     * Null when the second constructor is used; it is attached to the spinner only when non-null.
     */
    private final AdapterView.OnItemSelectedListener onClickListener;

    public TransparentComboBox(TransparentForm pagePortlet, String iconPath,
                               short[] caption, Vector<?> items, int initState, Image backImg, AdapterView.OnItemSelectedListener onClickListener) {
        // The inherited text is the decimal form of initState, so an initState of 3 becomes "3".
        super(pagePortlet, iconPath, caption, new StringBuffer(initState + ""), backImg);
        this.initState = initState;
        this.items = items;
        this.onClickListener = onClickListener;
    }

    public TransparentComboBox(TransparentForm pagePortlet, String iconPath,
                               short[] caption, Vector<?> items, int initState, Image backImg) {
        super(pagePortlet, iconPath, caption, new StringBuffer(initState + ""), backImg);
        this.initState = initState;
        this.items = items;
        this.onClickListener = null;
    }

    @Override
    public void render(Graphics g) {


    }


    public int getState() {

        // Returns the selected index in items, or -1 when the spinner has no selection.
        return (int) aSpinner.getSelectedItemPosition();
    }

    public void setStatus(int s) {
        aSpinner.setSelection(s);
    }

    /**
     * The first element that is not exactly a ListViewItem makes id act as a position and stops
     * the loop. For ListViewItem elements, every element whose id matches selects its index, so
     * the last match wins: with ids 7 and 9, setId(9) selects position 1. With no match the
     * selection is left unchanged. Subclasses of ListViewItem fail the exact class test and take
     * the position path.
     */
    public void setId(int id) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final Object e = items.elementAt(i);
            if (e.getClass() != ListViewItem.class) {
                aSpinner.setSelection(id);
                break;
            } else {
                final ListViewItem lItem = (ListViewItem) e;
                if (lItem.id == id) {
                    aSpinner.setSelection(i);
                }
            }
        }
    }

    public void addAndroidItems(TransparentFormPortlet pagePortlet, LinearLayout linearLayout) {
        aTextView = new TextView(pagePortlet);
        aSpinner = new Spinner(pagePortlet);
        Typeface tf = null;
        if (labelFont != null && labelFont.typeface != null)
            tf = labelFont.typeface;
        TransArrayAdapterString aAdapter = new TransArrayAdapterString(pagePortlet,
                getArray(), LabelFontColor);
        aSpinner.setAdapter(aAdapter);
        // A negative initState leaves the spinner on its own default selection.
        if (initState >= 0)
            aSpinner.setSelection(initState);
        if (onClickListener != null)
            aSpinner.setOnItemSelectedListener(onClickListener);

        Drawable d = null;
        try {
            // An icon is loaded only for a non-empty path. An IOException is printed and the
            // caption is shown without an icon.
            if (iconPath != null && iconPath.length() > 0)
                d = ImageUtils.getDrawableFromAsset(iconPath, pagePortlet.getAssets());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (d != null) {
            // The drawable goes in the right-hand slot, so the icon sits after the caption text.
            aTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            aTextView.setCompoundDrawablePadding(5);
        }

        StringBuffer s = getCaption();
        aTextView.setText(s);
        linearLayout.addView(aTextView);
        linearLayout.addView(aSpinner);

    }

    /**
     * Each ListViewItem contributes its rawTitle, and any other element is cast to short[] and
     * decoded, so another type throws ClassCastException. The order is kept so that spinner
     * positions match vector indexes.
     */
    private String[] getArray() {
        String[] sA = new String[items.size()];
        for (int i = 0; i < sA.length; i++) {
            final Object e = items.elementAt(i);
            if (e.getClass() == ListViewItem.class) {
                final ListViewItem lItem = (ListViewItem) e;
                sA[i] = lItem.rawTitle;
            } else {
                final short[] ss = (short[]) e;
                sA[i] = AndroidStringDecoder.decodeString(ss).toString();
            }
        }

        return sA;
    }
}
