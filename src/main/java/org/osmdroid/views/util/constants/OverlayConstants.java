package org.osmdroid.views.util.constants;

public interface OverlayConstants {
	// ===========================================================
	// Final Fields
	// ===========================================================

	/** Enable or disable debugging when drawing tiles. */
	public static final boolean DEBUGMODE = false;

	/**
	 * Integer.MIN_VALUE is used as the marker because no real setting is expected to take that
	 * value.
	 */
	public static final int NOT_SET = Integer.MIN_VALUE;

	/** 
	 * Specifies the default Maximum ZoomLevel Difference between the MainMap's ZoomLevel
	 * and the MiniMap.
	 */
	public static final int DEFAULT_ZOOMLEVEL_MINIMAP_DIFFERENCE = 3;
	
}
