/*
 * Source of device locations: starting registers a consumer and reports success, stopping ends
 * delivery, and the latest fix remains available.
 */
package org.osmdroid.views.overlay.mylocation;

import android.location.Location;

public interface IMyLocationProvider {
	// ===========================================================
	// Methods
	// ===========================================================
	public boolean startLocationProvider(final IMyLocationConsumer myLocationConsumer);
	public void stopLocationProvider();
	public Location getLastKnownLocation();
}
