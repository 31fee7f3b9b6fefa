/*
 * A horizontal separator for a portlet form: addAndroidItems adds a TextView 2 pixels high filled
 * with bgColor. Each of its text box and animation methods does nothing or returns false or null.
 * The form argument is not stored.
 */
package sama.framework.controls.transparent;

import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.GenericTextbox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

public class TransparentSpliter extends TransparentComponent implements Runnable, GenericTextbox, Animate.AnimateWaitor {

    private int bgColor;
    public TextView aTextView ;


    public TransparentSpliter(TransparentForm form, int bgColor) {
        // The empty caption means the separator shows no label text.
        super(new short[0]);
        this.bgColor = bgColor;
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

    public void insertLastChar(char c) {
    }

    public void run() {
    }

    public void addAndroidItems( final TransparentFormPortlet transparentFormPortlet , final LinearLayout portletView){
        aTextView = new TextView(transparentFormPortlet);
        aTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        // TextView.setHeight takes pixels, so the line is exactly two pixels tall.
        aTextView.setHeight(2);
        aTextView.setBackgroundColor(bgColor);
        portletView.addView(aTextView);
    }
}
