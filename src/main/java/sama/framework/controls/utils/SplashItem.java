/*
 * Describes one splash screen: image source, background color, caption, the state to move to and a
 * waiting time, with an optional entrance type and time. Both constructors load the image right
 * away.
 */
package sama.framework.controls.utils;

import javax.microedition.lcdui.Image;

import sama.framework.graphics.ImageUtils;

public class SplashItem
{
	/**
	 * Direction codes run from 0 to 8, with AT_ONCE as 0.
	 */
	public static final int AT_ONCE = 0;
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	public static final int UP_LEFT = 5;
	public static final int UP_RIGHT = 6;
	public static final int DOWN_LEFT = 7;
	public static final int DOWN_RIGHT = 8;

	public String caption;
	public String src;
	public int backgroundColor;
	public int nextState;
	public int waitingTime;
	public int enteranceTime;
	public String enteranceType;
	public Image splashImage = null;

	public SplashItem(String src,int backgroundColor,String caption,int nextState,int waitingTime)
	{
		this.src=src;
		this.backgroundColor=backgroundColor;
		this.caption=caption;
		this.nextState=nextState;
		this.waitingTime=waitingTime;
		// Without entrance data, the type is null and the time is -1.
		this.enteranceType=null;
		this.enteranceTime=-1;
		this.splashImage = this.getSplashImage();
	}

	public SplashItem(String src, int backgroundColor, String caption, int nextState, int waitingTime, String enteranceType,int enteranceTime)
	{
		this.src=src;
		this.backgroundColor=backgroundColor;
		this.caption=caption;
		this.nextState=nextState;
		this.waitingTime=waitingTime;
		this.enteranceType=enteranceType;
		this.enteranceTime=enteranceTime;
		this.splashImage = this.getSplashImage();
	}

	private Image getSplashImage() {
		// A null src yields no image instead of a load call.
		return src != null ? ImageUtils.createImage(src)
				: null;
	}
}
