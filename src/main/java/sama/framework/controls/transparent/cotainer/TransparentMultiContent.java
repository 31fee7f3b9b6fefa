package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.controls.generic.TextContent;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.controls.transparent.TransparentVerticalScrollbar;
import sama.framework.controls.utils.Component;
import sama.framework.font.HighlightText;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.Point;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

/**
 * <p>
 * MultiContent Container that provide multi
 * <code>TransparentComponent</code> on viewer port.
 * Prvide vertial scrooling for content by mouse or keypad
 * <code>keyPressed</code>
 * </p>
 * 
 */

public class TransparentMultiContent extends Component implements Runnable, Animate.AnimateWaitor {
	/**
	 * Number of pixels scrolled per key step
	 */
	public static int smoothStep = 20;

	static Point midPoint = null;
	/**
	 * a number of pixels for scrolling when touch on screen
	 */
	static int trbScrShut = 50;

	private static Image imgUp = ImageUtils.createImage(TransparentTextContent.upImagePath);
	private static Image imgDown = ImageUtils.createImage(TransparentTextContent.downImagePath);

	public boolean alwaysShowScrollbar;
	public boolean smsSelection;

	/**
	 * The First Item that is seen in viewer port
	 */
	public int minVisibleItemIndex = 0;
	/**
	 * if paging on click is true, a click on up-half of screen, is equivalent to
	 * pressing key up, and a click on down-half, is equivalent to pressing key
	 * down.
	 * 
	 */
	public boolean pagingOnClick = true;

	/**
	 * shows that has user dragged during pointer move
	 */
	protected boolean dragged = false;

	private Vector items;
	private int contentHeight = -1;
	private int currentTopPixel;
	private int scrollType;
	private int backColor;
	private boolean useColor;
	private Image backImg;
	private int smsFirstPartIndex;
	private int smsSecondPartIndex;
	private boolean smsSelectLineOne;
	private boolean smsHasNextPart;
	private boolean smsHasPrevPart;
	private long perTimeAcceleration = 15;
	protected int maxVisibleItemIndex;
	private TransparentVerticalScrollbar scrollbar;
	private boolean running;
	private boolean forceStopThread;

	/**
	 * constructor of transparent multi content container
	 * 
	 * @param g
	 *                        Graphics Object that use for render object
	 * @param bounds
	 *                        the bounds of container
	 * @param backImg
	 *                        the comon backimage of
	 *                        <code>TransparentMultiContent</code>
	 * @see #render()
	 * @see #render(Graphics)
	 */
	public TransparentMultiContent(Graphics g, Rect bounds, Image backImg) {
		super(g, bounds);
		this.backImg = backImg;
		items = new Vector();
	}

	/**
	 * add any transparent component like
	 * <code>transparentTextContent </code> for any content on vector of added
	 * objects
	 * 
	 * @param c
	 *                    the component to add to <code>TransparentMultiContent.</code>
	 */
	public void addElement(TransparentComponent c) {
		items.addElement(c);
		// A new item changes the content height, so the scrollbar and the cached height are
		// dropped and rebuilt on demand.
		scrollbar = null;
		contentHeight = -1;
	}

	/**
	 * default render method for render container.
	 * 
	 */
	public void render() {
	}

	/**
	 * render method for render container on Graphics that(passed in parameter
	 * 'g')on it
	 * 
	 * @param g
	 */
	public void render(Graphics g) {
	}

	/**
	 * the function is helps us to show vertical scrollbar on right of viewer
	 * port.
	 */
	private void renderScrollbar() {

	}

	/**
	 * all contents in container are part of content and each part maybe be a
	 * text content with height greater than 1 line, this method get the total
	 * content height and return it.
	 * 
	 * @return int value of total content height.
	 */
	public int getContentHeight() {
		// A value of -1 marks the cached height as stale. addElement resets it to -1, so the sum
		// is rebuilt only after items change.
		if (contentHeight != -1) {
			return contentHeight;
		}
		contentHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			TransparentComponent c = (TransparentComponent) items.elementAt(i);
			contentHeight += c.getHeight();
		}
		return contentHeight;
	}

	/**
	 * here is keypress event for manage pressing key on keypad.
	 * 
	 * @param keyCode
	 *                    the key has been pressed.
	 * @return true when event has occured otherwise false.
	 */
	public boolean keyPressed(int keyCode, boolean repeated) {
		boolean result = true;
		// A key is handled here only when the base component did not take it. Returns true for a
		// scroll step and false for any other key.
		if (!super.keyPressed(keyCode, repeated)) {

			if (smsSelection) {
				switch (keyCode) {
				// In selection mode, keys 0 to 3 are consumed by the active selection line and
				// never scroll.
				case 0:
				case 1:
				case 2:
				case 3:
					if (smsSelectLineOne) {
						smsLineOneKeyPressed(keyCode);
					} else {
						smsLineTwoKeyPressed(keyCode);
					}
					return result;

				}
			}

			// rotated content maps the keys a quarter turn
			if (rotateContent) {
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
			}

			switch (keyCode) {
			case 2:
				result = scrollDown(smoothStep, true);
				break;
			case 3:
				result = scrollUp(smoothStep, true);
				break;
			default:
				result = false;
			}
		}
		return result;
	}

	private boolean scrollUp(int pixel, boolean doRender) {
		currentTopPixel -= pixel;
		// When already on the first item, scrolling up can only clamp to 0. No earlier item exists
		// to borrow height from.
		if (minVisibleItemIndex == 0 && currentTopPixel <= 0) {
			currentTopPixel = 0;
			if (doRender) {
				showContentWithScrollbar();
			}
			return true;
		}

		// This walks back through earlier items, adding each height until the offset is no longer
		// negative. For example, an offset of -15 over a previous item of height 40 ends at 25
		// within that item.
		while (currentTopPixel < 0 && (minVisibleItemIndex > -1)) {
			minVisibleItemIndex--;
			if (minVisibleItemIndex == -1) {
				break;
			}
			TransparentComponent component = (TransparentComponent) items.elementAt(minVisibleItemIndex);
			currentTopPixel += component.getHeight();

		}
		// Running off the first item clamps the position to the very top, so the index is never
		// left at -1.
		if (minVisibleItemIndex == -1) {
			minVisibleItemIndex++;
			currentTopPixel = 0;
		}
		if (doRender) {
			showContentWithScrollbar();
		}
		return true;
	}

	/**
	 * Height of the viewer port, the width when the content is rotated
	 */
	public int getHeight() {
		// The rotated viewer port scrolls along its width.
		return rotateContent ? bounds.width : bounds.height;
	}

	/**
	 * the method used for scroll
	 * 
	 * @param pixel
	 *                           number of pixels to scroll down
	 * @param doRender
	 *                           boolean parameter defines render state.
	 * @return boolean result true if scroll occurred otherwise false
	 */
	public boolean scrollDown(int pixel, boolean doRender) {
		boolean scrolled = false;
		if (minVisibleItemIndex >= items.size()) {
			return scrolled;
		}
		int totalTop = getTotalTop();
		// Scrolling down is refused once the bottom of the viewer port reaches 50 pixels past the
		// end of the content. For example, with a 300 pixel port over 1000 pixels of content,
		// scrolling stops when the total top reaches 750.
		if (getHeight() + totalTop >= getContentHeight() + 50) {
			return scrolled;
		}
		currentTopPixel += pixel;

		TransparentComponent c = (TransparentComponent) items.elementAt(minVisibleItemIndex);

		// This walks forward across item boundaries, carrying the surplus offset into the next
		// item. For example, items of height 40 and 60 with currentTopPixel at 50 end on item 1
		// with offset 10. If the last item is passed, the index is left equal to items.size() and
		// the offset is not reduced.
		while (currentTopPixel >= c.getHeight()) {
			minVisibleItemIndex++;
			if (minVisibleItemIndex == items.size()) {
				break;
			}
			currentTopPixel -= c.getHeight();
			c = (TransparentComponent) items.elementAt(minVisibleItemIndex);

		}
		if (doRender) {
			showContentWithScrollbar();
		}
		return true;
	}

	private void showContentWithScrollbar() {
		
	}

	/**
	 * Go to the top of the specified part
	 * 
	 * @param i
	 *                   part index
	 */
	public void gotoPart(int i) {
		// The index is not checked against the item count, and the offset is reset to the top of
		// the part.
		minVisibleItemIndex = i;
		currentTopPixel = 0;
	}

	/**
	 * Where a background color is needed (instead of back image), this method
	 * will set the background color.
	 * 
	 * @param pageColor
	 *                              color of back
	 */
	public void setBackColor(int pageColor) {
		useColor = true;
		backColor = pageColor;
	}

	public TransparentTextContent getFirstVisibleTextContent() {
		int i = minVisibleItemIndex;
		while (i < items.size() && !(TransparentTextContent.class.isInstance(items.elementAt(i)))) {
			i++;
		}
		// Returns null when no text content exists at or after the first visible item.
		return (i < items.size() && TransparentTextContent.class.isInstance(items.elementAt(i)))
				? (TransparentTextContent) items.elementAt(i)
				: null;
	}

	public int getFirstVisibleTextContentIndex() {
		int i = minVisibleItemIndex;
		while (i < items.size() && !(TransparentTextContent.class.isInstance(items.elementAt(i)))) {
			i++;
		}
		// Returns 0 both when item 0 is the text content and when no text content follows. Callers
		// cannot tell these two cases apart.
		return (i < items.size() && TransparentTextContent.class.isInstance(items.elementAt(i))) ? i : 0;
	}

	/**
	 * TO set this componet to rotateContent
	 */
	public void rotateContent() {
		rotateContent = true;
	}

	public boolean pointerPressed(int x, int y) {
		setLastPointClick(x, y);
		return super.pointerPressed(x, y);
	}

	public void stopScroll() {
		// This blocks the caller, polling every 10 ms until the scroller thread sees
		// scrollForceStop and clears scrollRunning. The flag is then cleared so later scrolls can
		// run.
		if (scrollRunning) {
			scrollForceStop = true;
			while (scrollRunning) {
				Animate.sleep(10);
			}
			scrollForceStop = false;
			AppViewer.flushPortletGraphics();
		}
	}

	protected void setLastPointClick(int x, int y) {
		// Any scroll still running is stopped before the new press becomes the drag origin.
		stopScroll();
		scrollFirstPointClick = new Point(x, y);
		scrollFirstTopIndex = currentTopPixel;

		// for kinetic
		kineticT1 = System.currentTimeMillis();
		kineticY1 = y;
		kineticLastY = y;
	}

	public void pointerDragged(int x, int y) {
		if (scrollFirstPointClick == null) {
			return;
		}

		if (rotateContent) {
			// A move must exceed 14 pixels along the scroll axis before it counts as a drag. This
			// keeps small jitter on a tap from scrolling.
			if (Math.abs(scrollFirstPointClick.x - x) > 14) {
				dragged = true;
				scrollMoveTo(x, y);
			}
		} else {
			if (Math.abs(scrollFirstPointClick.y - y) > 14) {
				dragged = true;
				scrollMoveTo(x, y);
			}
		}

	}

	protected void scrollMoveTo(int newX, int newY, boolean byDirect) {
		int newDirection = -1;

		if (rotateContent) {
			// In rotated mode the drag axis is x, and direction 1 means x is decreasing. In normal
			// mode direction 1 means y is increasing.
			scrollDeltaY = scrollFirstTopIndex - newX;

			if (newX < kineticLastY) {
				newDirection = 1;
			}

			// The kinetic start point and time are reset only on a real change of direction, so
			// the fling speed reflects just the last stroke.
			if ((kineticLastDirection != newDirection) && (newX != kineticLastY) && byDirect) {
				kineticLastDirection = newDirection;
				kineticY1 = newX;
				kineticT1 = System.currentTimeMillis();
			}

			kineticLastY = newX;
		} else {
			scrollDeltaY = newY - scrollFirstPointClick.y;

			if (newY > kineticLastY) {
				newDirection = 1;
			}

			if ((kineticLastDirection != newDirection) && (newY != kineticLastY) && byDirect) {
				kineticLastDirection = newDirection;
				kineticY1 = newY;
				kineticT1 = System.currentTimeMillis();
			}

			kineticLastY = newY;
		}

		// Only one SoftScroller thread is started at a time. scrollRunning stays true until that
		// thread clears it.
		if (!scrollRunning) {
			scrollRunning = true;
			new Thread(new SoftScroller()).start();
		}
	}

	protected void scrollMoveTo(int newX, int newY) {
		scrollMoveTo(newX, newY, true);
	}

	public boolean pointerReleased(int x, int y) {
		stopScroll();
		if (smsSelection) {
			if (smsSelectLineOne) {
				smsLineOnePointerPressed(x, y);
			} else {
				smsLineTwoPointerPressed(x, y);
			}
		} else {

			if (dragged) {
				if (!rotateContent) {
					// The kinetic fling runs only when the content is not rotated.
					threadKineticRuns = true;
					new Thread(new KineticScroll(y)).start();
				}
			} else {
				Point middlePoint = getMidScreenPoint();
				scrollFirstPointClick = new Point(x, y);

				if (pagingOnClick) {
					Graphics g = AppViewer.getPortletGraphics();
					drawToPointImage(g);
					if (rotateContent) {
						if (middlePoint.x < scrollFirstPointClick.x) {
							scrollDown(smoothStep, true);
						} else {
							scrollUp(smoothStep, true);
						}
					} else {
						if (middlePoint.y < scrollFirstPointClick.y) {
							// A page step keeps an overlap of smoothStep * Config.Scale pixels
							// between the old and new views. For example, a 320 pixel port with a
							// scale of 1 moves 300 pixels.
							scrollDown(bounds.height - smoothStep * Config.Scale, true);
						} else {
							scrollUp(bounds.height - smoothStep * Config.Scale, true);
						}
					}
					// On low memory the whole portlet is repainted instead of being rendered into
					// the shared graphics.
					if (Application.hasLowMemory) {
						AppViewer.repaintPortlet();
					} else {
						render(g);
						AppViewer.flushPortletGraphics();
					}
				} else {
					if (rotateContent) {
						if (middlePoint.x < scrollFirstPointClick.x) {
							scrollMoveTo(middlePoint.x - trbScrShut, middlePoint.y);
						} else {
							scrollMoveTo(middlePoint.x + trbScrShut, middlePoint.y);
						}
					} else {
						if (middlePoint.y < scrollFirstPointClick.y) {
							scrollMoveTo(middlePoint.x, middlePoint.y - trbScrShut);
						} else {
							scrollMoveTo(middlePoint.x, middlePoint.y + trbScrShut);
						}
					}
				}
			}
			// The drag flag is cleared on every release outside selection mode, so the next tap is
			// not taken as a drag.
			dragged = false;
		}
		return true;
	}

	private void drawToPointImage(Graphics g) {
		
	}

	private Point getMidScreenPoint() {
		return midPoint;
	}

	private int getTotalTop() {
		// This is the absolute scroll offset: the heights of all items above the first visible one
		// plus the offset inside it.
		int total = 0;
		for (int i = 0; i < minVisibleItemIndex; i++) {
			TransparentComponent c = (TransparentComponent) items.elementAt(i);
			total += c.getHeight();
		}
		total += currentTopPixel;
		return total;
	}

	/**
	 * 
	 * @return the part index of the first visible part
	 */
	public int getMinVisibleItemIndex() {
		return minVisibleItemIndex;
	}

	/**
	 * Get current top pixel
	 * 
	 * @return top pixel
	 */
	public int getCurrentTopPixel() {
		return currentTopPixel;
	}

	/**
	 * Set current top pixel
	 */
	public void setCurrentTopPixel(int pos) {
		currentTopPixel = pos;
	}

	/**
	 * Allows the caller to attempt to get to a specified content part and the
	 * pixel position within the specified content part
	 * 
	 * @param contentMinIndex
	 *                              The index to set to minVisibleItemIndex
	 * @param contentTopPixel
	 *                              The value to set to currentTopPixel
	 */
	public void gotoMinTop(int contentMinIndex, int contentTopPixel) {
		// Neither value is checked. The offset is taken as it is, even if it is beyond the height
		// of that item.
		minVisibleItemIndex = contentMinIndex;
		currentTopPixel = contentTopPixel;
	}

	/**
	 * Sets this component's scrollbar to the specified type
	 * 
	 * @param type
	 *                   The scrollbar type.
	 */
	public void setScrollType(int type) {
		scrollType = type;
	}

	protected int kineticLastY;
	protected int kineticLastDirection;
	private boolean rotateContent;
	boolean threadKineticRuns;
	private boolean scrollForceStop;
	private Point scrollFirstPointClick;
	private boolean scrollRunning;
	private float scrollDeltaY;
	private int scrollFirstTopIndex;

	// for kinetic stuff
	protected long kineticT1;
	protected int kineticY1;

	public void run() {
		if (alwaysShowScrollbar) {
			running = false;
		} else {
			// The repaint happens after a one second wait unless stopThreads forces an early stop.
			// running is cleared on every path so stopThreads can return.
			Animate.sleep(1000, this);
			if (forceStopThread) {
				running = false;
			} else {
				AppViewer.repaintPortlet();
				running = false;
			}
		}
	}

	public boolean getForceStopState() {
		return forceStopThread;
	}

	public void stopThreads() {
		stopScroll();
		forceStopThread = true;
		// This polls until run has finished, then clears the flag so a later run is not stopped at
		// once.
		while (running) {
			Animate.sleep(10);
		}
		forceStopThread = false;
	}

	/**
	 * Returns -1 when no TextContent follows fromIndex. fromIndex itself is never examined.
	 */
	private int getNextSMSPartIndex(int fromIndex) {
		int i = fromIndex + 1;
		while (i < items.size()) {
			Class textClass = TextContent.class;
			TransparentComponent component = (TransparentComponent) items.elementAt(i);
			if (textClass.isInstance(component)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Returns -1 when no TextContent precedes fromIndex.
	 */
	private int getPrevSMSPartIndex(int fromIndex) {
		int i = fromIndex - 1;
		while (i >= 0) {
			Class textClass = TextContent.class;
			TransparentComponent component = (TransparentComponent) items.elementAt(i);
			if (textClass.isInstance(component)) {
				return i;
			}
			i--;
		}
		return -1;
	}

	private boolean hasNextSMSPart(int fromIndex) {
		int i = fromIndex + 1;
		while (i < items.size()) {
			Class textClass = TextContent.class;
			TransparentComponent component = (TransparentComponent) items.elementAt(i);
			if (textClass.isInstance(component)) {
				return true;
			}
			i++;
		}
		return false;
	}

	private boolean hasPrevSMSPart(int fromIndex) {
		int i = fromIndex - 1;
		while (i >= 0) {
			Class textClass = TextContent.class;
			TransparentComponent component = (TransparentComponent) items.elementAt(i);
			if (textClass.isInstance(component)) {
				return true;
			}
			i--;
		}
		return false;
	}

	/**
	 * Get TextContent parts first line number
	 * 
	 * @param partIndex
	 *                              Text part index
	 * @param content
	 *                              The part text content object
	 * @return The first line number of the specified text content object
	 */
	public int getContentFirstLineNumber(int partIndex, TextContent content) {
		return 0;
	}

	/**
	 * Goto a specific line of a text content
	 * 
	 * @param content
	 *                               The text part content
	 * @param targetLine
	 *                               Line number
	 */
	public void gotoLine(TextContent content, int targetLine) {
	}

	/**
	 * Start selecting text
	 * 
	 * @return Always returns true
	 */
	public boolean startSelecting() {
		return true;
	}

	/**
	 * Continue selecting text (Scroll down)
	 */
	public void continueSelecting() {
	}

	private boolean isLineVisible(int partIndex, int lineNum) {
		return false;
	}

	/**
	 * If the specified line in the specified part text content is not visible,
	 * makes it visible
	 * 
	 * @param partIndex
	 *                              Part index
	 * @param lineNum
	 *                              Line number
	 */
	public void makeNextLineVisible(int partIndex, int lineNum) {
	}

	private void makePrevLineVisible(int partIndex, int lineNum) {
	}

	private void smsLineOneKeyPressed(int keyCode) {
	}

	private void smsLineTwoKeyPressed(int keyCode) {
	}

	private void smsLineOnePointerPressed(int x, int y) {
	}

	private void smsLineTwoPointerPressed(int x, int y) {
	}

	/**
	 * Signal selecting mode to stop and clear selecting texts
	 */
	public void cancelSelecting() {
	}

	/**
	 * Get a vector containinng the Highlights of selecting texts
	 * 
	 * @return A vector containing Highlights of the selecting texts
	 */
	public Vector getSelectingHighlights() {
		return null;
	}

	/**
	 * Clear all of the highlighted texts
	 */
	public void clearHighlights() {
	}

	/**
	 * Add a highlight for a text part
	 * 
	 * @param ht
	 *                   the highlighted text
	 * @param color
	 *                   highlight color
	 */
	public void addHighlight(HighlightText ht, int color) {
	}

	/**
	 * Set the vertical scrollbar type to a specified image
	 * 
	 * @param verticalScrollbar
	 */
	public void setScrollType(String verticalScrollbar) {
	}

	private class SoftScroller implements Runnable {
		public void run() {
		}
	}

	private class KineticScroll implements Runnable, Animate.AnimateWaitor {
		private int scrollCount;
		private final int y;

		public KineticScroll(int y) {
			this.y = y;
		}

		public void run() {
			try {
				double kineticAcceleration = 0.0005;
				long kineticT2 = System.currentTimeMillis();
				int y = this.y;
				double kineticY2 = y;
				long t = 0;
				double oldY = 0;
				double newy = 0;
				double deltaY = -Math.abs(kineticY2 - kineticY1);
				// This is the release speed in pixels per millisecond, taken from the press or
				// last direction change up to the release. Equal times would divide by zero, and
				// in double arithmetic that gives infinity rather than an exception.
				double v1 = deltaY / (kineticT2 - kineticT1);
				double deltaVar = 0;
				double yChange = newy - oldY;
				double sumC = 0;

				while (!scrollForceStop) {
					Animate.sleep(10);
					// Each pass advances the curve by perTimeAcceleration (15) ms while sleeping
					// only 10 ms, so the fling plays faster than real time.
					t += perTimeAcceleration;

					oldY = newy;

					// The displacement follows a*t*t + v1*t, with v1 always negative or zero
					// because deltaY is built from -abs. For example, with v1 of -0.5 px/ms and a
					// of 0.0005, the curve falls until t = -v1/(2a) = 500 ms and then turns
					// upward.
					newy = (kineticAcceleration * t * t) + (v1 * t);
					deltaVar = newy - oldY;

					// yChange starts at 0, so only falling steps keep it non-zero. The first
					// rising step sets it to 0, which ends the scroll at the turning point of the
					// curve.
					if (yChange > 0) {
						if (deltaVar > 0) {
							yChange = deltaVar;
						} else {
							yChange = 0;
						}
					} else {
						if (deltaVar < 0) {
							yChange = deltaVar;
						} else {
							yChange = 0;
						}
					}

					// A sign change or a zero step ends the fling, but never on the first pass. On
					// that pass scrollCount is still 0 and nothing has moved yet.
					if (((newy > 0) && (oldY < 0)) || ((newy < 0) && (oldY > 0)) || (yChange == 0)) {
						if (scrollCount > 0) {
							break;
						}
					}

					if (scrollCount > 0) {
						// The step is applied against the last drag direction. The false argument
						// keeps these synthetic moves from resetting the kinetic start point and
						// time.
						sumC += -kineticLastDirection * deltaVar;
						scrollMoveTo(0, ((int) (kineticY2 + sumC)), false);
					}
					scrollCount++;
				}
			} catch (Exception e) {
				// ignore
			}

			threadKineticRuns = false;
		}

		public boolean getForceStopState() {
			return scrollForceStop;
		}
	}
}
