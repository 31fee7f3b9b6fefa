package android.samawidge;

import android.content.Context;
import android.widget.EditText;

/**
 * The edit field of the transparent text boxes.
 */
public class SamaEditText extends EditText {

	public SamaEditText(Context context) {
		super(context);
	}
}
