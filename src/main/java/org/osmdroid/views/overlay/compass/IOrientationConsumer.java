/*
 * Callback that receives each orientation update in degrees, together with the provider that
 * produced it.
 */
package org.osmdroid.views.overlay.compass;

public interface IOrientationConsumer {
	// ===========================================================
	// Methods
	// ===========================================================
	public void onOrientationChanged(final float pOrientationInDegrees, final IOrientationProvider pOrientationProvider);
}
