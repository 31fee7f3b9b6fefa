package org.osmdroid.views.util.constants;

public interface MapViewConstants {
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
	 * Specifies the default duration of an animation. High values make the animation slower. 
	 */
	public static final int ANIMATION_DURATION_DEFAULT = 1000;
	
	/** Alias for faster animations. */
	public static final int ANIMATION_DURATION_SHORT = ANIMATION_DURATION_DEFAULT / 2;
	
	/** Alias for slower animations. */
	public static final int ANIMATION_DURATION_LONG = ANIMATION_DURATION_DEFAULT * 2;
	
	/** 
	 * Specifies the default smoothness of an animation. High values make the animation more smooth. 
	 */
	public static final int ANIMATION_SMOOTHNESS_DEFAULT = 10;
	
	/** Specifies low values to be used during animations (e.g. if hardware provides low performance). */
	public static final int ANIMATION_SMOOTHNESS_LOW = 4;
	
	/** Specifies high values to be used during animations (e.g. if hardware provides high performance). */
	public static final int ANIMATION_SMOOTHNESS_HIGH = 20;
	
	/**
	 * The hard limit for minimum zoomlevel.
	 */
	public static final int MINIMUM_ZOOMLEVEL = 0;
	
	/**
	 * The hard limit for maximum zoomlevel.
	 */
	public static final int MAXIMUM_ZOOMLEVEL = 22;
	
}
