/*
 * Source of orientation readings: starting delivers updates to one consumer, stopping ends them,
 * and the last reading stays queryable.
 */
package org.osmdroid.views.overlay.compass;

public interface IOrientationProvider {
	// ===========================================================
	// Methods
	// ===========================================================
	public boolean startOrientationProvider(final IOrientationConsumer orientationConsumer);
	public void stopOrientationProvider();
	public float getLastKnownOrientation();
}
