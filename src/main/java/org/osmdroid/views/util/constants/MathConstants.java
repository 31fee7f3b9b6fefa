/*
 * Float copies of pi, its half and its quarter, plus degree and radian conversion factors; for
 * example, 90 * DEG2RAD gives about 1.5708.
 */
package org.osmdroid.views.util.constants;

public interface MathConstants {
	
	// ===========================================================
	// Constants
	// ===========================================================

	public static final float PI = (float) Math.PI;
	
	public static final float PI_2 = PI / 2;
	
	public static final float PI_4 = PI / 4;
	
	public static final float DEG2RAD = PI / 180;
	
	public static final float RAD2DEG = 1f / DEG2RAD;
	
}
