/*
 * A numeric entry box built on the text box, which reformats what the user types in the Android
 * field on every edit. After addAndroidItems creates the field, a text watcher takes out '$', '.'
 * and the separator from StringUtils.getSpliter, then checks the rest. Text that is not a number,
 * or that starts with a zero when allowZeroFirst is false, empties the field. Otherwise the digits
 * are written back, in money format when displayAsMoney is set, and the cursor is moved by however
 * much the length changed. getNum and getNumLong read the field back through getText and return 0
 * when it cannot be parsed.
 */
package sama.framework.controls.transparent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;
import sama.framework.utils.string.StringUtils;

public class TransparentNumberBox extends TransparentTextBox {

    protected int LabelFontColor;
    protected Rect bounds;
    protected short[] caption;
    protected boolean focused;
    protected GenericFont font;
    protected Image iconImg;
    protected GenericFont labelFont;
    protected boolean leftToRight;
    protected int padding;
    protected StringBuffer rawText;
    protected int rightPad;
    protected short[] text;
    protected int textboxTop;
    protected boolean useKeyboard;

    public boolean displayAsMoney = false;
    public long maximum;
    public long minimum;
    public boolean allowZeroFirst;

    public TransparentNumberBox(TransparentForm form, String iconPath, short[] caption, StringBuffer initText, Image backImg, boolean displayAsMoney) {
        super(form, iconPath, caption, initText, backImg);
        this.displayAsMoney = displayAsMoney;

    }

    public TransparentNumberBox(short[] caption) {
        super(caption);

    }

    public void setRegion(int x, int width) {


    }

    public int getNumLong() {
        // Only the first character of the separator string is taken out, so a value shown in money
        // format can still be parsed. Text that isNumber rejects gives 0 and is never parsed.
        String s = StringUtils.removeChar(getText().toString(), StringUtils.getSpliter().charAt(0));
        return StringUtils.isNumber(s) ? Integer.parseInt(s) : 0;
    }

    public short[] createMoneyFormat(String longString) {
        return null;
    }

    public void render(Graphics g) {
    }

    public int getNum() {
        int num = 0;

        try {
            // The text is parsed as it stands, with no separators removed. Any parse failure, such
            // as an empty field, is swallowed and leaves num at 0.
            num = Integer.valueOf(getText().toString()).intValue();
        } catch (Exception ignored) {
        }

        return num;
    }

    public void setNum(StringBuffer num) {
        // This writes straight to the EditText, so addAndroidItems must run first. rawText is not
        // updated here.
        aEditText.setText(num.toString());
    }


    public void showAsPassword(char aPasswordChar) {
    }

    public void addAndroidItems(TransparentFormPortlet customFormPortlet, LinearLayout portletView) {
        super.addAndroidItems(customFormPortlet , portletView);
        aEditText.setInputType(3);

        aEditText.addTextChangedListener(new TextWatcher() {
            int lenBefor;
            int startBefor;

            // This runs after the raw edit is applied and before afterTextChanged reformats it. It
            // keeps the cursor position and the length of the unformatted text so the cursor can
            // be placed again afterwards.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                startBefor = aEditText.getSelectionStart();
                lenBefor = aEditText.getText().length();

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it calls setText, or its own change would
                // start it again. Both branches attach it again once they are done.
                aEditText.removeTextChangedListener(this);
                String s2 = s.toString().replaceAll("[$" + StringUtils.getSpliter() + ".]", "");
                if (StringUtils.isNumber(s2) && !zeroPresses(s2)) {
                    StringBuffer stb = displayAsMoney ? new StringBuffer(StringUtils.getMoneyFormat(s2)) : new StringBuffer(s2);
                    aEditText.setText(stb);
                    // The cursor shifts by the change in length that formatting causes. For
                    // example, if a 5-character entry with the cursor at 5 becomes 6 characters,
                    // the cursor goes to 6. The two clamps below keep it within 0..length when the
                    // text shrinks.
                    int start = startBefor + (stb.length() - lenBefor);
                    if (start < 0) start = 0;
                    if (start > stb.length()) start = stb.length();
                    aEditText.setSelection(start);
                    aEditText.addTextChangedListener(this);
                } else {
                    // Rejected input empties the whole field instead of only undoing the last
                    // keystroke.
                    aEditText.setText("");
                    aEditText.addTextChangedListener(this);
                }
            }

            private boolean zeroPresses(String s2) {
                // A lone "0" also counts, so typing 0 first empties the field unless
                // allowZeroFirst is set.
                return !allowZeroFirst && s2.startsWith("0");
            }
        });

        aEditText.setGravity(3);

    }

    public void setMaximum(long maximum) {
        this.maximum = maximum;
    }

    public void setMinimum(long minimum) {
        this.minimum = minimum;
    }
}
