/*
 * Reports whether a Wi-Fi or mobile network is connected and, when neither is, offers a dialog to
 * fix it. isInternetConnected only checks. checkInternetConnection also shows the dialog, on the
 * active activity's UI thread or, if no activity is active, on the calling thread. The dialog can
 * open the Wi-Fi settings, try to switch mobile data on through reflection, or cancel, and each
 * button stores its outcome in the static connect flag.
 */
package android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sama.framework.app.AppViewer;

public class SabaInternetConnectionProvidor {

    private Context myContext;
    /**
     * Shared by every instance: true after the Wi-Fi button or a successful GPRS attempt, false
     * after cancel or a failed GPRS attempt.
     */
    public static boolean connect = false;

    public SabaInternetConnectionProvidor(Context context) {
        this.myContext = context;
    }

    /**
     * Only checks, with no dialog, using the application context from AppViewer.
     */
    public static boolean isInternetConnected() {
        final SabaInternetConnectionProvidor checkConnection =
                new SabaInternetConnectionProvidor(AppViewer.getContext());
        boolean isConnected = checkConnection.checkConnection();
        return isConnected;
    }

    public static boolean checkInternetConnection() {
        final Activity p=AppViewer.getInstance().getActiveActivity();
        final SabaInternetConnectionProvidor checkConnection =
                new SabaInternetConnectionProvidor(AppViewer.getContext());

        boolean isConnected = checkConnection.checkConnection();
        if (!isConnected) {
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
        // Returns the state measured before the dialog appeared; the button choices change only
        // connect.
        return isConnected;
    }

    private boolean setConnectionType() {
        (new AlertDialog.Builder(myContext))
                .setTitle("\u0646\u062d\u0648\u0647 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u064a\u0646\u062a\u0631\u0646\u062a...")
                .setNeutralButton("WiFi", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                                    Activity p=AppViewer.getInstance().getActiveActivity();
                                    // Here connect records that the Wi-Fi settings screen was
                                    // opened, not that Wi-Fi came up.
                                    p.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    connect = true;
                    }

                    private void enableWiFi() {
                        try {
                            WifiManager wifi_manager = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
                            if (wifi_manager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                                wifi_manager.setWifiEnabled(true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setPositiveButton("GPRS", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Every reflection failure arrives as one of the three caught types,
                            // because setMobileDataEnabled rethrows the other failures as
                            // SecurityException; the user then sees an error toast and connect
                            // becomes false.
                            setMobileDataEnabled(myContext, true);
                        } catch (SecurityException | NoSuchFieldException | IllegalAccessException ex) {
                            Toast.makeText(myContext, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u064a \u0627\u062a\u0635\u0627\u0644...", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            connect = false;
                            return;
                        }
                        // Reached only when the reflective call returned without throwing.
                        dialog.dismiss();
                        Toast.makeText(myContext, "GPRS was enabled", Toast.LENGTH_LONG).show();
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

    // toggles mobile data through the hidden IConnectivityManager service
    private void setMobileDataEnabled(Context context, boolean enabled) throws SecurityException, NoSuchFieldException, IllegalAccessException {
        // Reads the mService field of the ConnectivityManager, then finds
        // setMobileDataEnabled(boolean) on that object's own class and invokes it. Both members
        // are found with getDeclared lookups, so setAccessible is called on each before use.
        final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class conmanClass;
        try {
            conmanClass = Class.forName(conman.getClass().getName());
            Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(conman);
            Class iConnectivityManagerClass;

            iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());

            // Boolean.TYPE selects the primitive boolean parameter; the Boolean wrapper class
            // would not match it.
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);

        } catch (ClassNotFoundException ex) {
            // Lookup and invocation failures are rethrown as SecurityException with the cause
            // attached, so callers handle a single type.
            throw new SecurityException(ex);
        } catch (NoSuchMethodException ex) {
            throw new SecurityException(ex);
        } catch (IllegalArgumentException ex) {
            throw new SecurityException(ex);
        } catch (InvocationTargetException ex) {
            throw new SecurityException(ex);
        }
    }

    private boolean checkConnection() {
        ConnectivityManager connect_manager
                = (ConnectivityManager) myContext
                .getSystemService(myContext.CONNECTIVITY_SERVICE);
        NetworkInfo wifi_network_info
                = connect_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile_network_info
                = connect_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Connected if either transport reports connected; a null NetworkInfo counts as not
        // connected.
        return (wifi_network_info != null) && wifi_network_info.isConnected()
                || (mobile_network_info != null) && mobile_network_info.isConnected();
    }
}
