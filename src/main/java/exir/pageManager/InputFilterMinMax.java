package exir.pageManager;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a number field at or below its maximum: an edit whose resulting text is not a number,
 * is above the maximum or, unless allowZeroFirst is set, starts with '0' is refused. An edit
 * that leaves the field empty is kept. The minimum is checked when the page is validated.
 */
public class InputFilterMinMax implements InputFilter {

	private final long max;
	public boolean allowZeroFirst;

	public InputFilterMinMax(long max) {
		this.max = max;
	}

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		if (result.length() == 0)
			return null;
		if (!allowZeroFirst && result.startsWith("0"))
			return "";
		try {
			return Long.parseLong(result) <= max ? null : "";
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
