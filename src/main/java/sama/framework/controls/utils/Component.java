/*
 * Abstract base for drawable, focusable controls: it holds bounds, a caption and a Graphics
 * target, tracks focus through focus and blur, and routes repaint requests to AppViewer.
 * Subclasses supply render and can override the key, pointer, focus and height hooks.
 */
package sama.framework.controls.utils;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppViewer;
import sama.framework.utils.Rect;

public abstract class Component {

    public Rect bounds = null;
    public boolean focusable = true;
    protected boolean focused = false;
    protected short[] caption;
    private Graphics graphics =null;

    public Component() {
    }

    public Component(Graphics g , Rect rect) {
        graphics =g;
        bounds = rect;
    }

    public Component(short[] text) {
        caption = text;
    }

    public Graphics getGraphics() {
        return graphics;
    }
    public void setGraphics(Graphics g){
        graphics =g;
    }

    protected void repaint() {
        AppViewer.repaintPortlet();
    }

    public void focus() {
        // The flag is set before onFocus so the hook already sees the new state; blur does the
        // same in reverse.
        focused = true;
        onFocus();
    }

    public void blur() {
        focused = false;
        onBlur();
    }

    protected void onFocus() {

    }

    protected void onBlur() {

    }

    public boolean isfocused() {
        return focused;
    }

    public boolean keyPressed(int keyCode, boolean repeated) {
        return false;
    }

    public abstract void render();

    /**
     * sets the x , y and width of the component and prepares the height by call prepare height
     * @param y
     * @param x
     * @param width
     */
    public void setRegion(int y,int x, int width) {
        // Arguments come as y then x, but Rect takes x first; the default prepareHeight reads
        // bounds.height, so bounds must already be set unless a subclass overrides it.
        bounds = new Rect(x, y, width , prepareHeight());
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getHeight() {
        return bounds.height;
    }

    public void endEdit(){

    }

    protected int prepareHeight(){
        return bounds.height;
    }

    public boolean pointerPressed(int x,int y) {

        return false;
    }

}
