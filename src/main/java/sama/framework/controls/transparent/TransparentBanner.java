/*
 * Scrolls one line of text horizontally across a rectangle on its own thread, redrawing each frame
 * through shared `Graphics` and flushing the app viewer. The constructor renders the whole text
 * once into an offscreen image as wide as the text. `run` then copies a moving window of that
 * image into `bounds`, with optional animated dotted borders or plain lines. `start` or
 * `startFromRight` launches the thread. `stop` sets a flag and waits for the thread to end. The
 * host portlet can also stop it through `getForcedStopThread`.
 */
package sama.framework.controls.transparent;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.font.GenericFont;
import sama.framework.graphics.ThemeManager;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;
import sama.framework.utils.animate.AnimateLinear;

public class TransparentBanner implements Runnable, Animate.AnimateWaitor {
    public boolean running = false;
    public Rect bounds;
    private boolean forceStop = false;
    private int backColor;
    private Graphics g;
    private GenericFont font;
    private short[] text;
    private Thread thread;
    private boolean renderDot = true;
    private int delay = 500;
    private Image dotImg;
    private boolean startFromRight;
    private boolean renderLines;
    private int lineColor;
    private Image img;
    private BannerEnabledPortlet p;

    public TransparentBanner(Graphics g, Rect bounds, int backColor, StringBuffer t, GenericFont font, BannerEnabledPortlet p) {
        this.g = g;
        this.bounds = bounds;
        this.backColor = backColor;
        this.text = font.encodeString(t);
        this.font = font;
        this.p = p;

        // The image is exactly as wide as the text, so the text drawn right-aligned fills it edge
        // to edge. It is centred vertically by offsetting it by half the spare height.
        int w = font.getWidth(text);
        img = Image.createImage(w, bounds.height);
        Graphics graphics = img.getGraphics();
        graphics.setColor(backColor);
        graphics.fillRect(0, 0, w, bounds.height);
        font.drawStringAlignRight(graphics, (bounds.height - font.height) / 2, w, text);

        // If the dot image cannot be loaded, the exception is only printed and `dotImg` stays
        // null.
        try {
            dotImg = Image.createImage(Config.getScaledResource("/components/banner/badot.bin"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        // One full pass moves the text from fully hidden on one side to fully hidden on the other:
        // text width plus banner width pixels.
        int totalScroll = font.getWidth(text) + bounds.width;
        AnimateLinear an;
        int dotWidth = dotImg.getWidth();
        int dotPad = 0;
        try {
          // `firstWait` starts true only for `startFromRight`, which adds one paused frame before
          // scrolling begins.
          for (boolean firstWait = startFromRight; true; )
          {
            // The distance is the text width when starting from the right and `totalScroll`
            // otherwise. The first argument is that distance times 50; for example, 300 pixels
            // gives `AnimateLinear(15000, 300)`.
            an = new AnimateLinear(((startFromRight ? (totalScroll - bounds.width) : totalScroll) * 1000) / 20, (startFromRight ? (totalScroll - bounds.width) : totalScroll));

            while (an.progress) {
              // Both the banner's own flag and the host portlet's flag are checked each frame.
              // `running` is cleared before returning so `stop` can finish waiting.
              if (forceStop || p.getForcedStopThread()) {
                running = false;
                return;
              }
              an.run();

              //fill back
              g.setColor(backColor);
              g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

              // Starting from the right shifts the position by the banner width. At `an.i` 0 the
              // window already shows the last `bounds.width` pixels of the text, so the banner
              // starts full.
              int anim_i = an.i + ((startFromRight) ? bounds.width : 0);
              int textLeft = anim_i;
              int renderLeft = bounds.x;

              // The visible slice of the image is `[width - textLeft, width - textRight)`. Example
              // with banner width 100, image width 300 and `bounds.x` 0: at `anim_i` 50 the slice
              // is source x 250, width 50, drawn at x 0.
              int textRight = anim_i - bounds.width;
              if (textRight < 0) {
                renderLeft = bounds.x;
                textRight = 0;
              }
              // Once the text's start has moved past the banner's left edge, the slice is clamped
              // to the image start and the draw point moves right. At `anim_i` 350 the code draws
              // source x 0, width 50, at x 50.
              if (textLeft > img.getWidth()) {
                renderLeft = bounds.x + anim_i - img.getWidth();
                textLeft = img.getWidth();
              }

              // Anchor 20 is MIDP `TOP|LEFT`, so `renderLeft` and `bounds.y` are the slice's
              // top-left corner.
              g.drawRegion(img,
                              img.getWidth() - textLeft,              //x_src
                              0,                    //y_src

                              textLeft - textRight, //width
                              img.getHeight(), //height

                              0,
                              renderLeft,                     //x_dest
                              bounds.y,                     //y_Dest
                              20);

              // `dotPad` cycles from 0 to the dot width minus one, so the border pattern repeats
              // seamlessly.
              dotPad ++;
              dotPad %= dotWidth;

              //render dotted borders
              if (renderDot) {
                // The top border is shifted left by `dotPad` and the bottom by `dotWidth -
                // dotPad`, so the two dotted lines appear to move in opposite directions.
                ThemeManager.renderHorizontalTheme(g, bounds.y, bounds.x - dotPad, bounds.x + bounds.width, dotImg, 0, 0);
                ThemeManager.renderHorizontalTheme(g, bounds.y + img.getHeight() - 1, bounds.x - dotWidth + dotPad, bounds.x + bounds.width, dotImg, 0, 0);
              }
              if(renderLines)
              {
                g.setColor(lineColor);
                g.drawLine(bounds.x, bounds.y, bounds.getRight(), bounds.y);
                g.drawLine(bounds.x, bounds.getBottom(), bounds.getRight(), bounds.getBottom());
              }
              Application.appViewer.flushGraphics();

              if (firstWait) {
                // show the first frame for the configured delay, then restart the animation
                Animate.sleep(delay, this);
                break;
              }
              Animate.sleep(10);
            }
            // After the paused first frame, the loop restarts the same right-start pass. After a
            // completed pass, every later pass starts from the empty side with the full distance.
            if (firstWait) {
              firstWait = false;
            }
            else {
              startFromRight = false;
            }
          }
        }
        catch(Exception e)
        {}
    }

    /**
     * `running` is set before the thread starts so that a `stop` call made right away still waits
     * for it.
     */
    public void start() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }
    public void startFromRight() {
        startFromRight = true;
        running = true;
        thread = new Thread(this);
        thread.start();
    }


    /**
     * Blocks the caller in 10 ms steps until the thread ends. `forceStop` is then reset so the
     * banner can be started again.
     */
    public void stop() {
        forceStop = true;
        while (running && thread != null && thread.isAlive()) {
            Animate.sleep(10);
        }
        running = false;
        forceStop = false;
    }

    public boolean getForceStopState() {
        return forceStop;
    }

    public void renderDot(boolean b) {
        renderDot = b;
    }

    /**
     * Replaces the dotted borders with one-pixel lines of the given colour along the top and
     * bottom edges.
     */
    public void renderLines(int gray) {
        renderDot = false;
        renderLines = true;
        lineColor = gray;
    }

    public void setDelay(int i) {
      delay = i;
    }
}
