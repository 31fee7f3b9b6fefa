/*
 * Holds one gallery entry: id, tags, a title kept either as encoded shorts or as a raw string
 * encoded on demand with Homa12, an icon path, a Bitmap icon, and a check state with its image.
 * The public constructors chain into the six-argument one, which strips a leading slash from the
 * icon path and loads the bitmap; a base64Icon with a dot after its first character is read as an
 * asset, and anything else, null included, goes to base64ToBitmap. The checked variants then
 * override the check fields. The render and text methods have empty bodies.
 */
package sama.framework.controls.utils;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa12;
import sama.framework.graphics.ImageUtils;

public class GalleryViewItem {

    public String rawTitle;
    public int id;
    public int tag2;
    public int tag;
    public boolean showImage = true;
    protected String iconPath2;
    protected boolean showIcon;
    static public int rightMargin = 1;
    protected short[] title;
    protected GenericFont font;
    protected Bitmap iconImg;

    private String imageWidth;
    private int highlightFontColor = -1;
    /**
     * Keeps true, and checkedImage keeps /check.png, only when neither checked constructor runs;
     * those map a null Boolean to false and a null or empty name to checked.png.
     */
    private boolean checkedValue = true;
    private String  checkedImage = "/check.png" ;
    private String iconPath;


    public GalleryViewItem(int id, String title) {
        this.title = null;
        this.rawTitle = title;
        this.iconPath = null;
        this.id = id;
    }

    public GalleryViewItem(int id, String icon, short[] title, String rawTitle, int highlightFontColor, String base64Icon) {
        this.title = title;
        this.rawTitle = rawTitle;
        setIconPath(icon);
        // a value containing a dot is treated as an asset file name, otherwise as base64 image data
        if (base64Icon != null && base64Icon.length() > 0 && base64Icon.indexOf(".") > 0)
            this.iconImg = ImageUtils.getBitmapFromAsset(base64Icon);
        else
            this.iconImg = ImageUtils.base64ToBitmap(base64Icon);
        this.id = id;
        setHighlightFontColor(highlightFontColor);

    }

    public GalleryViewItem() {
        // Passes an empty icon string, then hides the image and sets the title to a single space,
        // so toString and getTitle work on " ".
        this(0, null, null, null, -1, "");
        showImage = false;
        rawTitle = " ";
    }

    public GalleryViewItem(int id, short[] title) {
        this(id, null, title, null, -1, "");
    }

    public GalleryViewItem(int id, String icon, short[] title, String rawTitle, String base64Icon) {
        this(id, icon, title, rawTitle, -1, base64Icon);
    }

    public GalleryViewItem(int id, String icon, short[] title, String rawTitle, String base64Icon, Boolean checkedValue, String checkedImage) {
        this(id, icon, title, rawTitle, base64Icon);
        this.checkedValue=(checkedValue==null?false:checkedValue);
        this.checkedImage=(checkedImage==null || checkedImage.length()==0 ? "checked.png" : checkedImage);
    }

    public GalleryViewItem(int id, String icon, short[] title, String rawTitle, int highlightFontColor, String base64Icon, Boolean checkedValue, String checkedImage) {
        this(id, icon, title, rawTitle, highlightFontColor, base64Icon);
        this.checkedValue=(checkedValue==null?false:checkedValue);
        this.checkedImage=(checkedImage==null || checkedImage.length()==0 ? "checked.png" : checkedImage);
    }


    public int getHighlightFontColor() {
        return highlightFontColor;
    }

    public void setHighlightFontColor(int highlightFontColor) {
        this.highlightFontColor = highlightFontColor;
    }

    public short[] getTitle() {
        // Encodes rawTitle again on every call rather than caching it; a non-null title array is
        // returned as given.
        return title == null ? Homa12.getInstance().encodeString(rawTitle) : title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        // Strips one leading slash: "/img/a.png" becomes "img/a.png" and "//a" becomes "/a"; null
        // and relative paths pass unchanged.
        this.iconPath = (iconPath == null || !iconPath.startsWith("/")) ? iconPath : iconPath.substring(1, iconPath.length());
    }

    public void setIcon(String path) {
        // Unlike setIconPath this keeps any leading slash, and it drops the loaded bitmap.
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

    public Bitmap getIcon() {
        return iconImg;
    }

    public void setIcon(Image scaledResource) {

    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Boolean getCheckedValue() {
        return checkedValue ;
    }

    public String getCheckedImage(){
        return  checkedImage;
    }
    public Image  getCheckImage(){
        // Builds a new Image from checkedImage on each call.
        return ImageUtils.createImage(checkedImage);
    }

}
