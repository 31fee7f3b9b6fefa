/*
 * Holds one list entry: id, tags, a title as encoded shorts or as a raw string encoded on demand
 * with Homa12, an icon path, and icon slots for an Image and a Bitmap. Constructors chain into the
 * five-argument one, which strips a leading slash from the icon path; the render and text methods,
 * setIcon(Image) and setIcon2 have empty bodies.
 */
package sama.framework.controls.utils;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa12;

public class ListViewItem {
    public String rawTitle;
    public int id;
    public int tag2;
    protected String iconPath2;
    protected boolean showIcon;
    static public int rightMargin = 1;
    public int tag;
    protected short[] title;
    protected Image iconImg = null;
    public Bitmap bmpIcon;
    protected GenericFont font;
    private int highlightFontColor = -1;
    private String iconPath;


    public ListViewItem(int id, String title) {
        this.title = null;
        this.rawTitle = title;
        this.iconPath = null;
        this.id = id;
    }

    public ListViewItem(int id, String icon, short[] title, String rawTitle, int highlightFontColor) {
        this.title = title;
        this.rawTitle = rawTitle;
        setIconPath(icon);
        this.id = id;
        setHighlightFontColor(highlightFontColor);

    }

    public ListViewItem(int id, short[] title) {
        // Leaves rawTitle null, so toString returns null while getTitle returns the given array.
        this(id, null, title, null, -1);
    }

    public ListViewItem(int id, String icon, short[] title, String rawTitle) {
        this(id, icon, title, rawTitle, -1);
    }

    public int getHighlightFontColor() {
        return highlightFontColor;
    }

    public void setHighlightFontColor(int highlightFontColor) {
        this.highlightFontColor = highlightFontColor;
    }

    public short[] getTitle() {
        // Uses the stored array when present, otherwise encodes rawTitle on every call.
        return title == null ? Homa12.getInstance().encodeString(rawTitle) : title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        // Removes a single leading slash, so "/a.png" becomes "a.png"; null stays null.
        this.iconPath = (iconPath == null || !iconPath.startsWith("/")) ? iconPath : iconPath.substring(1, iconPath.length());
    }

    public void setIcon(String path) {
        // Stores the path as given, without slash stripping, and clears the Image icon; bmpIcon is
        // left as is.
        iconPath = path;
        iconImg = null;
    }

    public void renderTextWithIcon(Graphics graphics, int normalFontColor, int nWidth, int x, int y, int skipPixcel, int topMargin, int bottomMargin, int elemHeight) {

    }

    private void renderTextWithIconEng(Graphics graphics, int normalFontColor, int nWidth, int x, int y, int skipPixcel2, int topMargin, int bottomMargin, int elemHeight) {

    }

    public void setText(StringBuffer stringBuffer) {
    }

    public String toString() {
        return rawTitle;
    }

    public void setIcon(Image scaledResource) {

    }

    public void setIcon2(Object image) {
        if (image.getClass() == String.class || image.getClass() != Image.class) {
        }
    }
}
