/*
 * Waits on a background thread before moving on. The wait is the first splash item's waitingTime,
 * or 3000 ms when there are no items. After the wait, runAfterSplash is called.
 */
package sama.framework.app.transparentPortlet;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.utils.SplashItem;

public abstract class TransparentSplashPortlet extends Portlet {
    protected Vector splashItems;

    protected void renderSplash() {
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waitingTime = 3000;
                    try {
                        if (splashItems != null && splashItems.size() > 0)
                            waitingTime = ((SplashItem) splashItems.get(0)).waitingTime;
                        sleep(waitingTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                } finally {
                    // Runs from finally, so it is also called after an interruption, even though
                    // the catch returns. It runs on the splash thread.
                    runAfterSplash();
                }
            }

        };
        splashThread.start();
    }

    protected void showSplashItem(SplashItem splash) {

    }

    protected abstract void runAfterSplash();

}
