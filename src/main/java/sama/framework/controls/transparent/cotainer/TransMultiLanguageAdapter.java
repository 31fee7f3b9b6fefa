/*
 * Builds list rows that pair a main text with its translation, one MultiLanguageListItem per row,
 * each row a RelativeLayout holding two SelectableTextViews with the translation placed below the
 * main text, plus an annotation image when either text carries an annotation. Public fields such
 * as showMain, highlightIndex, defaultPosition and the selection bounds are read on every getView
 * call, so changes to them show on the next rebind. In selectable mode, the listener from
 * getOnTextTouch uses the tag set in getView to store the selected substring and its bounds for
 * the main or translation text. textIsSelected, getSelectedHighlightText and deleteHighlight later
 * read that shared state.
 */
package sama.framework.controls.transparent.cotainer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvilia.R;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.utils.MultiLanguageHighlightItem;
import sama.framework.controls.utils.MultiLanguageListItem;
import sama.framework.utils.SamaUtils;

/**
 * The type parameter only shapes getItem's return type; rows are always read as
 * MultiLanguageListItem through getItemAtPos.
 */
public class TransMultiLanguageAdapter<T> extends ArrayAdapter<T> {

    /**
     * Serves both as the Android context for every view created here and as the source of
     * masterPage for row styling.
     */
    private final Portlet context;
    /**
     * The backing data for every row; getCount treats a null vector as empty.
     */
    private final Vector items;
    private final int textColor;
    /**
     * Stored in tag[0] of each text view so the touch listener can tell which set of selection
     * fields to fill.
     */
    private static final int MAIN_TEXT = 0;
    private static final int TRANSLATE_TEXT = 1;
    public int _maintTextSize = 25;
    public int _translateTextSize = 18;
    public boolean showMain = true;
    public boolean showTranslate = true;
    /**
     * The translate and main bounds are written by the touch listener and reset to 0 when a touch
     * ends with no selected range.
     */
    public int translateEnd = 0;
    public int translateStart = 0;
    public String mainSelectedText = "";
    public String translateSelectedText = "";
    public int mainStart = 0;
    public int mainEnd = 0;
    public boolean selectable;
    private Typeface font;
    /**
     * Together with selectedTextLength, gives the span that colorizeSelection paints on the rows
     * at defaultPosition and translateDefaultPosition.
     */
    public int selectedTextStart;
    public int selectedTextLength;
    public int defaultPosition;
    public int translateDefaultPosition;
    public int selectedTextColor;
    private final View.OnTouchListener onTouchListener;
    private final View.OnLongClickListener onLongClickListener;
    private final Bitmap annotationImage;
    private final View.OnClickListener annotationListener;
    /**
     * The constructor sets -1, which matches no row because list positions start at 0.
     */
    public int highlightIndex;
    public int highlightColor;
    /**
     * Set on each ACTION_DOWN; deleteHighlight acts on this view.
     */
    protected SelectableTextView selectedTextView;
    protected MultiLanguageHighlightItem selectedHighlight;
    /**
     * Installed on every text view only in selectable mode.
     */
    private final View.OnTouchListener preOnTouchListener;

    public TransMultiLanguageAdapter(Portlet context, Vector names, int textColor,
                                     Typeface font, int selectedTextStart, int selectedTextLength,
                                     int defaultPosition, int translateDefaultPosition, int selectedTextColor,
                                     int mainTextSize, int translateTextSize,
                                     boolean selectable,
                                     View.OnTouchListener onTouchListener,
                                     View.OnLongClickListener onLongClickListener,
                                     Bitmap annotationImage, View.OnClickListener annotationListener,
                                     View.OnTouchListener preOntouchListener) {
        // No object list is passed to ArrayAdapter, so getCount and getItem are overridden to read
        // items instead; getView builds rows in code rather than from this layout.
        super(context, R.layout.itemslayout);
        this.selectable = selectable;
        this.font = font;
        this._maintTextSize = mainTextSize;
        this._translateTextSize = translateTextSize;
        this.context = context;
        this.items = names;
        this.textColor = textColor;
        this.selectedTextStart = selectedTextStart;
        this.selectedTextLength = selectedTextLength;
        this.defaultPosition = defaultPosition;
        this.translateDefaultPosition = translateDefaultPosition;
        this.selectedTextColor = selectedTextColor;
        this.onTouchListener = onTouchListener;
        this.onLongClickListener = onLongClickListener;
        this.annotationImage = annotationImage;
        this.annotationListener = annotationListener;
        this.preOnTouchListener = preOntouchListener;
        // Starts with no highlighted row until a caller assigns an index.
        this.highlightIndex = -1;
    }

    @Override
    public int getCount() {
        // An empty or null vector gives an empty list.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for a position outside 0..size-1.
        return (T) items.elementAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a fresh row and ignores convertView, so state never carries over from a
        // recycled row.
        RelativeLayout rowView = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowView.setPadding(0, 0, 0, 0);
        rowView.setLayoutParams(params);

        MultiLanguageListItem item = getItemAtPos(position);

        // Even positions use the alternative background: rows 0 and 2 get
        // itemAlternativeBackground, rows 1 and 3 get itemBackground.
        String backColor = item.itemBackground;
        if (position % 2 == 0)
            backColor = item.itemAlternativeBackground;

        SelectableTextView mainTextView;

        // The RTL flag decides the alignment rule that addSelectableTextView may apply.
        mainTextView = addSelectableTextView(rowView, item.textMainRtl, this._maintTextSize, this.textColor);

        context.masterPage.setItemStyle(mainTextView, backColor);

        if (this.highlightIndex == position) {
            mainTextView.setBackgroundColor(highlightColor);
        }


        // Ids 1 and 2 are what the BELOW rule uses to stack the translation under the main text
        // inside this row.
        mainTextView.setId(1);
        int[] tag = new int[2];
        tag[0] = MAIN_TEXT;
        tag[1] = position;
        // The int[] tag holds {text kind, row position}, and getOnTextTouch reads it back.
        mainTextView.setTag(tag);


        SpannableStringBuilder sb = new SpannableStringBuilder(item.textMain);
        // Stored highlights are applied to the builder before setText, so they appear in the
        // displayed text.
        mainTextView.initHighlights(item.highlights, sb);

        if (this.defaultPosition == position) {
            // A start of 0 adds no span. With a start of 5 and a length of 3, characters 5 to 7
            // get selectedTextColor.
            if (this.selectedTextStart >= 0 && this.selectedTextStart > 0) {
                colorizeSelection(sb);
            }
        }
        mainTextView.setText(sb);
        // GONE takes the view out of layout as well as hiding it.
        if (!this.showMain) {
            mainTextView.setVisibility(View.GONE);
        }

        // The image is added only if the bitmap is usable, because drawing a recycled Bitmap
        // throws. Its tag is the row position as a string, so annotationListener can tell which
        // row was tapped.
        if (item != null && (item.isAnnotation(item.highlights) || item.isAnnotation(item.highlightsTranslate))) {
            if (this.annotationImage != null && !this.annotationImage.isRecycled()) {
                ImageView ivAnnotation = new ImageView(context);
                ivAnnotation.setTag(String.valueOf(position));
                rowView.addView(ivAnnotation);
                ivAnnotation.setOnClickListener(this.annotationListener);
                ivAnnotation.setBackgroundDrawable(new BitmapDrawable(this.annotationImage));
            }
        }

        SelectableTextView translateTextView;
        // The translation uses this fixed color instead of the textColor passed to the
        // constructor.
        translateTextView = addSelectableTextView(rowView, item.textTranslateRtl, this._translateTextSize, -9338816);
        context.masterPage.setItemStyle(translateTextView, backColor);
        if (this.highlightIndex == position) {
            translateTextView.setBackgroundColor(highlightColor);
        }

        translateTextView.setId(2);
        SpannableStringBuilder translateSb = new SpannableStringBuilder(item.textTranslate);
        // The cast holds because addSelectableTextView installs RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) translateTextView.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, mainTextView.getId());
        translateTextView.initHighlights(item.highlightsTranslate, translateSb);
        // The translation span uses the same start and length as the main text, but only on
        // translateDefaultPosition.
        if (this.translateDefaultPosition == position) {
            if (this.selectedTextStart >= 0 && this.selectedTextStart > 0) {
                colorizeSelection(translateSb);
            }
        }


        translateTextView.setText(translateSb);
        int[] translateTag = new int[2];
        translateTag[0] = TRANSLATE_TEXT;
        translateTag[1] = position;
        translateTextView.setTag(translateTag);
        if (!this.showTranslate) {
            translateTextView.setVisibility(View.GONE);
        }

        // Runs after the earlier setItemStyle calls, so these per-item backgrounds win; the row
        // highlight is then applied again on top.
        if (context.masterPage != null) {
            context.masterPage.setItemStyle(mainTextView, item.textMainBackground);
            context.masterPage.setItemStyle(translateTextView, item.textTranslateBackground);
        }
        if (this.highlightIndex == position) {
            mainTextView.setBackgroundColor(highlightColor);
            translateTextView.setBackgroundColor(highlightColor);
        }

        return rowView;
    }


    /**
     * The span runs from selectedTextStart to selectedTextStart + selectedTextLength. If that
     * range exceeds the text, setSpan throws, and the catch logs the error and leaves the text
     * uncolored.
     */
    private void colorizeSelection(SpannableStringBuilder sb) {
        int start = this.selectedTextStart;

        int end = this.selectedTextStart + this.selectedTextLength;
        try {
            BackgroundColorSpan bcs = new BackgroundColorSpan(this.selectedTextColor);
            sb.setSpan(bcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            System.out.println(">>>> error in highlight by defaultPosition : " + this.defaultPosition);
        }
    }

    /**
     * Throws ClassCastException if an element of items is not a MultiLanguageListItem.
     */
    public MultiLanguageListItem getItemAtPos(int position) {
        return (MultiLanguageListItem) items.elementAt(position);
    }


    /**
     * Creates one text view, sets its touch behavior from the selectable flag, then its layout,
     * padding, size, color and font, and adds it to the row. setLineSpacing adds 20 px and
     * multiplies by fontSize/20, so size 25 gives a factor of 1.25 and size 18 gives 0.9. Left or
     * right alignment is forced only when AppViewer.isAndroid3Older() is true; otherwise no
     * alignment rule or gravity is set.
     */
    @SuppressLint("NewApi")
    private SelectableTextView addSelectableTextView(RelativeLayout rowView, boolean textRightToLeft, float fontSize, int txtColor) {
        SelectableTextView textView = new SelectableTextView(context);

        if (this.selectable) {
            textView.setClickable(false);
            textView.setCursorVisible(false);
            textView.setPreOnTouchListener(this.preOnTouchListener);
            // Selectable views record selections through getOnTextTouch, while non-selectable
            // views get the caller's listener directly.
            textView.setOnTouchListener(getOnTextTouch());
            textView.setOnLongClickListener(onLongClickListener);
            textView.setEnabled(this.selectable);
            textView.setTextIsSelectable(this.selectable);
        } else {
            textView.setOnTouchListener(this.onTouchListener);
        }
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLineSpacing(20.0f, fontSize / 20.0f);
        textView.setLayoutParams(lay);
        int pd = SamaUtils.dpToPX(10);
        textView.setPadding(pd, pd, pd, pd);
        textView.setTextSize(fontSize);
        textView.setTextColor(txtColor);
        if (this.font != null) {
            textView.setTypeface(font);
        }

        if (AppViewer.isAndroid3Older()) {
            if (textRightToLeft) {
                lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textView.setGravity(Gravity.RIGHT);
            } else {
                lay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textView.setGravity(Gravity.LEFT);
            }
        }
        // The view must be in the row before getView changes its layout params to add the BELOW
        // rule.
        rowView.addView(textView);
        return textView;
    }

    /**
     * Returns a new listener per text view. All of them write the adapter's shared selection
     * fields, so the last touched view wins.
     */
    private View.OnTouchListener getOnTextTouch() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SelectableTextView ev = (SelectableTextView) v;
                int[] tag = (int[]) ev.getTag();
                ev.getSelectionEnd();
                String text = ev.getText().toString();
                // Empty text skips all selection bookkeeping, but the event is still forwarded to
                // onTouchListener.
                if (text != null && text.length() > 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // ACTION_DOWN records the highlight under the touch and the touched
                            // view for later use by deleteHighlight and getSelectedHighlightText.
                            TransMultiLanguageAdapter.this.selectedHighlight = ev.getSelectedHighlight();
                            TransMultiLanguageAdapter.this.selectedTextView = ev;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                            // min and max order the bounds because a selection can run backwards:
                            // a start of 8 and an end of 3 give substring(3, 8).
                            int start = Math.min(ev.getSelectionStart(), ev.getSelectionEnd());
                            int end = Math.max(ev.getSelectionStart(), ev.getSelectionEnd());
                            if (start != end) {
                                String txt = text.substring(start, end);
                                if (tag[0] == MAIN_TEXT) {
                                    TransMultiLanguageAdapter.this.mainSelectedText = txt;
                                    TransMultiLanguageAdapter.this.mainStart = start;
                                    TransMultiLanguageAdapter.this.mainEnd = end;
                                } else {
                                    TransMultiLanguageAdapter.this.translateSelectedText = txt;
                                    TransMultiLanguageAdapter.this.translateStart = start;
                                    TransMultiLanguageAdapter.this.translateEnd = end;
                                }
                            } else {
                                // A collapsed selection clears both the main and translation
                                // fields, whichever view was touched.
                                TransMultiLanguageAdapter.this.mainSelectedText = "";
                                TransMultiLanguageAdapter.this.translateSelectedText = "";
                                TransMultiLanguageAdapter.this.mainStart = 0;
                                TransMultiLanguageAdapter.this.mainEnd = 0;
                                TransMultiLanguageAdapter.this.translateStart = 0;
                                TransMultiLanguageAdapter.this.translateEnd = 0;
                            }
                            break;
                    }
                    TransMultiLanguageAdapter.this.onTouchListener.onTouch(v, event);
                } else {
                    TransMultiLanguageAdapter.this.onTouchListener.onTouch(v, event);
                }

                // Returning false leaves the event unconsumed, so the view's own text selection
                // and long click handling still run.
                return false;
            }

        };
    }

    /**
     * True when either the main or the translation range is non-empty.
     */
    public boolean textIsSelected() {
        return this.translateStart != this.translateEnd || this.mainStart != this.mainEnd;
    }


    public MultiLanguageHighlightItem getSelectedHighlightText() {
        return this.selectedHighlight;
    }

    /**
     * True when the last ACTION_DOWN landed on a stored highlight.
     */
    public boolean selectedTextIsClicked() {
        return this.selectedHighlight != null;
    }

    /**
     * Does nothing until a text view has received an ACTION_DOWN.
     */
    public void deleteHighlight(int id) {
        if (this.selectedTextView != null)
            this.selectedTextView.deleteHighlight(id);
    }
}
