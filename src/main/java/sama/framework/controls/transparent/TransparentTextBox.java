/*
 * A labelled text entry control whose live input is an Android EditText, with a TextView above it
 * as caption. It also keeps canvas layout and drawing code. The constructors store the caption,
 * icon path and initial text. addAndroidItems later builds the widgets, applies the read-only and
 * password settings stored earlier, and adds the label and then the field to the portlet view.
 * getText reads the EditText, while rawText and its font-encoded form text are a separate copy
 * kept by setText, clearText and the keyboard methods. setRegion works out the textbox geometry
 * and caches a themed background image for each width, and the render methods shift x positions by
 * a scroll offset for one draw only.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.samawidge.SamaEditText;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionPerformer;
import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.GenericTextbox;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.font.GenericFont;
import sama.framework.graphics.ImageProvidor;
import sama.framework.graphics.ImageUtils;
import sama.framework.graphics.RegionSaver;
import sama.framework.graphics.ThemeManager;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

public class TransparentTextBox extends TransparentComponent implements Runnable, GenericTextbox , Animate.AnimateWaitor {
    public static String textboxImgPath;
    /**
     * The static cache maps an Integer width to a themed Image, so every box of the same width
     * shares one background.
     */
    public static Hashtable textboxImgs;
    public Image textboxImg = null;
    /**
     * This static height is overwritten from the source image each time a new width is added to
     * the cache.
     */
    public static int textboxHeight;

    public int textboxTop;
    protected int rightPad;

    public static int LowTextboxHeight;
    public static int LowTextboxBackColor;
    public static int LowTextboxBorderColor;

    public static int cursorDisableColor = 0x00E0DFED;
    public static int LabelFontColor = 0x00000001;
    public static int FocusedFontColor = 0x00000000;

    public static boolean AlwaysShowTextbox = false;
    public static final int padding = 3;
    protected final Object syncObject = new Object();
    private Thread thread;

    protected TransparentForm form;
    protected GenericFont font;
    public TransparentCharSelector cs = null;
    protected Image iconImg;
    public boolean leftToRight = false;


    protected boolean formScrolledByKeyboard = false;
    public int maxLength;
    public int minLength;
    public ActionPerformer action;
    public String iconPath;
    public StringBuffer initText;
    public int textboxWidth;
    public int textboxRight;
    public int textboxLeft;
    protected boolean alwaysShowTextbox = false;
    protected boolean useKeyboard = true;

    private Object syncCursor = new Object();
    private boolean cursorBlinking = false;

    /**
     * -1 means no masking. Any other value replaces every encoded character in setBinaryText.
     */
    private short passwordChar = -1;
    private boolean textAsPassword = false;
    protected boolean readOnly;
    protected SamaEditText aEditText;
    protected TextView aTextView;
    protected char lastChar;

    /**
     * rawText holds the characters and text holds their encoded form for drawing. The two are kept
     * in step only where setBinaryText is called.
     */
    protected StringBuffer rawText = new StringBuffer();
    protected short[] text = null;
    private void TransparentEngTextBoxInit(TransparentForm form, String iconPath, short[] caption, StringBuffer initText, Image backImg) {
    }


    public TransparentTextBox(TransparentForm form, String iconPath, short[] caption, StringBuffer initText, Image backImg) {
        super(caption);
        init(form, iconPath, caption, initText, backImg);
    }

    /**
     * Behaves the same as the five-argument constructor; currentLang has no effect.
     */
    public TransparentTextBox(TransparentForm form, String iconPath, short[] caption, StringBuffer initText, Image backImg, int currentLang) {
        super(caption);
        init(form, iconPath, caption, initText, backImg);
    }

    /**
     * init is not called here, so iconPath and initText stay null. addAndroidItems checks iconPath
     * for null before loading the icon.
     */
    public TransparentTextBox(short[] caption) {
        super(caption);
        if (AlwaysShowTextbox)
            alwaysShowTextbox();
    }

    /**
     * The label font is left null on low-memory devices with a portlet width of at most 300.
     * setTop then falls back to LM.getSmallFont. Once a font is set, later calls keep it.
     */
    public static void createLabelFont() {
        if (Application.hasLowMemory && AppViewer.getPortletWidth() <= 300)
            return;
        if (labelFont == null) {
            if (Config.Scale == 1)
                labelFont = LM.createSmallFont(LabelFontColor);
            else
                labelFont = LM.createMediumFont(LabelFontColor);
        }
    }

    protected void init(TransparentForm form, String iconPath, short[] caption, StringBuffer initText, Image backImg) {
        if (iconPath == null)
            iconPath = "";

        // One leading '/' is dropped, as in "/img/a.png" becoming "img/a.png", so the path works
        // as an asset path.
        this.iconPath = iconPath != null && iconPath.startsWith("/") ? iconPath.substring(1, iconPath.length()) : iconPath;
        this.initText = initText;

        setCaption(caption);
        this.backImg = backImg;
    }

    /**
     * font must be set first, through setFont or a subclass. Masking keeps the length and replaces
     * each element with passwordChar.
     */
    protected void setBinaryText() {
        text = font.encodeString(rawText);

        if (passwordChar != -1) {
            for (int i = 0; i < text.length; i++) {
                text[i] = passwordChar;
            }
        }
    }

    public void setFrmHighlightImg(Image img) {
    }

    public void setRegion(int x, int width) {
        // An existing bounds is reused and only its x and width change. The height from
        // TransparentForm.itemHeight is applied only when bounds is first created.
        this.bounds = bounds == null ? new Rect(x, 0, width, TransparentForm.itemHeight) : bounds;
        bounds.x = x;
        bounds.width = width;

        // Four paddings and any icon width come off. For example, with a bounds width of 200 and
        // no icon the result is 200 - 12 = 188; with a 24-pixel icon it is 164.
        this.textboxWidth = bounds.width - padding * 4 - (iconImg != null ? iconImg.getWidth() : 0);

        if (!Application.hasLowMemory) {
            if (textboxImgs == null) {
                textboxImgs = new Hashtable();
            }

            // Hashtable compares Integer keys by value, so a new Integer of the same width finds
            // the cached image.
            textboxImg = (Image) textboxImgs.get(new Integer(textboxWidth));

            if (textboxImg == null) {
                Image tmpImg = ImageUtils.createImage(textboxImgPath);

                // The theme image is built with different edge arguments depending on
                // Config.Scale.
                if (Config.Scale == 1)
                    textboxImg = ThemeManager.createHorizontalImageTheme
                            (textboxWidth, tmpImg, 10, 10);
                else
                    textboxImg = ThemeManager.createHorizontalImageTheme
                            (textboxWidth, tmpImg, 20, 20);
                textboxHeight = tmpImg.getHeight();

                textboxImgs.put(new Integer(textboxWidth), textboxImg);
            }
        }

        createLabelFont();

        // For example, with x 0, width 200, rightPad 0 and textboxWidth 188, the right edge is 203
        // and the left edge is 15.
        textboxRight = bounds.x + bounds.width - rightPad + padding;
        textboxLeft = textboxRight - textboxWidth;
    }

    protected void showCursor(boolean show) {
    }

    protected int getTextWidth() {
        return this.text == null ? 0 : this.font.getWidth(this.text);
    }

    public void renderTransparent(Graphics g, int renderTop, int firstline) {
    }

    public void render(Graphics g) {
        normalRender(g);
    }

    public void renderTitle(Graphics g) {
    }

    protected void renderTextboxField(Graphics g) {
    }

    public GenericFont getFont() {
        return null;
    }

    public void setFont(GenericFont font) {
        this.font = font;
    }

    protected GenericFont getFontWithScale() {
        return null;
    }

    public GenericFont getFontWithScale2() {
        return null;
    }

    /**
     * The image is anchored by its right edge at textboxRight, and large screens draw it 3 pixels
     * lower. Low-memory devices draw a filled rectangle with a border instead of the image.
     */
    protected void renderTextbox(Graphics g) {
        if (!Application.hasLowMemory) {
            if (Application.tgu.isLarge)
                g.drawImage(textboxImg, textboxRight, textboxTop + 3, Graphics.RIGHT | Graphics.TOP);
            else
                g.drawImage(textboxImg, textboxRight, textboxTop, Graphics.RIGHT | Graphics.TOP);
        } else {
            Rect r = new Rect(textboxRight - textboxWidth, textboxTop, textboxWidth, LowTextboxHeight);
            g.setColor(LowTextboxBackColor);
            r.fillRect(g);
            g.setColor(LowTextboxBorderColor);
            r.drawRect(g);
        }
    }

    /**
     * The field top sits 3 pixels plus one font height below the row top, to leave space for the
     * label, so font must not be null. The x values are shifted left by firstline for this single
     * draw and then restored, so the stored layout does not build up the scroll offset.
     */
    public void render(Graphics g, int renderTop, int firstline) {
        this.bounds.y = renderTop;
        this.textboxTop = bounds.y + 3 + font.height;


        this.textboxLeft -= firstline;
        this.bounds.x -= firstline;
        this.textboxRight -= firstline;

        this.render(g);
        this.bounds.x += firstline;
        this.textboxRight += firstline;

        this.textboxLeft += firstline;
    }

    protected void normalRender(Graphics g, int renderTop, int firstline) {
        this.bounds.y = renderTop;
        this.textboxTop = bounds.y + 3 + font.height;


        this.textboxLeft -= firstline;
        this.bounds.x -= firstline;
        this.textboxRight -= firstline;

        this.render(g);
        this.bounds.x += firstline;
        this.textboxRight += firstline;
        this.textboxLeft += firstline;
    }

    protected void normalRender(Graphics g) {
    }

    /**
     * Calls the component's focus and not this class's focus override, which does nothing.
     */
    public void setSelected() {
        super.focus();
    }

    public void focus() {
    }

    public void blur() {
        blur(true);
    }

    public void blur(boolean call) {
    }

    /**
     * Goes straight to the superclass's two-argument keyPressed, skipping this class's override,
     * which returns false.
     */
    public boolean keyPressed(int keyCode, boolean repeat, boolean bypass) {
        return super.keyPressed(keyCode, repeat);
    }

    public boolean keyPressed(int keyCode, boolean repeat) {

        return false;
    }

    public void endEdit() {
    }

    /**
     * Returns a new buffer copied from the EditText, so addAndroidItems must have run. rawText is
     * not consulted.
     */
    public StringBuffer getText() {
        return new StringBuffer(aEditText.getText().toString());
    }

    /**
     * The caller's buffer becomes rawText itself, so later changes to it show up there. text is
     * not encoded again.
     */
    public void setText(StringBuffer text) {
        this.rawText = text;
        aEditText.setText(text.toString());
    }

    public void run() {
        cursorBlinking = false;
    }

    /**
     * textboxTop is worked out again for the new top, using the label font or, if there is none,
     * the small font.
     */
    public void setTop(int top) {
        super.setTop(top);
        GenericFont font = labelFont == null ? LM.getSmallFont(LabelFontColor) : labelFont;
        this.textboxTop = bounds.y + 3 + font.height;
    }


    public void removeLastChar() {

    }

    /**
     * The EditText is cleared only if it exists, so this can run before addAndroidItems.
     * setBinaryText still needs font to be set.
     */
    public void clearText() {
        this.rawText = new StringBuffer();
        if (aEditText != null)
            aEditText.setText("");
        setBinaryText();
    }

    public void insertLastChar(char c) {

    }

    public void updateLastChar(char c) {

    }

    public void setAfterChangeEvent(ActionPerformer action) {
    }

    public boolean pointerPressed(int x, int y) {
        return false;
    }

    public boolean pointerReleased(int x, int y) {
        return false;
    }

    public void alwaysShowTextbox() {
        alwaysShowTextbox = true;
    }

    public boolean getForceStopState() {
        return false;
    }

    public void showAsPassword(char passwordChar) {
    }

    public void setCaption(short[] caption) {
        this.caption = caption;
    }

    /**
     * Only has an effect when iconPath is not null and the device is not low on memory. It must
     * come before setRegion for the icon width to narrow the textbox.
     */
    public void setIcon(String iconPath) {
        if (iconPath != null && !Application.hasLowMemory)
            iconImg = ImageProvidor.getImage(iconPath, true);
    }

    public void keyboardClosed() {
    }

    public void setUseKeyboard(boolean use) {
        useKeyboard = use;
    }

    /**
     * The text is encoded again after each append so the drawn text keeps up with rawText.
     */
    public void keyboardInsertLastChar(char c) {
        rawText.append(c);
        setBinaryText();
        lastChar = '_';
    }

    /**
     * An empty buffer is left as it is, so deleteCharAt never gets index -1.
     */
    public void keyboardRemoveLastChar() {
        if (rawText.length() == 0)
            return;
        rawText.deleteCharAt(rawText.length() - 1);
        setBinaryText();
    }

    /**
     * Unlike the StringBuffer overload, this copies the string into a new buffer.
     */
    public void setText(String text) {
        this.rawText = new StringBuffer(text);
        aEditText.setText(text.toString());
    }
    public void setReadOnly(boolean val) {
        readOnly = val;
        // Before the EditText exists only the flag is stored. addAndroidItems applies it
        // afterwards.
        if (aEditText != null) {
            // Enabled, clickable and focusable are switched together, so the field neither accepts
            // input nor takes focus.
            aEditText.setEnabled(!val);
            aEditText.setClickable(!val);
            aEditText.setFocusable(!val);
        }
    }

    private boolean pointerReleasedEng(int x, int y) {

        return false;
    }

    private boolean pointerPressedEng(int x, int y) {

        return false;
    }

    /**
     * Draws the field background, then clips to an inner area 2 pixels in and 5 pixels narrower
     * than the field. The region is restored afterwards so later drawing is not clipped.
     */
    private void renderTextboxFieldEng(Graphics g) {
        if (Application.hasLowMemory) {

            Rect r = new Rect(textboxRight - textboxWidth, textboxTop, textboxWidth, LowTextboxHeight);
            g.setColor(LowTextboxBackColor);
            r.fillRect(g);
            g.setColor(LowTextboxBorderColor);
            r.drawRect(g);
        } else
            g.drawImage(textboxImg, textboxRight, textboxTop, Graphics.RIGHT | Graphics.TOP);

        int w = getTextWidth();
        GenericFont tempFont = getFont();

        RegionSaver rs = new RegionSaver(g);
        if (Application.hasLowMemory)
            rs.setRegion(textboxRight - textboxWidth + 2, textboxTop + 2, textboxWidth - 3 - 2, LowTextboxHeight - 4);
        else
            rs.setRegion(textboxRight - textboxWidth + 2, textboxTop + 2, textboxWidth - 3 - 2, textboxImg.getHeight() - 4);

        // Text narrower than the field plus 16 is drawn from the left edge, and anything wider is
        // right-aligned so its end stays visible. For example, with a field width of 188, a text
        // width of 210 is at least 204, so it is drawn right-aligned at textboxRight - 7.
        if (w < textboxWidth + 16)
            tempFont.drawStringAlignLeft(g, textboxTop,
                    textboxRight - textboxWidth + 2, text);
        else
            tempFont.drawStringAlignRight(g, textboxTop,
                    textboxRight - 3 - 4, text);

        rs.restoreRegion();
    }

    private boolean keyPressedEng(int keyCode, boolean repeat) {
        return keyPressed(keyCode, repeat, true);
    }

    private void removeLastCharEng() {

    }

    private void insertLastCharEng(char c) {

    }

    private void updateLastCharEng(char c) {

    }

    public Rect getBounds() {
        return null;
    }

    /**
     * Widgets are created here, so any setter that touches aEditText must come after this call.
     * The EditText takes the component id so it can be matched back to this component.
     */
    public void addAndroidItems(final TransparentFormPortlet transparentFormPortlet , final LinearLayout portletView) {
        aTextView = new TextView(transparentFormPortlet);
        aEditText = new SamaEditText(transparentFormPortlet);
        aEditText.setId(id);
        aEditText.setText(initText);
        // setReadOnly is applied again because calling it before this point could only store the
        // flag.
        if (readOnly)
            setReadOnly(true);
        // The password variation is used only if setAsPassword ran before this call; calling it
        // later does not change a field that already exists.
        if (!textAsPassword) {
            aEditText.setInputType(InputType.TYPE_CLASS_TEXT );
        } else {
            aEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }


        if (labelFont != null  && labelFont.typeface != null) {
            aTextView.setTypeface(labelFont.typeface);
        }

        Drawable dd = null;

        try {
            // The icon goes to the right of the label. A missing path or a read failure leaves the
            // label without an icon.
            if (iconPath != null && iconPath.length() > 0) {
                dd = ImageUtils.getDrawableFromAsset(iconPath, transparentFormPortlet.getAssets());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (dd != null) {
            aTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, dd, null);
            aTextView.setCompoundDrawablePadding(5);
        }
        StringBuffer sb = getCaption();
        aTextView.setText(sb);
        portletView.addView(aTextView);
        portletView.addView(aEditText);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    /**
     * Must be called before addAndroidItems, which reads the flag when it sets the input type.
     */
    public void setAsPassword() {
        textAsPassword = true;
    }

}
