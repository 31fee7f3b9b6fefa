package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.utils.MultiLanguageHighlightItem;
import sama.framework.utils.SamaUtils;

/**
 * A text view that shows a list of MultiLanguageHighlightItem as spans: a background colour, or
 * the text colour when isTextColor is set. Items that are not highlights (annotations) and items
 * whose range lies outside the text get no span. A touch goes first to the pre-touch listener,
 * which may consume it; otherwise a touch-down records the highlight under the finger for
 * getSelectedHighlight before the view's own listeners run.
 */
public class SelectableTextView extends TextView {

	private Vector highlights;
	private MultiLanguageHighlightItem selectedHighlight;
	private OnTouchListener preOnTouchListener;

	public SelectableTextView(Context context) {
		super(context);
	}

	/**
	 * Keeps the vector by reference, so deleteHighlight also removes the item from the caller's
	 * list, and sets the spans on sb; the caller then shows sb with setText.
	 */
	public void initHighlights(Vector highlights, SpannableStringBuilder sb) {
		this.highlights = highlights;
		if (highlights == null)
			return;
		for (int i = 0; i < highlights.size(); i++) {
			MultiLanguageHighlightItem item = (MultiLanguageHighlightItem) highlights.elementAt(i);
			if (item.isHighlight && item.start >= 0 && item.start < item.end && item.end <= sb.length()) {
				int color = SamaUtils.toColor(item.color);
				CharacterStyle span = item.isTextColor ? new ForegroundColorSpan(color) : new BackgroundColorSpan(color);
				sb.setSpan(span, item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public void setPreOnTouchListener(OnTouchListener listener) {
		this.preOnTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (preOnTouchListener != null && preOnTouchListener.onTouch(this, event))
			return true;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			selectedHighlight = findHighlight(getOffsetForPosition(event.getX(), event.getY()));
		return super.dispatchTouchEvent(event);
	}

	private MultiLanguageHighlightItem findHighlight(int offset) {
		if (highlights != null && offset >= 0)
			for (int i = 0; i < highlights.size(); i++) {
				MultiLanguageHighlightItem item = (MultiLanguageHighlightItem) highlights.elementAt(i);
				if (item.isHighlight && item.start <= offset && offset < item.end)
					return item;
			}
		return null;
	}

	/**
	 * The highlight under the last touch-down, or null.
	 */
	public MultiLanguageHighlightItem getSelectedHighlight() {
		return selectedHighlight;
	}

	/**
	 * Removes the highlights with this id from the list and shows the text again without them.
	 */
	public void deleteHighlight(int id) {
		if (highlights == null)
			return;
		for (int i = highlights.size() - 1; i >= 0; i--)
			if (((MultiLanguageHighlightItem) highlights.elementAt(i)).id == id)
				highlights.removeElementAt(i);
		if (selectedHighlight != null && selectedHighlight.id == id)
			selectedHighlight = null;
		SpannableStringBuilder sb = new SpannableStringBuilder(getText().toString());
		initHighlights(highlights, sb);
		setText(sb);
	}
}
