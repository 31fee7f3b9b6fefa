/*
 * Wraps a caption, an optional icon path, an initial checked state and a click handler as a form
 * component. The Android `CheckBox` is created only when the owning portlet calls
 * `addAndroidItems`, and `getChecked` reads that widget. The label uses the form's label font, if
 * set, and `TransparentTextBox.LabelFontColor`. The text-box, runnable and waitor methods it must
 * provide do nothing: `getBounds` returns null and `getForceStopState` returns false.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.GenericTextbox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

public class TransparentCheckBox extends TransparentComponent implements Runnable, GenericTextbox, Animate.AnimateWaitor {
    /**
     * Holds only the initial state given to the widget. Later user toggles live in `aCheckBox`,
     * not here.
     */
    private final boolean checked;
    private String iconPath;
    private final View.OnClickListener onClickListener;
    /**
     * Null until `addAndroidItems` runs; each call replaces it with a new check box.
     */
    public CheckBox aCheckBox;

    /**
     * @param form            parent container
     * @param iconPath        image that shows beside caption text
     * @param caption         caption text
     * @param checked         initial checked state
     * @param backImg         custom background image
     * @param onClickListener click handler of the check box
     */
    public TransparentCheckBox(TransparentForm form, String iconPath, short[] caption, boolean checked, Image backImg, View.OnClickListener onClickListener) {
        super(caption);
        this.checked = checked;
        this.onClickListener = onClickListener;

        init(form, iconPath, caption, backImg);
    }

    protected void init(TransparentForm form, String iconPath, short[] caption, Image backImg) {
        if (iconPath == null) {
            iconPath = "";
        }
        // A null path becomes empty, and a leading slash is dropped so the path works as an asset
        // name, as in `TransparentButton`.
        this.iconPath = (iconPath != null && iconPath.startsWith("/")) ? iconPath.substring(1, iconPath.length()) : iconPath;
        this.caption = caption;
        this.backImg = backImg;
    }


    @Override
    public void addAndroidItems(TransparentFormPortlet transparentFormPortlet, LinearLayout layout) {
        aCheckBox = new CheckBox(transparentFormPortlet);
        aCheckBox.setId(id);
        // Right gravity aligns the caption to the right side of the row.
        aCheckBox.setGravity(Gravity.RIGHT);
        aCheckBox.setChecked(checked);
        if (onClickListener != null) {
            aCheckBox.setOnClickListener(onClickListener);
        }

        // Falls back to the widget's default typeface when the inherited label font or its
        // typeface is missing.
        if (labelFont != null && labelFont.typeface != null) {
            aCheckBox.setTypeface(labelFont.typeface);
        }
        aCheckBox.setTextColor(TransparentTextBox.LabelFontColor);

        // Any icon loads from the portlet's assets and sits to the right of the caption with 5
        // pixels of padding. A load failure is only printed, and the check box is shown without an
        // icon.
        Drawable right = null;
        try {
            if (iconPath != null && iconPath.length() > 0) {
                right = ImageUtils.getDrawableFromAsset(iconPath, transparentFormPortlet.getAssets());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (right != null) {
            aCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            aCheckBox.setCompoundDrawablePadding(5);
        }

        StringBuffer caption = getCaption();
        aCheckBox.setText(caption);
        layout.addView(aCheckBox);
    }

    public boolean getForceStopState() {
        return false;
    }

    public Rect getBounds() {
        return null;
    }

    public void keyboardClosed() {
    }

    public void removeLastChar() {
    }

    public void insertLastChar(char ch) {
    }

    public void run() {
    }

    /**
     * Reads the live widget state, so `addAndroidItems` must have run first; before that,
     * `aCheckBox` is null.
     */
    public boolean getChecked() {
        return aCheckBox.isChecked();
    }
}
