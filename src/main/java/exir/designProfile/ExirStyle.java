/*
 * Holds the visual attributes of one named style, filled from a style XML node or, through
 * ExirStyleManager.getStyle, from an inline string. Colors stay 0, and numbers default to 0, when
 * their attribute is missing. Width and height stay as raw strings, which the getters read either
 * as plain numbers or as percentages. align and valign fall back to right and center when unset.
 */
package exir.designProfile;

import exir.xml.XmlNode;

import sama.framework.utils.SamaUtils;

public class ExirStyle {
    public static final String VALIGN_TOP = "top";
    /**
     * VALIGN_CENTER and ALIGN_CENTER are the same string, "center".
     */
    public static final String VALIGN_CENTER = "center";
    public static final String VALIGN_BOTTOM = "bottom";

    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_LEFT = "left";

    public String name;
    /**
     * Color values as produced by SamaUtils.toColor or Color.parseColor; 0 when never set.
     */
    public int backgroundColor;
    public int backgroundColorSelected;
    public String backgroundImage;
    public String backgroundImageSelected;
    /**
     * Raw attribute text such as "120" or "50%"; see getWidth and getWidthPercent for how it is
     * read.
     */
    public String width;
    public String height;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
    public int paddingTop;
    public int marginTop;
    public int marginLeft;
    public int marginRight;
    public int marginBottom;
    public int textColor;
    public String fontFamily;
    public int fontSize;
    public float lineSpace;
    public boolean singleLine = false;
    public boolean marquee = false;
    public String align;
    public String valign;
    public String background9PatchData;
    public String selectedBackground9PatchData;

    public ExirStyle() {

    }

    public ExirStyle(XmlNode profileXml) {

        name = profileXml.getAttribute("name");
        String color = profileXml.getAttribute("backgroundColor");
        // An empty or missing color is skipped, leaving the field at 0.
        if (color != null && color.length() > 0) {
            backgroundColor = SamaUtils.toColor(color);
        }
        color = profileXml.getAttribute("backgroundColorSelected");
        if (color != null && color.length() > 0) {
            backgroundColorSelected = SamaUtils.toColor(color);
        }
        backgroundImage = profileXml.getAttribute("backgroundImage");
        backgroundImageSelected = profileXml.getAttribute("backgroundImageSelected");

        // Each background image falls back to the other, so setting just one applies it to both
        // states. If neither is set, both stay null.
        if (backgroundImage == null)
            backgroundImage = backgroundImageSelected;
        else if (backgroundImageSelected == null)//only backgroundImage is not null
            backgroundImageSelected = backgroundImage;

        width = profileXml.getAttribute("width");
        height = profileXml.getAttribute("height");
        // Each spacing value passes 0 to SamaUtils.toInt32 as its default.
        paddingLeft = SamaUtils.toInt32(profileXml.getAttribute("paddingLeft"), 0);
        paddingRight = SamaUtils.toInt32(profileXml.getAttribute("paddingRight"), 0);
        paddingBottom = SamaUtils.toInt32(profileXml.getAttribute("paddingBottom"), 0);
        paddingTop = SamaUtils.toInt32(profileXml.getAttribute("paddingTop"), 0);

        marginTop = SamaUtils.toInt32(profileXml.getAttribute("marginTop"), 0);
        marginLeft = SamaUtils.toInt32(profileXml.getAttribute("marginLeft"), 0);
        marginRight = SamaUtils.toInt32(profileXml.getAttribute("marginRight"), 0);
        marginBottom = SamaUtils.toInt32(profileXml.getAttribute("marginBottom"), 0);

        color = profileXml.getAttribute("textColor");
        if (color != null && color.length() > 0) {
            textColor = SamaUtils.toColor(color);
        }

        fontFamily = profileXml.getAttribute("fontFamily");
        fontSize = SamaUtils.toInt32(profileXml.getAttribute("fontSize"), 0);
        // lineSpace likewise passes 0 as its default to SamaUtils.toFloat.
        lineSpace = SamaUtils.toFloat(profileXml.getAttribute("lineSpace"), 0L);

        align = profileXml.getAttribute("align");
        valign = profileXml.getAttribute("valign");
        background9PatchData = profileXml.getAttribute("background9PatchData");
        selectedBackground9PatchData = profileXml.getAttribute("selectedBackground9PatchData");
        String single = profileXml.getAttribute("singleLine");
        // Only the exact lowercase "true" turns these flags on; "True" or "yes" leaves them false.
        singleLine = (single != null && single.compareTo("true") == 0);

        String marquee = profileXml.getAttribute("marquee");
        this.marquee = (marquee != null && marquee.compareTo("true") == 0);

    }

    /**
     * Strips any '%' before parsing, so "50%" and "50" both give 50, and null gives 0. Call
     * getHeightPercent to tell which kind of value it was.
     */
    public int getHeight() {
        if (height != null) {
            return SamaUtils.toInt32(height.replace('%', ' ').trim(), 0);
        }
        return 0;
    }

    /**
     * Same parsing as getHeight: "80%" and "80" both give 80, and null gives 0.
     */
    public int getWidth() {
        if (width != null) {
            return SamaUtils.toInt32(width.replace('%', ' ').trim(), 0);
        }
        return 0;
    }

    /**
     * Nonzero only for percentage heights: "50%" gives 50, while "120" gives 0.
     */
    public int getHeightPercent() {
        if (height != null && height.indexOf("%") >= 0) {
            return SamaUtils.toInt32(height.replace('%', ' ').trim(), 0);
        }
        return 0;
    }

    /**
     * Nonzero only for percentage widths, e.g. "30%" gives 30; a plain number gives 0.
     */
    public int getWidthPercent() {
        if (width != null && width.indexOf("%") >= 0) {
            return SamaUtils.toInt32(width.replace('%', ' ').trim(), 0);
        }
        return 0;
    }

    /**
     * Returns ALIGN_RIGHT when no align was set.
     */
    public String getAlign() {
        return align == null ? ALIGN_RIGHT : align;
    }

    /**
     * Returns VALIGN_CENTER when no valign was set.
     */
    public String getVAlign() {
        return valign == null ? VALIGN_CENTER : valign;
    }

    @Override
    public ExirStyle clone() {
        ExirStyle newStyle = new ExirStyle();
        newStyle.name = this.name;
        newStyle.backgroundColor = this.backgroundColor;
        newStyle.backgroundColorSelected = this.backgroundColorSelected;
        newStyle.backgroundImage = this.backgroundImage;
        newStyle.backgroundImageSelected = this.backgroundImageSelected;
        newStyle.width = this.width;
        newStyle.height = this.height;
        newStyle.paddingLeft = this.paddingLeft;
        newStyle.paddingRight = this.paddingRight;
        newStyle.paddingBottom = this.paddingBottom;
        newStyle.paddingTop = this.paddingTop;
        newStyle.marginTop = this.marginTop;
        newStyle.marginLeft = this.marginLeft;
        newStyle.marginRight = this.marginRight;
        newStyle.marginBottom = this.marginBottom;
        newStyle.textColor = this.textColor;
        newStyle.fontFamily = this.fontFamily;
        newStyle.fontSize = this.fontSize;
        newStyle.lineSpace = this.lineSpace;
        newStyle.singleLine = this.singleLine;
        newStyle.align = this.align;
        return newStyle;
    }


}
