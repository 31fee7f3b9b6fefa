package sama.framework.controls.transparent.cotainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sama.framework.controls.utils.MultiLanguageHighlightItem;

/** Highlight spans, the highlight under a touch, and deleting a highlight. */
@RunWith(RobolectricTestRunner.class)
public class SelectableTextViewTest {

    private static MotionEvent down(float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void highlightsBecomeSpansAndCanBeTouchedAndDeleted() {
        SelectableTextView tv = new SelectableTextView(RuntimeEnvironment.getApplication());
        MultiLanguageHighlightItem back = new MultiLanguageHighlightItem(0, 7, 0, 4, "#FF0000", true, false);
        MultiLanguageHighlightItem text = new MultiLanguageHighlightItem(0, 8, 5, 9, "#00FF00", true, true);
        MultiLanguageHighlightItem outside = new MultiLanguageHighlightItem(0, 9, 5, 99, "#0000FF", true, false);
        MultiLanguageHighlightItem note = new MultiLanguageHighlightItem(0, 10, 0, 0, "", false, false);
        Vector list = new Vector();
        list.addElement(back);
        list.addElement(text);
        list.addElement(outside);
        list.addElement(note);
        SpannableStringBuilder sb = new SpannableStringBuilder("abcd efgh ijkl");
        tv.initHighlights(list, sb);
        tv.setText(sb);

        BackgroundColorSpan[] bg = sb.getSpans(0, sb.length(), BackgroundColorSpan.class);
        assertEquals(1, bg.length);
        assertEquals(0xFFFF0000, bg[0].getBackgroundColor());
        assertArrayEquals(new int[] {0, 4}, new int[] {sb.getSpanStart(bg[0]), sb.getSpanEnd(bg[0])});
        assertEquals(0xFF00FF00, sb.getSpans(0, sb.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        tv.setLayoutParams(new ViewGroup.LayoutParams(800, 200));
        tv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tv.layout(0, 0, 800, 200);
        tv.dispatchTouchEvent(down(1, 1));
        assertSame(back, tv.getSelectedHighlight());

        tv.deleteHighlight(7);
        assertFalse(list.contains(back));
        assertNull(tv.getSelectedHighlight());
        assertEquals(0, ((Spanned) tv.getText()).getSpans(0, 14, BackgroundColorSpan.class).length);
        assertEquals(1, ((Spanned) tv.getText()).getSpans(0, 14, ForegroundColorSpan.class).length);
    }

    @Test
    public void preTouchListenerCanConsumeTheTouch() {
        SelectableTextView tv = new SelectableTextView(RuntimeEnvironment.getApplication());
        final int[] calls = new int[1];
        tv.setOnTouchListener((v, e) -> ++calls[0] > 0);
        tv.setPreOnTouchListener((v, e) -> true);
        tv.dispatchTouchEvent(down(1, 1));
        assertEquals(0, calls[0]);
        tv.setPreOnTouchListener((v, e) -> false);
        tv.dispatchTouchEvent(down(1, 1));
        assertEquals(1, calls[0]);
    }
}
