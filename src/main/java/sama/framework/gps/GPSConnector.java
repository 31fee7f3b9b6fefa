/*
 * Tracks the device position through Android's LocationManager. connect gets the manager from
 * AppViewer.firstActivity, registers one listener with whichever of the network and GPS providers
 * are enabled, then seeds the fields from the last known fix. Both the listener callbacks and
 * setLastLocation feed setLocation, which updates _Connected and the last latitude and longitude.
 * setLastLocation and Unload act only after connect has set mlocManager, and Unload detaches the
 * listener again.
 */
package sama.framework.gps;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import sama.framework.app.AppViewer;

public class GPSConnector
{
    private static GPSConnector gpsConnector = null;

    /**
     * The single shared instance is created on the first call and returned on every later one.
     */
    public static GPSConnector getInstance()
    {
	if (gpsConnector == null)
	    gpsConnector = new GPSConnector();

	return gpsConnector;
    }
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 1; // 1 second
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0; // 0 meters
    // Declaring a Location Manager
    private LocationManager mlocManager;
   private LocationListener mlocationListener;

    public boolean _Connected = false;
    public double _LastLatitude;
    public double _LastLongitude;

    public void connect()
    {
	try
	{
	    mlocManager = (LocationManager) AppViewer.firstActivity.getSystemService(AppViewer.firstActivity.LOCATION_SERVICE);

	    // getting GPS status
	    isGPSEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

	    // getting network status
	    isNetworkEnabled = mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    
	    // The default listener is built only once, and a listener passed to
	    // connect(LocationListener) is kept, so repeated connect calls register the same object.
	    if (mlocationListener == null)
                mlocationListener = new MLocationListener();
	    
	    if (!isGPSEnabled && !isNetworkEnabled)
	    {
		// no network provider is enabled
	    }
	    else
	    {
		// First get location from Network Provider
		if (isNetworkEnabled)
		{ mlocManager.requestLocationUpdates(
			LocationManager.NETWORK_PROVIDER,
			MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, mlocationListener); 
                    Log.d("Network", "Network"); 
		}
		// if GPS Enabled get lat/long using GPS Services
		if (isGPSEnabled)
		{
		    
		    mlocManager.requestLocationUpdates(
			    LocationManager.GPS_PROVIDER,
			    MIN_TIME_BW_UPDATES,
			    MIN_DISTANCE_CHANGE_FOR_UPDATES, mlocationListener);
                    Log.d("GPS Enabled", "GPS Enabled");
		}
	    }
	    // Reads the last known fix right away so coordinates exist before the first update
	    // arrives; with both providers off this is the only source.
	    setLastLocation();

	}
	catch (Exception e)
	{
	    // Any exception is shown as a message on the active portlet if there is one, and fields
	    // set before the failure keep their values.
	    if (AppViewer.getInstance().getActivePortlet() != null)
            {
                AppViewer.getInstance().getActivePortlet().showMessageForce(e.getMessage());
            }
	}
    }

    /**
     * If no last known fix is found, the coordinates are zeroed so callers do not keep a stale
     * position.
     */
    public void reset()
    {
	setLastLocation();
	if (!_Connected)
	{
	    _LastLatitude = 0;
	    _LastLongitude = 0;
	}
    }
    
    /**
     * Takes the best enabled provider for fine accuracy and its last known fix; a null fix or any
     * exception leaves _Connected false.
     */
    public void setLastLocation()
    {
	try
	{
	    if (mlocManager != null)
	    {
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_FINE);
		String provider = mlocManager.getBestProvider(crit, true);
		Location loc = mlocManager.getLastKnownLocation(provider);
		setLocation(loc);
	    }
	}
	catch (Exception e)
	{
	    _Connected = false;
	}
    }

    /**
     * A null location only clears _Connected and leaves the previous coordinates in place.
     */
    public void setLocation(Location loc)
    {
	if (loc != null)
	{
	    _Connected = true;
	    _LastLatitude = loc.getLatitude();
	    _LastLongitude = loc.getLongitude();
	}
	else
	{
	    _Connected = false;
	}
    }

    /**
     * A caller's listener replaces the internal one, so setLocation then runs from updates only if
     * that listener calls it.
     */
    public void connect(LocationListener locationListener)
    {
	this.mlocationListener = locationListener;
	connect();
    }

    public void Unload()
    {
	if (mlocManager != null)
	{
	    mlocManager.removeUpdates(mlocationListener);
	}
    }

    /**
     * Forwards each fix to setLocation and flips _Connected with a short toast when a provider is
     * turned off or on.
     */
    private class MLocationListener implements LocationListener
    {

	@Override
	public void onLocationChanged(Location loc)
	{
	    GPSConnector.this.setLocation(loc);
	}

	@Override
	public void onProviderDisabled(String string)
	{
	    Toast.makeText(AppViewer.firstActivity.getApplicationContext(), "Gps غیر فعال", Toast.LENGTH_SHORT).show();
	    GPSConnector.this._Connected = false;
	}

	@Override
	public void onProviderEnabled(String string)
	{
	    Toast.makeText(AppViewer.firstActivity.getApplicationContext(), "Gps فعال", Toast.LENGTH_SHORT).show();
	    GPSConnector.this._Connected = true;
	}

	@Override
	public void onStatusChanged(String string, int i, Bundle bundle)
	{
	}
    }
}
