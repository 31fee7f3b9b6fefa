/*
 * Abstract scrolling screen. A subclass builds content in initTextContent, and renderContent calls
 * it on the first render only. Key and pointer events go to the base portlet first and reach
 * content only when the base does not take them. getClientRect removes the scrollbar strip from
 * the left side, or from the top when rotateContent is set. startTextSearch connects a dialog to
 * doNext and search. Each search resumes after the last match, which is kept in selectableTextView
 * and formIndexSearch. It highlights the hit and scrolls to it, and it starts again from the first
 * view after a search that finds nothing.
 */
package sama.framework.app.transparentPortlet;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import exir.designProfile.ExirProfileManager;
import exir.designProfile.ProfileElement;
import exir.designProfile.ProfileManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.dialog.ShowDialogModalEditable;
import sama.framework.controls.transparent.TransparentVerticalScrollbar;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.controls.transparent.cotainer.TransparentMultiContent;
import sama.framework.controls.utils.MultiLanguageHighlightItem;
import sama.framework.utils.Defaults;
import sama.framework.utils.Point;
import sama.framework.utils.Rect;
import sama.framework.utils.SamaUtils;

/**
 * Scrollable multi-part content screen with touch handling and in-text search over
 * SelectableTextView children of textLayout.
 */
public abstract class TransparentMultiContentPortlet extends TransparentPortlet {


    /**
     * Must be set by initTextContent, because rendering, key handling, pointer handling and close
     * all dereference it.
     */
    public TransparentMultiContent content;
    /**
     * Where the last press happened. pointerReleased uses it to send the release to content when
     * the press began inside content, even if the finger has since left.
     */
    private Point lastClickPoint;
    protected boolean rotateContent;

    public TransparentMultiContentPortlet() {
        super((short[]) null, false);
    }

    public TransparentMultiContentPortlet(short[] title) {
        super(title, false);
    }

    /**
     * prepareParameters is not read, so this constructor acts like the no-argument one.
     */
    public TransparentMultiContentPortlet(boolean prepareParameters) {
        super(((short[]) null), false);
    }

    public TransparentMultiContentPortlet(short[] title, boolean prepareParameters) {
        super(title);
    }

    protected void initContent() {
        initTextContent2();
    }

    @Override
    protected Rect getClientRect() {
        // Example with a scrollbar width of 10 and a base rect of (0,0,480,800): unrotated this
        // gives (10,0,470,800), and rotated it gives (0,10,480,790).
        Rect rect = new Rect(super.getClientRect());
        if (rotateContent) {
            rect.y += TransparentVerticalScrollbar.scrollBodyWidth;
            rect.height -= TransparentVerticalScrollbar.scrollBodyWidth;
        } else {
            rect.x += TransparentVerticalScrollbar.scrollBodyWidth;
            rect.width -= TransparentVerticalScrollbar.scrollBodyWidth;
        }

        return rect;
    }

    public void initTextContent2() {

        salam();
        initTextContent();
    }

    public void salam() {
        System.out.println("");
    }

    /**
     * renderContent calls content.render right after this method, so implementations must assign
     * content here.
     */
    protected abstract void initTextContent();

    protected void renderContent(Graphics g) {
        if (content == null)
            this.initContent();
        content.render();
    }

    @Override
    public boolean keyPressed(int keyCode, boolean repeated) {
        // Because of the short-circuit, content sees a key only when the base portlet returns
        // false.
        return super.keyPressed(keyCode, repeated) || content.keyPressed(keyCode, repeated);
    }

    public void close() {
        // Content threads are stopped before the base close runs.
        content.stopThreads();
        super.close();
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        lastClickPoint = new Point(x, y);

        // Keeps the scrollbar shown while the touch lasts. pointerReleased turns it off only when
        // the press was inside content.bounds.
        content.alwaysShowScrollbar = true;
        // Returns false only when neither the base portlet nor content handles the press; a press
        // that content handles causes a render followed by System.gc.
        if (!super.pointerPressed(x, y)) {
            if (content.pointerPressed(x, y))
                render();
            else
                return false;

            System.gc();
        }
        return true;
    }

    @Override
    public boolean pointerDragged(int x, int y) {
        // Drags are always reported as handled, even when content ignores them.
        if (!super.pointerDragged(x, y)) {
            content.pointerDragged(x, y);
        }
        return true;
    }

    @Override
    public boolean pointerReleased(int x, int y) {
        // A gesture that began inside content goes to content and still returns false. Any other
        // release returns whatever the base portlet returns.
        if (lastClickPoint != null && content.bounds.inBounds(lastClickPoint.x, lastClickPoint.y)) {
            content.alwaysShowScrollbar = false;
            content.pointerReleased(x, y);
            return false;
        } else if (super.pointerReleased(x, y)) {
            return true;
        } else {
            return false;
        }
    }

    protected SelectableTextView selectableTextView;
    protected LinearLayout textLayout;
    /**
     * Character offset in selectableTextView where the next search starts; 0 means start from the
     * first text view.
     */
    private int formIndexSearch;

    protected void rotateContent(boolean b) {
        rotateContent = b;
    }

    /**
     * Wires the search dialog buttons from the named profile: OK searches once and closes, Next
     * searches again keeping the dialog open, Cancel just closes. The profile manager is made on
     * first use.
     */
    public void startTextSearch(String profile, final String editElement, final String cancelElement, final String okElement, final String nextElement, Object params) {
        // If there is no profile manager, nothing is wired and no dialog appears.
        ProfileManager pf = ExirProfileManager.getInstance();
        if (pf != null) {
            final ShowDialogModalEditable modal = new ShowDialogModalEditable(TransparentMultiContentPortlet.this, profile, params);

            final ProfileElement profileEl = pf.findProfile(profile);
            final ProfileElement okEl = profileEl.findInChild(okElement);
            final ProfileElement nextEl = profileEl.findInChild(nextElement);


            // Each element's defineObject holds the view built for the dialog, and all three
            // listeners are set before the dialog is shown.
            final TextView btn = ((TextView) (okEl.defineObject));
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doNext(editElement, profileEl);
                    modal.dismiss();
                }
            });

            final TextView nextBtn = ((TextView) (nextEl.defineObject));
            nextBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doNext(editElement, profileEl);
                }
            });

            final ProfileElement canEl = profileEl.findInChild(cancelElement);
            final TextView btn1 = ((TextView) (canEl.defineObject));
            btn1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    modal.dismiss();
                }
            });

            // Showing goes through runOnUiThread, so it happens on the UI thread whichever thread
            // calls startTextSearch.
            runOnUiThread(new Runnable() {
                public void run() {
                    modal.show();
                }
            });
        }

    }

    private void doNext(String editElement, ProfileElement profileEl) {
        ProfileElement editEl = profileEl.findInChild(editElement);
        EditText tbx = (EditText) editEl.defineObject;
        // A missing edit view or missing text searches for the empty string, which String.indexOf
        // matches at the current offset.
        String text = "";
        if (tbx != null && tbx.getText() != null)
            text = tbx.getText().toString();

        search(text);
    }

    private void search(String searchText) {
        if (textLayout != null) {
            boolean found = false;
            // Views before the last match are skipped; with no match yet the offset is 0, even
            // though a subclass may have set selectableTextView to its last text block.
            boolean reached = formIndexSearch == 0;
            int count = textLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = textLayout.getChildAt(i);
                Class c = view.getClass();
                // The class must match exactly, so subclasses of SelectableTextView are skipped.
                if (SelectableTextView.class == c) {
                    SelectableTextView ss = (SelectableTextView) view;
                    String text = ss.getText().toString();
                    if (!reached) {
                        if (selectableTextView != ss)
                            continue;
                        reached = true;
                    } else if (selectableTextView != ss)
                        formIndexSearch = 0;

                    // Example: for the text "abcabc", the search "bc" and offset 0, idx is 1 and
                    // end is 3.
                    int idx = text.indexOf(searchText, formIndexSearch);
                    if (idx >= 0) {
                        found = true;
                        // An empty or missing configured background falls back to the built-in
                        // highlight colour.
                        String bgColor = Defaults.getInstance().searchResultTextFontBackground;
                        if (bgColor == null || bgColor.length() <= 0)
                            bgColor = "#cc87AFFD";
                        int end = idx + searchText.length();
                        // The highlight uses the bounds returned by curectStartEnd, and the next
                        // offset comes from its adjusted end, not from end.
                        int[] startend = SamaUtils.curectStartEnd(text, idx, end);

                        MultiLanguageHighlightItem differ = new MultiLanguageHighlightItem(0, 0, startend[0], startend[1], bgColor, true, false);
                        Vector differences = new Vector();
                        differences.addElement(differ);
                        // The builder starts from a plain String that holds no spans, so after
                        // setText this view shows only the new highlight.
                        SpannableStringBuilder sb = new SpannableStringBuilder(text);
                        ss.initHighlights(differences, sb);
                        ss.setText(sb);
                        ss.postInvalidate();
                        Layout lay = ss.getLayout();
                        // The line top is relative to the text view, so the view's own top is
                        // added to get a scroll position inside textLayout.
                        int line = lay.getLineForOffset(idx);
                        int y = lay.getLineTop(line) + ss.getTop();
                        // Assumes textLayout sits directly inside a ScrollView.
                        ScrollView sv = (ScrollView) textLayout.getParent();
                        sv.scrollTo(0, y);
                        // Starts the next search one character past the adjusted end; in the
                        // example with an unchanged end of 3, the next search starts at 4.
                        formIndexSearch = startend[1] + 1;
                        selectableTextView = ss;
                        // Stops at the first hit, so each call moves forward by one match.
                        break;
                    }
                }
            }
            // Clearing both values makes the next search start over from the first text view.
            if (!found) {
                selectableTextView = null;
                formIndexSearch = 0;

            }
        }
    }
}
