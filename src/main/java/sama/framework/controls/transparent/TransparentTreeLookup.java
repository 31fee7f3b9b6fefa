/*
 * A lookup control that holds a selected id and title. The constructor keeps only the caption, so
 * the selection starts as 0 and null until setSelectedItem is called, and addAndroidItems adds no
 * views.
 */
package sama.framework.controls.transparent;

import android.widget.LinearLayout;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.TransparentForm;

public class TransparentTreeLookup extends TransparentComponent {

    private int selectedId;
    private String selectedText;

    public TransparentTreeLookup(TransparentForm form, String iconPath, short[] caption, Vector items, int selectedId) {
        super(caption);
    }

    /**
     * Both values are stored as given, with no check against the items passed to the constructor.
     */
    public void setSelectedItem(int id, String rawTitle) {
        selectedId = id;
        selectedText = rawTitle;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void addAndroidItems( final TransparentFormPortlet transparentFormPortlet , final LinearLayout portletView){

    }
}
