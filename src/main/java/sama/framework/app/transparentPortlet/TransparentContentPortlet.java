/*
 * Builds a portlet that shows one scrollable text content, created lazily by the subclass's
 * initTextContent and then drawn, scrolled and sent input events. Key presses go first to the base
 * portlet, then to the content, and only after that to line and page scrolling, with direction
 * keys remapped while rotation is on. Pointer presses record where the gesture began, and
 * pointerReleased uses that point to decide whether the content or the base portlet gets the
 * release.
 */
package sama.framework.app.transparentPortlet;

import javax.microedition.lcdui.Graphics;

import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.utils.Point;
import sama.framework.utils.Rect;

public abstract class TransparentContentPortlet extends TransparentPortlet {

    public TransparentTextContent content;

    private boolean rotateContent;

    private Point lastClickPoint;

    private boolean softScroll=false;

    /**
     * Each constructor passes false as the base portlet's boolean; casting null to short[] selects
     * the title-taking base constructor.
     */
    public TransparentContentPortlet()
    {
        super((short[])null,false);
    }
    public TransparentContentPortlet(short[] title)
    {
        super(title,false);
    }

    public TransparentContentPortlet(boolean prepareParameters)
    {
        super((short[])null,false);
    }
    public TransparentContentPortlet(short[] title,boolean prepareParameters)
    {
        super(title,false);
    }


    @Override
    protected Rect getClientRect() {
        // The base rectangle is wrapped in a new Rect and, only when w exceeds 300, shrunk by 7.
        Rect r = new Rect(super.getClientRect());
        if (w>300)
            r.shrink(7);
        return r;
    }
    @Override
    protected void initContent() {
       initTextContent2();
    }
    public void initTextContent2()
    {
        salam();
        // Content is created once; the subclass's initTextContent must assign content, or
        // setScrollType throws a NullPointerException.
        if (content == null) {
            initTextContent();
            content.setScrollType(0);
        }
    }
    public void salam()
    {
        System.out.println("");
    }
    protected abstract void initTextContent() ;
   /**
    * Sets the flag that makes keyPressed remap direction keys, rotates the content, then swaps
    * bounds width and height, so 240 by 320 becomes 320 by 240.
    */
   protected void rotateContent()
    {
        rotateContent(true);
        content.rotateContent();
        int w=((TransparentTextContent)content).bounds.width;
        ((TransparentTextContent)content).bounds.width=((TransparentTextContent)content).bounds.height;
        ((TransparentTextContent)content).bounds.height=w;
    }
    protected void renderContent(Graphics g) {
        // Lazy creation here means rendering works even if initContent was not called first.
        if (content == null)
            initContent();

        content.render(g,false);
    }
    /**
     * Returns true as soon as the base portlet or the content consumes the key; the content
     * repaints only when it took the key.
     */
    public boolean keyPressed(int keyCode,boolean repeated) {
        if (super.keyPressed(keyCode,repeated))
            return true;
        if (content.keyPressed(keyCode,repeated)) {
            paint();
            return true;
        }
        // remap the direction keys for rotated content
        if (rotateContent)
            switch (keyCode) {
                case 0:
                    keyCode = 2;
                    break;
                case 1:
                    keyCode = 3;
                    break;
                case 2:
                    keyCode = 1;
                    break;
                case 3:
                    keyCode = 0;
                    break;


            }
        // Keys 0 and 1 scroll a line, using the soft variants when softScroll is set, and 2 and 3
        // scroll a page; each repaints and requests garbage collection, and any other key returns
        // false.
        switch (keyCode) {



            case 0:
                if(softScroll)
                    content.lineDownSoft();
                else
                   content.lineDown();
                paint();
                System.gc();
                return true;


            case 1:
                if(softScroll)
                    content.lineUpSoft();
                else
                    content.lineUp();
                paint();
                System.gc();
                return true;

            case 2:
                content.pageDown();
                paint();
                System.gc();
                return true;

            case 3:
                content.pageUp();
                paint();
                System.gc();
                return true;

        }
        return false;
    }
    public boolean pointerPressed(int x, int y) {
        // Stored before any delegation so pointerReleased can test whether the press began inside
        // the content bounds.
        lastClickPoint = new Point(x, y);

        if (super.pointerPressed(x, y))
            return true;
        else {
            // Stops any running scroll before the content sees the press; if the content ignores
            // the press, the method returns false and nothing is rendered.
            content.stopScroll();
            if (content.pointerPressed(x, y)) {
                render();
                System.gc();
            } else
                return false;
        }
        return true;
    }
    public boolean pointerDragged(int x, int y) {
        // The content gets the drag only when the base portlet does not take it, and the method
        // reports it handled either way.
        if (!super.pointerDragged(x, y))
            content.pointerDragged(x, y);
        return true;
    }
    public boolean pointerReleased(int x, int y) {
        boolean handled = false;
        // While the menu is open the base portlet handles the release. Otherwise a release whose
        // press began inside the content goes to the content and the method returns false; any
        // other release goes to the base.
        if (menu.isOpened()) {
            handled = super.pointerReleased(x, y);

        } else {


            if (lastClickPoint != null && ((TransparentTextContent)content).bounds.inBounds(lastClickPoint.x, lastClickPoint.y) )
                content.pointerReleased(x, y);
            else
                handled = super.pointerReleased(x, y);
        }
        return handled;
    }

    protected void setSoftScroll(boolean b)
    {
        softScroll=b;
    }
    protected void rotateContent(boolean b)
    {
        rotateContent = b;
    }


    public void close() {
        // Scrolling stops before the base close; content must be non-null at this point.
        content.stopScroll();
        super.close();
    }


}
