/*
 * Runs a wait screen while a web-service request is in progress, as an Android activity or as a
 * portlet drawn on a graphics canvas. On Android, onCreate looks up the ExirWaitSupport request
 * manager by its intent id and registers this page with it. It then builds the view and calls
 * startService. The request manager then drives the page through setState, setTextMessage,
 * showError and doClose. These calls may come from a worker thread, so view changes are posted
 * with runOnUiThread. Back presses cancel the request unless lock has been called. The non-Android
 * paths draw messages directly and return control to lastPage.
 */
package exir.webserviceManager;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import exir.language.LanguageManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.MessagePortletMoveUP;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.font.GenericFont;
import sama.framework.graphics.Color;
import sama.framework.graphics.DrawableGradient;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;

import utils.android.SabaObjectRepository;

public class ExirWebServiceWaitPage extends Portlet {
    private ExirWaitSupport webServiceManager;
    private SeekBar sbWait;
    private ProgressBar pbWait;
    private TextView txtWaitMessage;
    private boolean lockBackPress;
    /**
     * Upper bound for the seek bar; setState clamps any larger progress to this value.
     */
    public int _MAX = 100;
    /**
     * Set by finish and checked in onCreate, so a finish that arrives before the layout exists
     * still closes the activity.
     */
    public boolean finisThis = false;

    public ExirWebServiceWaitPage() {
    }

    /**
     * Non-Android path: the portlet that was active when the wait started becomes the page to
     * return to, and one command is offered to abort.
     */
    public ExirWebServiceWaitPage(final ExirWaitSupport webServiceManager) {
        lastPage = appViewer.getActivePortlet();
        this.webServiceManager = webServiceManager;
        addCommand(new Command(1, LM.getTitle(0)), 0);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The request manager is passed between activities as a repository id in the intent, not
        // as an object; id 0 is used when the extra is missing.
        webServiceManager = (ExirWaitSupport) SabaObjectRepository.getInstance().getObject(getIntent().getIntExtra("requestManager", 0));
        // Registration comes before the finisThis check, so if the manager finishes the page
        // during this call, no views are built and the service is not started.
        webServiceManager.androidSetWaitPage(this);
        unlock();
        super.onCreate(savedInstanceState);
        if (finisThis) {
            super.finish();
        } else {
            setContentView(R.layout.webservice_wait_page);
            sbWait = (SeekBar) findViewById(R.id.sbWait);
            pbWait = (ProgressBar) findViewById(R.id.pbWait);
            sbWait.setMax(_MAX);
            // The determinate bar stays hidden until setState reports positive progress; until
            // then the spinning ProgressBar shows.
            sbWait.setVisibility(View.GONE);
            final LinearLayout bgColor = (LinearLayout) findViewById(R.id.bgColor);
            DrawableGradient gr = new DrawableGradient(new int[]{Portlet.messageBackColor, Portlet.messageBackColor | 0x77333333, Portlet.messageBackColor}, 10);
            bgColor.setBackgroundDrawable(gr);
            // Kept invisible until the zoom-in animation starts, so the panel does not flash at
            // full size first.
            bgColor.setVisibility(View.INVISIBLE);
            txtWaitMessage = (TextView) findViewById(R.id.txtWaitMessage);
            txtWaitMessage.setText(LanguageManager.getInstance().getKeyValue("MSG_WAIT_FOR_SERVER", "در حال ارتباط با سرور"));
            txtWaitMessage.setTextColor(Portlet.MessageFontColor);
            // Overrides the lastPage set by the constructor with the page passed through the
            // intent.
            lastPage = (Portlet) SabaObjectRepository.getInstance().getObject(getIntent().getIntExtra("lastPage", 0));

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    bgColor.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                }
            });
            bgColor.startAnimation(animation);
            // The service starts only after the view exists, so progress and message callbacks
            // have widgets to update.
            webServiceManager.startService();
        }
    }

    public void render() {
        showMessage(LanguageManager.getInstance().getKeyValue("MSG_WAIT_FOR_SERVER", "در حال ارتباط با سرور"));
    }


    /**
     * Any command returns to the saved page and cancels the running request.
     */
    public void commandAction(Command c) {
        appViewer.setActivePortlet(lastPage);
        webServiceManager.cancel();
    }

    public void onStop() {
        super.onStop();
        // Back presses are re-enabled whenever the activity stops.
        unlock();
    }

    public void finish() {
        finisThis = true;
        super.finish();
    }

    /**
     * Clamps p to _MAX, for example 150 becomes 100. The first positive value swaps the spinner
     * for the seek bar and switches the text to the download message. The swap is posted to the UI
     * thread, while setProgress runs on the caller's thread.
     */
    public void setState(int p) {
        if (p > _MAX)
            p = _MAX;
        if (p > 0 && sbWait.getVisibility() != View.VISIBLE) {
            runOnUiThread(new Runnable() {
                public void run() {
                    sbWait.setVisibility(View.VISIBLE);
                    pbWait.setVisibility(View.INVISIBLE);
                    pbWait.postInvalidate();
                    sbWait.postInvalidate();
                    txtWaitMessage.setText(LanguageManager.getInstance().getKeyValue("MSG_IN_DOWNLOAD", "در حال دانلود"));
                }
            });
        }
        sbWait.setProgress(p);
    }

    public void setTextMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                txtWaitMessage.setText(message);
            }
        });
    }


    /**
     * Android shows a dialog and low-memory devices use the lighter message. Otherwise a box is
     * drawn that is 150 px wide, or the text width plus 10 if wider (a 200 px text gives 210). The
     * box is centred horizontally at one third of the free height and is 30 px high, or 45 at
     * scale 2.
     */
    protected void showMessage(short[] t) {
        if (Application.isAndroid)
            showMessageDialog(t);
        else {
            if (Application.hasLowMemory)
                showLowWaitMsg(t);
            else {
                Graphics g = getGraphics();
                GenericFont font = LM.getSmallFont();
                if (Config.Scale == 2)
                    font = LM.getLargeFont();
                int len = 150;
                if (font.getWidth(t) > len) {
                    len = font.getWidth(t) + 10;
                }
                int top = 0;
                if (Config.Scale == 2)
                    top = 15;
                Rect rect = new Rect((getWidth() - len) / 2, (getHeight() - 30) / 3, len, 30 + top);
                g.setColor(Application.tgu.getNotifyBackColor());
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
                // The border uses a darker shade of the fill colour so the box edge stands out.
                Color c = new Color(Application.tgu.getNotifyBackColor()).darker();
                g.setColor(c.getRGB());
                g.drawRect(rect.x, rect.y, rect.width, rect.height);
                // top is reused here as the text's vertical offset inside the box: 5, or -2 at
                // scale 2.
                top = 5;
                if (Config.Scale == 2)
                    top = -2;
                font.setColor(MessageFontColor);
                font.drawStringAlignCenter(g, rect.y + top, getWidth() / 2, t);
                flushFullGraphics();
            }
        }
    }

    public void doClose() {
        if (Application.isAndroid) {
            finish();
        } else
            appViewer.setActivePortlet(lastPage);
    }

    /**
     * On Android the message is shown through the app instance and this page finishes. Otherwise
     * the wait portlet closes and a message dialog opens over a snapshot of lastPage. The snapshot
     * image is null when no graphical utilities exist.
     */
    public void showError(final String st) {
        if (Application.isAndroid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DefaultApp.getInstance().showMessage(st);
                    finish();
                }
            });

        } else {
            close();
            final short[] text = LM.getSmallFont().encodeString(st);
            TransparentGraphicalUtils tgu = Application.tgu;
            Image image = tgu == null ? null : tgu.getTempImg();
            lastPage.getSnapshot(image);
            appViewer.setActivePortlet(new MessagePortletMoveUP(image, lastPage, null, true, text, null, 110, null).getDialog());
        }
    }

    /**
     * Cancels the request at once, then plays the zoom-out. The real back navigation waits for the
     * animation's end so the panel visibly shrinks before the activity closes.
     */
    public void onBackPressed() {
        if (!lockBackPress) {
            webServiceManager.cancel();
            final LinearLayout bgColor = (LinearLayout) findViewById(R.id.bgColor);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    bgColor.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    ExirWebServiceWaitPage.super.onBackPressed();
                }
            });
            bgColor.startAnimation(animation);
        }
    }

    public void showError() {
        showError(LanguageManager.getInstance().getKeyValue("MSG_ERROR_IN_CONNECTION", "خطای اتصال به شبکه"));
    }

    /**
     * On Android this posts the inherited message dialog to the UI thread.
     */
    public void showMessageDialog(final short[] text) {
        if (Application.isAndroid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExirWebServiceWaitPage.super.showMessageDialog(text);
                }
            });
        } else {
            // Outside Android the wait page closes and the dialog is shown by the page underneath.
            close();
            lastPage.showMessageDialog(text);
        }
    }

    /**
     * Only onBackPressed reads this flag; commandAction and doClose ignore it.
     */
    public void lock() {
        lockBackPress = true;
    }

    public void unlock() {
        lockBackPress = false;
    }
    /**
     * Page to return to on cancel or close; set by the constructor or by onCreate from the intent.
     */
    public Portlet lastPage;
    /**
     * Implemented by request managers. onCreate calls androidSetWaitPage and then startService;
     * cancel is called on back press or on the abort command.
     */
    public interface ExirWaitSupport {
        public void cancel();

        public void startService();

        public void androidSetWaitPage(ExirWebServiceWaitPage page);
    }
}
