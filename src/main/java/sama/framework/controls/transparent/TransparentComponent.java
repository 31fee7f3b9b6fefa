/*
 * Base type for the form controls. It holds shared state, namely id, bounds, an encoded short[]
 * caption, items, colors, initState and required, and gives no-op defaults for drawing, input and
 * layout hooks that subclasses override. Each subclass must implement addAndroidItems to put its
 * Android views into the given LinearLayout. The caption is decoded through AndroidStringDecoder
 * on every call, so getCaption and getTitleAsString reflect the current caption array.
 */
package sama.framework.controls.transparent;

import android.AndroidStringDecoder;
import android.widget.LinearLayout;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.calendar.Date;
import sama.framework.font.GenericFont;
import sama.framework.utils.Rect;

public abstract class TransparentComponent {

    public int id;
    public Rect bounds;
    /**
     * Static, so one font is shared by every component, and subclasses apply its typeface only
     * when both it and its typeface are non-null.
     */
    public static GenericFont labelFont;
    public short[] caption;
    protected Image backImg;
    protected Vector items;
    protected int foreColor;
    protected boolean rotateContent;
    protected int initState;
    public boolean required;

    public TransparentComponent() {
    }

    public TransparentComponent(Rect bounds) {
    }

    public TransparentComponent(short[] caption) {
        this.caption = caption;
    }

    public void render(boolean renderIcon) {
    }

    public void render(Graphics stringGraphics) {
    }

    public void focus() {

    }

    public void setTop(int top) {

    }

    public boolean pointerPressed(int x, int y) {

        return false;
    }

    public boolean keyPressed(int key, boolean b) {

        return false;
    }

    public void setRegion(int i, int width) {

    }

    public int getHeight() {

        return 0;
    }

    public Date getDate() {

        return null;
    }

    public short[] getTitle() {

        return null;
    }

    public abstract void addAndroidItems(TransparentFormPortlet pagePortlet, LinearLayout linearLayout);


    /**
     * Decodes afresh on each call and returns a new StringBuffer.
     */
    public StringBuffer getCaption() {
        return AndroidStringDecoder.decodeString(caption);

    }

    public String getTitleAsString() {

        return (AndroidStringDecoder.decodeString(caption)).toString();
    }
}
