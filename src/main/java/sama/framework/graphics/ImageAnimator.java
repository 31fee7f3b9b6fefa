/*
 * Plays blocking, frame-by-frame image transitions on the portlet Graphics from AppViewer and
 * flushes the screen after each frame. Each effect drives Animate or AnimateLinear counters in a
 * while loop, reading their i field as the current offset until progress turns false, so a call
 * returns only when the effect ends or a waitor asks to stop. The flip effects fake a horizontal
 * rotation by redrawing an image as spaced 2-pixel columns packed around its centre; the render
 * effects slide or reveal an image from one side.
 */
package sama.framework.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.utils.animate.Animate;
import sama.framework.utils.animate.AnimateLinear;

public class ImageAnimator
{

    /**
     * Direction codes for RenderFromDir; RenderWidthSlide acts only on LEFT and RIGHT.
     */
    public final static int TOP = 0;
    public final static int LEFT = 1;
    public final static int BOTTOM = 2;
    public final static int RIGHT = 3;
    /**
     * Flips imgA shut and opens imgB in its place at column x1 while moving it from y1 to y2. The
     * first half_interval closes imgA, the second opens imgB, and animY2 moves the picture across
     * the whole interval. Each frame first repaints from backImg the strip the image can occupy,
     * which erases the previous frame. If the waitor reports a forced stop after a 10 ms sleep,
     * its stop action runs and the method returns without drawing the final frame.
     */
    public static void HorizontalImageRotateWithReplace(Image backImg,
	    Image imgA, Image imgB, int interval, int x1, int y1, int y2,
                Animate.AnimateWaitorWithAction waitor)
    {
	Graphics g = AppViewer.getPortletGraphics();

	float imgAWidth = imgA.getWidth();
	float first_half_ImageWidth = imgAWidth / 2f;
	float imgAHeight = imgA.getHeight();
	float localX2 = x1 + first_half_ImageWidth;
	// speedY is +1 or -1 so y1 + animY2.i * speedY heads toward y2; for y1 = 100 and y2 = 40 it
	// steps upward.
	int speedY = y2 > y1 ? 1 : -1;

	// The back strip starts at the higher of y1 and y2 and spans the move plus one image height,
	// clipped to backImg: y1 = 100, y2 = 40 and a 30 pixel image give rows 40 to 129.
	int backY = y1 > y2 ? y2 : y1;
	int backHeight = (int) (Math.abs(y1 - y2) + imgAHeight);
	if (backY < 0)
	    backY = 0;
	if (backY + backHeight > backImg.getHeight())
	    backHeight = backImg.getHeight() - backY;

	Animate animY2 = new Animate(interval, Math.abs(y1 - y2));
	int half_interval = interval / 2;
	// Each flip phase takes half the interval and counts up to half the image width, the number of
	// source columns on each side of the centre.
	Animate anim = new Animate(half_interval, (int) (imgAWidth / 2f));
	while (anim.progress == true)
	{
	    if (waitor != null) {
                Animate.sleep(10, waitor);
                if (waitor.getForceStopState()) {
                    waitor.onForceStopAction();
                    return;
                }
            } else {
                Animate.sleep(10);
            }
	    anim.run();
	    animY2.run();
	    int localY2 = y1 + animY2.i * speedY;

            //draw back Image
	    g.drawRegion(backImg, x1, backY,
		    (int) imgAWidth, backHeight, 0, x1,
		    backY, Graphics.TOP | Graphics.LEFT);

            //draw Image a y1 - y2
            float horizontalPixelsCount = first_half_ImageWidth - anim.i;
            // At count zero only the background is drawn, and the guard keeps the division off
            // zero.
            if (horizontalPixelsCount > 0)
            {
                float horizontalPixelDistance = 2 * (float) first_half_ImageWidth
                    / horizontalPixelsCount;
                float x_offset = 1;
                float scroll = 0f;
                // Left half: source columns walk left from the centre and are placed left of
                // localX2.
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(imgA, (int) (first_half_ImageWidth - x_offset), 0,
                        2, (int) (imgAHeight), 0, (int) (localX2 - scroll),
                        localY2, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
                x_offset = 1;
                scroll = 0f;

                // Right half repeats the walk to the right of the centre.
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(imgA, (int) (first_half_ImageWidth + x_offset), 0,
                        2, (int) (imgAHeight), 0, (int) (localX2 + scroll),
                        localY2, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
            }
	    Application.appViewer.flushGraphics();
	}
	System.gc();

	Animate right_to_left = new Animate(half_interval, (int) (imgAWidth / 2f));
	// Keeps looping after the flip has opened while animY2 still runs, so the vertical move
	// completes.
	while (right_to_left.progress || animY2.progress)
        {
            if (waitor != null) {
                Animate.sleep(10, waitor);
                if (waitor.getForceStopState()) {
                    waitor.onForceStopAction();
                    return;
                }
            } else {
                Animate.sleep(10);
            }
            right_to_left.run();
            animY2.run();
            
            int localY2 = y1 + animY2.i * speedY;
            g.drawRegion(backImg, x1, backY,
                    (int) imgAWidth, backHeight, 0, x1,
                    backY, Graphics.TOP | Graphics.LEFT);
            // Opening phase: count grows with right_to_left.i, so the same spacing widens imgB
            // toward full width. imgB columns are cut at imgA's height, so imgB needs to be at
            // least that tall.
            int horizontalPixelsCount = (int) right_to_left.i;
            if (horizontalPixelsCount > 0)
            {
                float horizontalPixelDistance = 2 * (float) first_half_ImageWidth
                        / horizontalPixelsCount;
                float x_offset = 1;
                float scroll = 0f;
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(imgB, (int) (first_half_ImageWidth - x_offset), 0,
                        2, (int) (imgAHeight), 0, (int) (localX2 - scroll),
                        localY2, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
                x_offset = 1;
                scroll = 0f;
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(imgB, (int) (first_half_ImageWidth + x_offset), 0,
                        2, (int) (imgAHeight), 0, (int) (localX2 + scroll),
                        localY2, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
            }
	    Application.appViewer.flushGraphics();
	}
	// The last frame draws imgB whole at (x1, y2).
	g.drawImage(imgB, x1, y2, Graphics.TOP | Graphics.LEFT);
	Application.appViewer.flushGraphics();
	System.gc();
    }
    /**
     * Spins one image a full turn in place over four quarter_interval phases: the front closes,
     * the mirrored back opens, the back closes, then the front opens again. Each frame clears the
     * image rectangle with backColor before drawing; this method itself neither sleeps nor checks
     * for a stop.
     */
    public static void HorizontalImageRotate(int backColor, Image img, int interval, int x1, int y1)
    {
	Graphics g = AppViewer.getPortletGraphics();

	float imgWidth = img.getWidth();
	float first_half_ImageWidth = imgWidth / 2f;
	float imgHeight = img.getHeight();
	float localX2 = x1 + first_half_ImageWidth;
	// Set once; every fillRect below reuses this colour.
	g.setColor(backColor);
	int quarter_interval = interval / 4;
	Animate anim_left_to_right = new Animate(quarter_interval, (int) (imgWidth / 2f));
	while (anim_left_to_right.progress == true)
        {
            anim_left_to_right.run();
	    g.fillRect(x1, y1, (int) imgWidth, (int) imgHeight);
            float horizontalPixelsCount = first_half_ImageWidth - anim_left_to_right.i;
            if (horizontalPixelsCount > 0)
            {
                float horizontalPixelDistance = 2 * (float) first_half_ImageWidth
                        / horizontalPixelsCount;
                float x_offset = 1;
                float scroll = 0f;
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(img, (int) (first_half_ImageWidth - x_offset), 0,
                        2, (int) (imgHeight), 0, (int) (localX2 - scroll),
                        y1, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
                x_offset = 1;
                scroll = 0f;

                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(img, (int) (first_half_ImageWidth + x_offset), 0,
                        2, (int) (imgHeight), 0, (int) (localX2 + scroll),
                        y1, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
            }
            Application.appViewer.flushGraphics();
	}
	System.gc();
	Animate right_to_left = new Animate(quarter_interval, (int) (imgWidth / 2f));
	while (right_to_left.progress)
        {
            right_to_left.run();
	    g.fillRect(x1, y1, (int) imgWidth, (int) imgHeight);
	    int horizontalPixelsCount = (int) right_to_left.i;
	    if (horizontalPixelsCount > 0)
	    {
		float horizontalPixelDistance = 2 * (float) first_half_ImageWidth
			/ horizontalPixelsCount;
		float x_offset = 1;
		float scroll = 0f;
		// Back side: source columns right of the centre are placed to the left and vice versa, so
		// the image shows mirrored.
		while (x_offset < first_half_ImageWidth - 1)
		{
		    g.drawRegion(img, (int) (first_half_ImageWidth + x_offset), 0,
			    2, (int) (imgHeight), 0, (int) (localX2 - scroll),
			    y1, Graphics.TOP | Graphics.LEFT);
		    x_offset += horizontalPixelDistance;
		    scroll += 2f;
		}
		x_offset = 1;
		scroll = 0f;
		while (x_offset < first_half_ImageWidth - 1)
		{
		    g.drawRegion(img, (int) (first_half_ImageWidth - x_offset), 0,
			    2, (int) (imgHeight), 0, (int) (localX2 + scroll),
			    y1, Graphics.TOP | Graphics.LEFT);
		    x_offset += horizontalPixelDistance;
		    scroll += 2f;
		}
	    }
	    Application.appViewer.flushGraphics();
	}
	System.gc();
	// Third quarter closes the mirrored back using the same swapped columns as the second.
	Animate left_to_right = new Animate(quarter_interval, (int) (imgWidth / 2f));
	while (left_to_right.progress)
        {
            left_to_right.run();
	    g.fillRect(x1, y1, (int) imgWidth, (int) imgHeight);
            float horizontalPixelsCount = first_half_ImageWidth - left_to_right.i;
            if (horizontalPixelsCount > 0)
            {
                float horizontalPixelDistance = 2 * (float) first_half_ImageWidth
                        / horizontalPixelsCount;
                float x_offset = 1;
                float scroll = 0f;
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(img, (int) (first_half_ImageWidth + x_offset), 0,
                        2, (int) (imgHeight), 0, (int) (localX2 - scroll),
                        y1, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
                x_offset = 1;
                scroll = 0f;
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(img, (int) (first_half_ImageWidth - x_offset), 0,
                        2, (int) (imgHeight), 0, (int) (localX2 + scroll),
                        y1, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
            }
            Application.appViewer.flushGraphics();
	}
	System.gc();
	// last quarter: the front side opens back to full width
	Animate right_to_left_final = new Animate(quarter_interval, (int) (imgWidth / 2f));
	while (right_to_left_final.progress)
        {
            right_to_left_final.run();
	    g.fillRect(x1, y1, (int) imgWidth, (int) imgHeight);
            int horizontalPixelsCount = (int) right_to_left_final.i;
            if (horizontalPixelsCount > 0)
            {
                float horizontalPixelDistance = 2 * (float) first_half_ImageWidth
                        / horizontalPixelsCount;
                float x_offset = 1;
                float scroll = 0f;
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(img, (int) (first_half_ImageWidth - x_offset), 0,
                        2, (int) (imgHeight), 0, (int) (localX2 - scroll),
                        y1, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
                x_offset = 1;
                scroll = 0f;
                while (x_offset < first_half_ImageWidth - 1)
                {
                    g.drawRegion(img, (int) (first_half_ImageWidth + x_offset), 0,
                        2, (int) (imgHeight), 0, (int) (localX2 + scroll),
                        y1, Graphics.TOP | Graphics.LEFT);
                    x_offset += horizontalPixelDistance;
                    scroll += 2f;
                }
            }
            Application.appViewer.flushGraphics();
	}
	System.gc();
    }

    public static void StandImage()
    {
    }

    /**
     * Slides mainImg in from the given side until it rests at (x, y), redrawing all of backImg at
     * the origin each frame to erase the previous position. The travel is the image height for TOP
     * and BOTTOM and its width otherwise; for TOP, a 50 pixel high image and y = 100, the top edge
     * moves from 50 at anim.i = 0 to 100 at anim.i = 50. Here the counter advances before the
     * sleep and stop check.
     */
    public static void RenderFromDir(Image backImg, Image mainImg, int interval, int x, int y,
            int direction, Animate.AnimateWaitorWithAction waitor)
    {
        Graphics g = AppViewer.getPortletGraphics();
        int animiSize;
        if (direction == BOTTOM || direction == TOP)
        {
            animiSize = mainImg.getHeight();
        }
        else
        {
            animiSize = mainImg.getWidth();
        }
	Animate anim = new Animate(interval, animiSize);
        while (anim.progress == true)
        {
            anim.run();
            if (waitor != null) {
                Animate.sleep(10, waitor);
                if (waitor.getForceStopState()) {
                    waitor.onForceStopAction();
                    return;
                }
            } else {
                Animate.sleep(10);
            }
	    g.drawImage(backImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Values outside the four constants draw only the background for that frame.
            switch (direction)
            {
                case TOP:
                {
                    g.drawImage(mainImg, x, y - mainImg.getHeight()
                        + anim.i, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case LEFT:
                {
                    g.drawImage(mainImg, x - mainImg.getWidth()
                        + anim.i, y, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case BOTTOM:
                {
                    g.drawImage(mainImg, x, mainImg.getHeight()
                        + y - anim.i, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case RIGHT:
                {
                    g.drawImage(mainImg, mainImg.getWidth()
                        + x - anim.i, y, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
            AppViewer.flushPortletGraphics();
        }
    }
    /**
     * Reveals mainImg as sliceNum vertical slices that widen together by anim.i pixels, from each
     * slice's left edge for LEFT or right edge for RIGHT. Nothing is cleared between frames, so
     * each wider strip covers the previous one.
     */
    public static void RenderWidthSlide(Image backImg, Image mainImg, int interval, int sliceNum, int x, int y,
            int direction, Animate.AnimateWaitorWithAction waitor)
    {
        Graphics g = AppViewer.getPortletGraphics();
        // sliceNum must be positive, since zero throws ArithmeticException; a 100 pixel image in 3
        // slices gives width 33, so the last column is never drawn.
        int sliceWidth = mainImg.getWidth() / sliceNum;
	AnimateLinear anim = new AnimateLinear(interval,sliceWidth);
        while(anim.progress){
            anim.run();
            if (waitor != null) {
                Animate.sleep(10, waitor);
                if (waitor.getForceStopState()) {
                    waitor.onForceStopAction();
                    return;
                }
            } else {
                Animate.sleep(10);
            }
            switch (direction) {
                case LEFT: {
                    for (int i = 0; i < sliceNum; i++) {
                        g.drawRegion(mainImg, i * sliceWidth, 0, (int) anim.i, mainImg.getHeight(), 0,
                                x + i * sliceWidth, y , Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }
                case RIGHT: {
                    for (int i = 0; i < sliceNum; i++) {
                        // Anchored at the slice's right edge: sliceWidth 33 and anim.i 10 copy
                        // source columns 23 to 32 of slice 0 to x + 23.
                        g.drawRegion(mainImg, i * sliceWidth + sliceWidth - (int) anim.i, 0, (int) anim.i, mainImg.getHeight(), 0,
                                i*sliceWidth + x + sliceWidth - (int) anim.i, y , Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }
            }
            AppViewer.flushPortletGraphics();
        }
    }
}
