package sama.framework.controls.transparent;

import android.content.Context;
import android.widget.TextView;

/**
 * Plain TextView subclass created from code, with no added behavior.
 */
public class LstTextView extends TextView {
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public LstTextView(Context context) {
        super(context);
    }
}
