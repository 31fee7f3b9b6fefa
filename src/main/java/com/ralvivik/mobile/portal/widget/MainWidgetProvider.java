/*
 * Refreshes the home-screen widget. On each update it prepares the app's shared state (asset
 * manager, database, settings and project) and runs the service of the module named by
 * widgetModuleId. It then reads the widget text from a file in the app's downloads folder and a
 * bitmap from the assets. doUpdate pushes that text and image to every widget id passed in, and
 * tapping the label opens SplashPage with a marker extra.
 */
package com.ralvivik.mobile.portal.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.MobileServiceItem;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

public class MainWidgetProvider extends AppWidgetProvider {

    /**
     * Set as the action on the intent that opens SplashPage from the widget.
     */
    public static String ACTION_WIDGET_RECEIVER = "CLOCK_WIDGET_UPDATE";

    /**
     * The pattern uses hh, a 12-hour clock, so 13:05:09 formats as 01:05:09.
     */
    static DateFormat formatter = new SimpleDateFormat("hh:mm:ss");

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Set before any other setup so that ImageUtils has an asset manager from the start.
        ImageUtils._AssetManager = context.getAssets();
        DataBaseHelper.databaseHelper(context);
        MobileSettings se = MobileSettings.getInstance();
        // The project first: it gives the context that setDefaults builds the data folders under.
        FirstPage.initProject(context, se);
        se.setDefaults(context);
        try {

            // A failure here is only logged, so the widget still shows whatever text file already
            // exists.
            MobileServiceItem service = MobileServiceItem.getSimpleModuleItem(se.widgetModuleId);
            service.showService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Doubled slashes are collapsed in case a part ends with one. For example, "/data/app" +
        // "/" + "dl/" + "/" + "w.txt" becomes "/data/app/dl/w.txt".
        String path = (context.getApplicationInfo().dataDir + "/" + SamaUtils.SAMA_DOWNLOADS_PATH + "/" + MobileSettings.getInstance().widgetTextFileName).replace("//", "/");
        String text = "";

        File file = new File(path);
        // Without the file, the label shows an empty string.
        if (file.exists())
            text = SamaUtils.readAllText(path);

        String fileName = MobileSettings.getInstance().widgetBitmapFileName;

        Bitmap bitmap = ImageUtils.getBitmapFromAsset(fileName, context.getAssets());
        // Turns each literal backslash-n pair in the file into a real line break, so the file can
        // carry newlines as escapes.
        if (text != null)
            text = text.replace("\\n", "\n");
        doUpdate(context, appWidgetManager, appWidgetIds, text, bitmap);
    }

    private void doUpdate(Context context, AppWidgetManager appWidgetManager,
                          int[] appWidgetIds, String text, Bitmap bitmap) {
        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this
        // provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            Intent intent = new Intent(context, SplashPage.class);
            intent.setAction(ACTION_WIDGET_RECEIVER);
            intent.putExtra("msg", "FromWidget");
            // Every widget uses request code 0 and the same intent, so they all share one
            // PendingIntent that opens SplashPage.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // Get the layout for the App Widget and attach an on-click listener
            // to the label
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_main);
            views.setOnClickPendingIntent(R.id.widget1label, pendingIntent);

            views.setTextViewText(R.id.widget1label, text);
            // With no bitmap, the image view is removed from the layout rather than left blank.
            if (bitmap == null)
                views.setViewVisibility(R.id.widgetImage, View.GONE);
            else
                views.setImageViewBitmap(R.id.widgetImage, bitmap);
            // Tell the AppWidgetManager to perform an update on the current app
            // widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
