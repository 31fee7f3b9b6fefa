/*
 * A ScrollView whose interception of touch events can be turned off through the public stopMove
 * flag; MultiTouchImageView sets that flag while a finger is down on it.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SelectableScrollView extends ScrollView {
    public boolean stopMove = false;

    public SelectableScrollView(Context context) {
        super(context);
    }

    public SelectableScrollView(Context context, AttributeSet attribut) {
        super(context, attribut);
    }

    public SelectableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // don't steal touch events while a child is handling a gesture
        boolean result = false;
        // While stopMove is set this returns false, so touches reach the child. An exception from
        // the superclass is swallowed and counts as no interception.
        if (!stopMove)
            try {
                result = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
            }
        return result;
    }
}
