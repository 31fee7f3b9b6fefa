package sama.framework.controls.transparent;

import android.content.Context;
import android.widget.Button;

/**
 * Plain Button subclass created from code, with no added behavior.
 */
public class LstButton extends Button {


    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public LstButton(Context context) {
        super(context);
    }
}
