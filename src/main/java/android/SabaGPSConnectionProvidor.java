/*
 * Checks whether the location providers are enabled and, on request, asks the user to open the
 * location settings. The static helpers build a fresh instance around the application context from
 * AppViewer and query LocationManager. When the GPS provider is disabled, they show a dialog on
 * the active activity's UI thread, or on the calling thread if no activity is active. The dialog's
 * buttons record the user's choice in the shared static connect flag.
 */
package android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import sama.framework.app.AppViewer;

public class SabaGPSConnectionProvidor {

    private Context myContext;
    /**
     * Set true when the user opens settings from the dialog and false on cancel; it keeps its
     * previous value until a dialog button is pressed.
     */
    public static boolean connect = false;

    public SabaGPSConnectionProvidor(Context context) {
        this.myContext = context;
    }

    public static boolean checkGPSConnection(boolean showDialog) {
        final Activity p=AppViewer.getInstance().getActiveActivity();
        final SabaGPSConnectionProvidor checkConnection
                = new SabaGPSConnectionProvidor(AppViewer.getContext());

        // The returned value is this provider check, taken before any dialog is shown, so the
        // user's later choice does not change it.
        boolean connected = checkConnection.isGPSConnected();
        if (!connected&&showDialog) {
            if(p!=null){
                p.runOnUiThread(new Runnable() {
                    public void run() {
                        checkConnection.setConnectionType();
                    }
                });
            }else{
                checkConnection.setConnectionType();
            }
        }
        return connected;
    }

    public static boolean checkNetworkConnection() {
        final SabaGPSConnectionProvidor checkConnection
                = new SabaGPSConnectionProvidor(AppViewer.getContext());
        // Reports the network location provider from LocationManager, not whether a data
        // connection exists.
        boolean connected = checkConnection.isNetworkConnected();
        return connected;
    }

    public static void showGPSSettings() {
        final Activity p=AppViewer.getInstance().getActiveActivity();
        // Relies on an activity being active, since p is used directly; the settings screen is
        // started on that activity's UI thread.
        p.runOnUiThread(new Runnable() {
            public void run() {
                p.startActivity(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }

    private boolean setConnectionType() {
        (new AlertDialog.Builder(myContext))
                .setTitle("\u0645\u06a9\u0627\u0646\u200c\u06cc\u0627\u0628\u06cc \u062e\u0627\u0645\u0648\u0634 \u0645\u06cc\u0628\u0627\u0634\u062f!")
                .setNeutralButton("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a GPS", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                                    // Looks up the active activity at click time rather than when
                                    // the dialog was built.
                                    Activity p=AppViewer.getInstance().getActiveActivity();
                                    p.startActivity(
                                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    connect = true;
                    }
                }).setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        connect = false;

                    }
                }).show();

        return connect;
    }

    private boolean isGPSConnected() {
        LocationManager locationManager
                = (LocationManager) this.myContext.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsStatus
                = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        return gpsStatus;
    }

    private boolean isNetworkConnected() {
        LocationManager locationManager
                = (LocationManager) this.myContext.getSystemService(Context.LOCATION_SERVICE);

        boolean networkStatus
                = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return networkStatus;
    }
}
