/*
 * Wraps a caption, an optional icon path and a click handler as a form component. The Android
 * `Button` is created only when the owning portlet calls `addAndroidItems`. Until then `aButton`
 * is null. The text-box, runnable and waitor methods it must provide do nothing: `getBounds`
 * returns null and `getForceStopState` returns false.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.GenericTextbox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

public class TransparentButton extends TransparentComponent implements Runnable, GenericTextbox, Animate.AnimateWaitor {
    private String iconPath;
    /**
     * Attached to the Android button when one is built; null means taps do nothing.
     */
    private final View.OnClickListener onClickListener;
    /**
     * Assigned only in `addAndroidItems`; each call replaces it with a new button.
     */
    public Button aButton;

    /**
     * @param form            parent container
     * @param iconPath        image that shows beside caption text
     * @param caption         caption text
     * @param backImg         custom background image
     * @param onClickListener click handler of the button
     */
    public TransparentButton(TransparentForm form, String iconPath, short[] caption, Image backImg, View.OnClickListener onClickListener) {
        super(caption);
        this.onClickListener = onClickListener;

        init(form, iconPath, caption, backImg);
    }

    protected void init(TransparentForm form, String iconPath, short[] caption, Image backImg) {
        // A null path becomes empty, which later skips icon loading.
        if (iconPath == null) {
            iconPath = "";
        }
        // A leading slash is dropped so the path works as an asset name; for example,
        // `/icons/ok.png` becomes `icons/ok.png`.
        this.iconPath = (iconPath != null && iconPath.startsWith("/")) ? iconPath.substring(1, iconPath.length()) : iconPath;
        this.caption = caption;
        this.backImg = backImg;
    }


    @Override
    public void addAndroidItems(TransparentFormPortlet transparentFormPortlet, LinearLayout layout) {
        aButton = new Button(transparentFormPortlet);
        aButton.setId(id);
        aButton.setGravity(Gravity.CENTER);
        if (onClickListener != null) {
            aButton.setOnClickListener(onClickListener);
        }

        // Any icon loads from the portlet's assets and sits to the right of the caption with 5
        // pixels of padding. A load failure is only printed, and the button is shown without an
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
            aButton.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            aButton.setCompoundDrawablePadding(5);
        }

        // The caption passed to the constructor is turned into the button text through the
        // inherited `getCaption`.
        StringBuffer caption = getCaption();
        aButton.setText(caption);
        layout.addView(aButton);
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


}
