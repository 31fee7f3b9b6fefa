/*
 * Date entry field built on the text box. Its initial text is the given Date's string form, or
 * empty for null. After the inherited views are added, a TextWatcher re-lays every edit into a
 * fixed ten-character mask of four characters, a slash, two characters, a slash and two
 * characters, and keeps the cursor past the slashes. getDate parses the current text back into a
 * Date and yields null when parsing throws.
 */
package sama.framework.controls.transparent;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.LinearLayout;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.calendar.Date;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.utils.string.StringUtils;

public class TransparentDateBox extends TransparentTextBox {

    public static int focusedBackgroundColor;


    public TransparentDateBox(TransparentForm pagePortlet, String iconPath, short[] caption, Date initDate, Image backImg) {
        super(pagePortlet, iconPath, caption, new StringBuffer(initDate != null ? initDate.toString() : ""), backImg);
    }

    public void render(Graphics g) {

    }


    /**
     * Any exception from the Date constructor, including one caused by half-typed text, is
     * swallowed, so callers must handle null.
     */
    public Date getDate() {
        Date d = null;
        try {
            d = new Date(getText().toString());
        } catch (Exception e) {
        }

        return d;
    }

    public void addAndroidItems(TransparentFormPortlet pagePortlet, LinearLayout linearLayout) {
        super.addAndroidItems(pagePortlet, linearLayout);
        aEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                String text = aEditText.getText().toString();
                int selStart = aEditText.getSelectionStart();

                // Slashes and spaces are stripped so that only typed characters remain, and these
                // are then placed into the mask. Characters 0 to 3 go to positions 0 to 3,
                // characters 4 and 5 to positions 5 and 6, and characters 6 and 7 to positions 8
                // and 9. Anything beyond the eighth is dropped, so "12345678" becomes
                // "1234/56/78".
                text = StringUtils.removeChar(text, '/');
                text = StringUtils.removeChar(text, ' ');

                StringBuffer textBuff = new StringBuffer("    /  /  ");
                int textLen = text.length();

                if (textLen > 0)
                    textBuff.setCharAt(0, text.charAt(0));
                if (textLen > 1)
                    textBuff.setCharAt(1, text.charAt(1));
                if (textLen > 2)
                    textBuff.setCharAt(2, text.charAt(2));
                if (textLen > 3)
                    textBuff.setCharAt(3, text.charAt(3));
                if (textLen > 4) {
                    // A cursor at 5 would land just before the inserted slash, so it is moved past
                    // it. The same happens at 8.
                    if (selStart == 5)
                        selStart++;
                    textBuff.setCharAt(5, text.charAt(4));
                }
                if (textLen > 5)
                    textBuff.setCharAt(6, text.charAt(5));
                if (textLen > 6) {
                    if (selStart == 8)
                        selStart++;
                    textBuff.setCharAt(8, text.charAt(6));
                }
                if (textLen > 7)
                    textBuff.setCharAt(9, text.charAt(7));

                // setText fires afterTextChanged again, so the watcher is detached around the
                // rewrite to avoid endless recursion and then re-attached.
                aEditText.removeTextChangedListener(this);

                aEditText.setText(textBuff.toString());

                // The mask is always 10 characters long, so the cursor is clamped to the text end.
                // setSelection beyond the length throws.
                if (selStart > 10)
                    selStart = 10;
                aEditText.setSelection(selStart);


                aEditText.addTextChangedListener(this);
            }
        });
        aEditText.setInputType(InputType.TYPE_CLASS_DATETIME);
        aEditText.setGravity(Gravity.LEFT);
    }
}
