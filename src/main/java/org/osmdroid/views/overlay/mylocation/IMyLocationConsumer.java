/*
 * Callback that receives each new Android Location together with the provider that produced it.
 */
package org.osmdroid.views.overlay.mylocation;

import android.location.Location;

public interface IMyLocationConsumer {
	// ===========================================================
	// Methods
	// ===========================================================
	
	public void onLocationChanged(final Location location, final IMyLocationProvider source);
}
