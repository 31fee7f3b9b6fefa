/*
 * Shows a wait screen while a network request runs, then returns to the page that was active
 * before it. On Android the page is built through onCreate, which reads the request object and the
 * previous page from intent extras and hands itself to the request through androidSetWaitPage.
 * Elsewhere the one-argument constructor takes the active portlet as the previous page and adds a
 * command. doClose, showError and showMessageDialog end the wait by going back to the previous
 * page or by showing a message over it. The command and the back key call cancel on the request.
 */
package sama.framework.network;

import android.SamaIntent;
import android.os.Bundle;

import com.dalvilia.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.MessagePortletMoveUP;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.font.GenericFont;
import sama.framework.graphics.Color;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;

public class HttpWebServiceWaitPage extends Portlet {

    /**
     * Null until the one-argument constructor or onCreate sets it, which is why every use checks
     * it first.
     */
    private ExirWaitSupport webServiceManager;
    /**
     * آخرین صفحه قبل از ارجاع به صفحه لودینگ
     */
    private Portlet lastPage;

    public HttpWebServiceWaitPage() {

    }

    public HttpWebServiceWaitPage(final ExirWaitSupport webServiceManager) {
        // Must run before this page becomes active, so that getActivePortlet still returns the
        // caller's page.
        lastPage = appViewer.getActivePortlet();
        this.webServiceManager = webServiceManager;
        addCommand(new Command(1, LM.getTitle(0)), 0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webservice_wait_page);
        SamaIntent intent = getSamaIntent();
        // Both extras may be absent; a missing request leaves webServiceManager null, and the
        // registration below is then skipped.
        webServiceManager = (ExirWaitSupport) intent.getObjectExtra("requestManager");
        lastPage = (Portlet) intent.getObjectExtra("lastPage");
        if (webServiceManager != null)
            webServiceManager.androidSetWaitPage(this);
    }

    @Override
    public void render() {
        showMessage("در حال ارتباط با سرور");
    }

    @Override
    public void commandAction(final Command cmd) {
        // Switches the screen back to the previous page before cancelling the request.
        appViewer.setActivePortlet(lastPage);
        if (webServiceManager != null)
            webServiceManager.cancel();
    }

    @Override
    protected void showMessage(final short[] text) {
        // On Android drawing is left to showMessageDialog, which moves the work to the UI thread.
        if (Application.isAndroid) {
            showMessageDialog(text);
        } else {
            boolean hasLowMemory = Application.hasLowMemory;
            TransparentGraphicalUtils tgu = Application.tgu;
            if (hasLowMemory) {
                showLowWaitMsg(text);
            } else {

                Graphics g = getGraphics();
                GenericFont font = LM.getSmallFont();
                if (Config.Scale == 2) {
                    font = LM.getLargeFont();
                }
                // The box is at least 150 pixels wide and grows to the text width plus 10: a text
                // 200 wide on a 240 by 320 screen gives len 210, x (240-210)/2 = 15 and y
                // (320-30)/3 = 96.
                int len = 150;

                if (font.getWidth(text) > len) {
                    len = font.getWidth(text) + 10;
                }
                int height = 0;
                if (Config.Scale == 2) {
                    height = 15;
                }
                Rect rect = new Rect((getWidth() - len) / 2, (getHeight() - 30) / 3, len, 30 + height);

                g.setColor(tgu.getNotifyBackColor());
                g.fillRect(rect.x, rect.y, rect.width, rect.height);

                // The border is a darker shade of the fill color.
                Color c = new Color(tgu.getNotifyBackColor()).darker();
                g.setColor(c.getRGB());
                g.drawRect(rect.x, rect.y, rect.width, rect.height);
                // Vertical offset of the text inside the box: 5 pixels, or -2 at scale 2, where
                // the box is 15 pixels taller and the larger font is used.
                int top = 5;
                if (Config.Scale == 2) {
                    top = -2;
                }
                font.setColor(MessageFontColor);
                font.drawStringAlignCenter(g, rect.y + top, getWidth() / 2, text);
                flushFullGraphics();
            }
        }
    }


    /**
     * On Android, finishing the activity ends the wait page; elsewhere the previous portlet is
     * simply made active again.
     */
    public void doClose() {
        if (Application.isAndroid)
            finish();
        else
            appViewer.setActivePortlet(lastPage);
    }

    public void showError(final String st) {
        if (Application.isAndroid) {
            // The message goes to whichever portlet is active when the runnable runs on the UI
            // thread, and then this page finishes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Portlet activePortlet = appViewer.getActivePortlet();
                    activePortlet.showMessage(st);

                    finish();
                }
            });

        } else {

            // Closes first, then snapshots lastPage into the shared temporary image so the dialog
            // is drawn over the previous page; the image is null when no tgu exists.
            close();
            short[] text = LM.getSmallFont().encodeString(st);
            Image image = Application.tgu == null ? null : Application.tgu.getTempImg();
            lastPage.getSnapshot(image);
            Portlet dialog = new MessagePortletMoveUP(image, lastPage, null, true, text, null, 0x006E, null).getDialog();
            appViewer.setActivePortlet(dialog);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the request before the default back handling leaves the page.
        if (webServiceManager != null)
            webServiceManager.cancel();
        super.onBackPressed();
    }

    public void showError() {
        showError("خطای اتصال به شبکه");
    }

    @Override
    public void showMessageDialog(final short[] text) {

        if (Application.isAndroid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On Android this runs the inherited showMessage on the UI thread.
                    HttpWebServiceWaitPage.super.showMessage(text);
                }
            });
        } else {
            // Off Android the message is shown by the previous page after this one has closed.
            close();
            lastPage.showMessageDialog(text);
        }
    }


    /**
     * Implemented by the request this page waits on: it receives the page through
     * androidSetWaitPage when the Android page is created, and cancel is called when the user
     * leaves through the command or the back key.
     */
    public interface ExirWaitSupport {
        void androidSetWaitPage(HttpWebServiceWaitPage p);

        void cancel();
    }
}
