/*
 * Keeps process-wide navigation state. A lazily created singleton records the active and previous
 * portlet, the active intent and shared screen sizes, and starts new activities from lists of
 * intent items. Context lookups fall back from the active portlet to firstActivity and then to
 * activeContext. Integer, String and Boolean intent extras are passed directly, and any other
 * value is stored in SamaObjectRepository and passed by its key. showProgress and closeProgress
 * share the waitProgress flag, so a spinner appears only when a wait lasts longer than 500 ms.
 */
package sama.framework.app;

import android.IntentItem;
import android.SamaObjectRepository;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.dialog.Dialog;
import sama.framework.utils.Rect;

/**
 *         controls the transition between portlets
 */

public class AppViewer extends Activity {
    /**
     * getActiveActivity returns this activity while no portlet is active, and Application builds
     * its quit dialog on it.
     */
    public static Activity firstActivity;
    public static Context activeContext;
    private static AppViewer instance;
    /**
     * Cached result of getVersion; any value of zero or less makes isAndroid3Older query
     * getVersion again.
     */
    private static int version = 0;

    /**
     * Because getVersion returns 0, the cache stays at 0, so each call queries again and returns
     * true.
     */
    public static boolean isAndroid3Older() {
        if (version <= 0)
            version = getVersion();
        return version < 3;
    }

    public static int getVersion() {
        return 0;
    }

    /**
     * Created with new, not through the Android lifecycle; setInstance replaces whatever instance
     * is held.
     */
    public static AppViewer getInstance() {
        if (instance == null)
            instance = new AppViewer();
        return instance;
    }

    public static void setInstance(AppViewer ins) {
        instance = ins;
    }

    public static boolean isFullScreen = false;
    private Portlet activePortlet;
    private Portlet prePortlet;
    private Intent activeIntent;
    /**
     * Screen sizes shared through static setters; both stay 0 until setWidth and setHeight are
     * called.
     */
    private static int width = 0;
    private static int height = 0;

    public static int getPortletWidth() {
        return width;
    }

    public static int getPortletFullHeight() {
        return height;
    }

    /**
     * The smaller of the stored sizes; for example, width 480 and height 800 give 480.
     */
    public static int getMinimumWidth() {
        return width < height ? width : height;
    }

    public static Graphics getPortletGraphics() {
        return null;
    }

    public static void flushPortletGraphics() {
    }

    public static void repaintPortlet() {
    }

    public static void flushPortletGraphics(Rect rightSideRect) {

    }

    /**
     * Tries the singleton's active portlet or firstActivity, then activeContext. The singleton is
     * not created here, so before one exists only activeContext can be returned.
     */
    public static Context getContext() {
        Context ctx = null;
        if (instance != null)
            ctx = instance.getActiveActivity();
        if (ctx == null)
            ctx = activeContext;
        return ctx;

    }

    public int getWidth() {
        return width;
    }

    public static void setWidth(int width) {
        AppViewer.width = width;
    }

    public Portlet getActivePortlet() {
        return activePortlet;
    }

    public void setActivePortlet(Portlet portlet) {
        this.prePortlet = this.activePortlet;
        this.activePortlet = portlet;
    }

    /**
     * Unlike getWidth and getPortletFullHeight, reads the live height of the default display
     * instead of the stored static value.
     */
    public int getHeight() {
        Display display = this.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        return height;
    }

    public static void setHeight(int height) {
        AppViewer.height = height;
    }

    public Activity getActiveActivity() {
        if (activePortlet == null)
            return AppViewer.firstActivity;
        else
            return activePortlet;

    }

    /**
     * The old active portlet becomes the previous one only when page is neither the previous nor
     * the current portlet. Going back to prePortlet, or setting the same page again, leaves the
     * history as it was.
     */
    public void setActiveActivity(Portlet page) {
        if (page != prePortlet)
            if (page != activePortlet)
                this.setPrePortlet(activePortlet);
        this.activePortlet = page;

    }

    public void setActivePortlet(Dialog dialog) {
        System.out.println("setting new page");

    }

    /**
     * The intent is recorded first and then started from the active activity, which is
     * firstActivity while no portlet is active.
     */
    public void setActivePortlet(Intent intent) {
        setActivePortletWithoutStart(intent);
        getActiveActivity().startActivity(intent);
    }

    public Intent getActiveIntent() {
        return activeIntent;
    }

    public void setActivePortletWithoutStart(Intent intent) {
        activeIntent = intent;
    }

    /**
     * start new activities like other program portlets
     *
     * @param portlet
     * @param aContext
     */
    public void setActivePortlet(Context portlet, Context aContext,
                                 Vector<IntentItem> items) {
        // Only the class of portlet is used; the class overload starts a new instance instead of
        // reusing the passed object.
        Class<?> C = portlet.getClass();
        this.setActivePortlet(C, aContext, items);
    }

    public void setActivePortlet(Context portlet, Context aContext) {
        setActivePortlet(portlet, aContext, null);
    }

    public void flushGraphics() {

    }

    public void flushGraphics(int x, int y, int clockWidth, int clockHeight) {

    }

    public void setActivePortlet(Class<?> portlet, Context aContext,
                                 Vector<IntentItem> items) {
        // Each item becomes an extra keyed by its name. The checks use exact getClass equality,
        // and a null value goes to the repository branch.
        Intent i = new Intent(aContext, portlet);
        if (items != null)
            for (IntentItem intentItem : items) {
                System.out.println("intent: " + intentItem.name
                        + " : " + intentItem.value);
                if (intentItem.value != null && intentItem.value.getClass() == Integer.class)
                    i.putExtra(intentItem.name,
                            ((Integer) intentItem.value).intValue());
                else if (intentItem.value != null && intentItem.value.getClass() == String.class)
                    i.putExtra(intentItem.name, ((String) intentItem.value));
                else if (intentItem.value != null && intentItem.value.getClass() == Boolean.class)
                    i.putExtra(intentItem.name, ((Boolean) intentItem.value));
                else {
                    // other values are passed by a repository key
                    i.putExtra(intentItem.name, SamaObjectRepository
                            .getInstance().addObject(intentItem.value));
                }

            }
        // The intent is started from aContext, and activePortlet is not changed here.
        aContext.startActivity(i);
    }

    public Portlet getPrePortlet() {
        return prePortlet;
    }

    public void setPrePortlet(Portlet prePortlet) {
        this.prePortlet = prePortlet;
    }

    /**
     * The dialog, the portlet it was built for and the pending-wait flag are shared by
     * showProgress, closeProgress and the delayed timer task.
     */
    private ProgressDialog waitProgressDialog;
    private Portlet waitProgressPortlet;
    private boolean waitProgress;

    public ProgressDialog showProgress() {
        // The flag is set before the early return, so closeProgress can still clear it when no
        // portlet is active.
        waitProgress = true;
        if (getActivePortlet() == null)
            return null;
        // A dialog built for another portlet is dismissed and dropped, because a ProgressDialog is
        // tied to the activity it was created with.
        if (waitProgressDialog != null && waitProgressPortlet != getActivePortlet()) {
            if (waitProgressDialog.isShowing())
                waitProgressDialog.dismiss();
            waitProgressDialog = null;
        }
        if (waitProgressDialog == null) {
            waitProgressPortlet = this.getActivePortlet();
            waitProgressDialog = new ProgressDialog(waitProgressPortlet);
        } else if (waitProgressDialog.isShowing()) {
            waitProgressDialog.dismiss();
        }
        waitProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitProgressDialog.setMessage("\u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");

        // show the dialog only if the wait is still going on after a short delay
        Timer timer = new Timer(true);
        // Runs on a daemon timer after 500 ms. The show happens on the UI thread only if
        // closeProgress has not cleared waitProgress in the meantime, so a wait shorter than half
        // a second shows nothing.
        timer.schedule(new TimerTask() {
            public void run() {

                // Uses the portlet that is active when the timer fires, which may differ from
                // waitProgressPortlet.
                getActivePortlet().runOnUiThread(new Runnable() {
                    public void run() {
                        if (waitProgress)
                            waitProgressDialog.show();
                    }
                });

            }
        }, 500);

        return waitProgressDialog;
    }

    /**
     * The flag is cleared before any check, so a pending delayed show is cancelled even when no
     * dialog exists; the dismiss itself runs on the UI thread.
     */
    public void closeProgress() {
        waitProgress = false;
        if (getActivePortlet() == null || waitProgressDialog == null)
            return;
        getActivePortlet().runOnUiThread(new Runnable() {
            public void run() {

                waitProgressDialog.dismiss();
            }
        });

    }

}
