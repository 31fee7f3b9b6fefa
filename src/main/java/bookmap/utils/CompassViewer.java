/*
 * Draws a circular menu at the bottom centre of the screen: a compass image, a wobbling hand, a
 * ring of icons and the title of the selected item. show slides the compass up, moveLeft and
 * moveRight spin the ring by one slot on a background thread, and hide slides it away. stopMove
 * synchronizes these through the shared forceStop and running flags. renderIcons sets selectedItem
 * to the topmost icon, and drawTitle and getSelectedIndex read it. On Android every draw is
 * recorded in MapGraphics and painted after flushGraphics posts an invalidate.
 */
package bookmap.utils;

import android.AndroidStringDecoder;

import bookmap.mapDB.InfoManager;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.font.GenericFarsiFont;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Traffic5;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.animate.Animate;
import sama.framework.utils.animate.AnimateBoundle2;
import sama.framework.utils.animate.AnimateSoft;

public class CompassViewer
{
	public static int _Exit=0;
	public static int _StartPoint=1;
	public static int _EndPoint=2;
	public static int _DeleteRoute=3;
	public static int _GroupListView=4;
	public static int _ExitPage=5;
	public static int _Settings=6;
	public static int _Detail=7;
	public static int _SendSMS=8;
private static String mnuPath="/menu";
	private final int _ComViewTag=1;
	GenericFarsiFont font=null;	private int _MaxMnuItems=9;
	
	private MapGraphics g;
	private boolean inited=false;
	private Image compassImg;
	private Image compassMinImg;
	private Image handImg;
	private Image[] icons;
	private int selectedItem;
	private boolean forceStop;
	private boolean running;
	private float selectedIndex;
	private MapViewer mapViewer;
	private int w;
	private int h;
	public CompassViewer(MapGraphics g,MapViewer mapViewer)
	{
		// The ids are static, so this remap persists for later instances and for every reader. Ids
		// set to -1 match no icon index from 0 to 3.
		if(InfoManager._MapType==2)
		{
			_StartPoint=-1;
			_EndPoint=-1;
			_DeleteRoute=-1;
			_GroupListView=1;
			_ExitPage=2;
			_Settings=-1;
			_Detail=3;
			_SendSMS=-1;
			_MaxMnuItems=4;
			mnuPath="/menu6";
		}
		this.g=g;
		this.mapViewer=mapViewer;
		if(Config.Scale==2)
			font=Homa14.getInstance();
		else
		font = Traffic5.getInstance();
		// mnuPath is static, so the endsWith check stops a second construction from producing a
		// path ending in /2/2.
		if(Config.Scale==2 && !mnuPath.endsWith("/2"))
			mnuPath+="/2";
		w = AppViewer.getPortletWidth();
		h = AppViewer.getPortletFullHeight();
		compassMinImg = ImageUtils.createImage(mnuPath+"/co2.bin");
		// Scales the small compass to half the screen width. Example: w 480 and an image 120 wide
		// give a factor of 2.0, so the result is 240 wide.
		if(Application.isAndroid)
		{
			int w = this.w / 2;
			int ih = compassMinImg.getWidth();
			float dd = (float)w / ih;
			compassMinImg = ImageUtils.resizeBitmap(compassMinImg,  dd);
		}
	}
	private void drawTitle()
	{
		// Each row is an encoded glyph sequence for one menu item, indexed by selectedItem.
		short[][] items;
		if(InfoManager._MapType==0)
		{
			items = new short[][]{
				{169, 67, 114, 130, 169, 93},
				{119, 130, 65, 101, -2, 71, 122, 48, 130}, 
				{161, 168, 49, 168, 69, -2, 71, 122, 48, 130},
				{141, 132, 93, -2, 71, 122, 48, 130}, 
				{149, 122, 156, 148, 64},
				{137, 130, 65, 151},
				{67, 70, 168, 49, 120, -2, 67, 86, 168, 109},
				{149, 128, 45, 48, 168, 159, -2, 71, 82, 168, 69},
				{169, 131, 123, 168, 77,	-2, 71, 82, 168, 69},
			};
		}
		else
		{
			items = new short[][]{
				{169, 67, 114, 130, 169, 93},
				{75, 168, 53, 60, -2, 59, 168},
				{137, 130, 65, 151},
				{149, 128, 45, 48, 168, 159, -2, 71, 82, 168, 69},
				{67, 70, 168, 49, 120, -2, 67, 86, 168, 109},
				{169, 131, 123, 168, 77,	-2, 71, 82, 168, 69},
			};				
		}
		
		int ih = compassImg.getHeight();
		// The title sits at h minus the compass height, centred at w/2. On Android, already
		// painted texts are cleared first and the text size is w/25.
		if(Application.isAndroid){
			g.clearText();
			g.drawString(w>>1, h-ih, AndroidStringDecoder.decodeString(items[selectedItem]).toString(), w/25);
		}else
			font.drawStringAlignCenter(g.getGraphics(), h-ih, w>>1, items[selectedItem]);
	}
	public void renderMin()
	{
		int x = w>>1;
		// The Android MapGraphics ignores the anchor, so x is shifted by half the width here. On
		// other platforms, anchor 17 (HCENTER|TOP) centres the image.
		if(Application.isAndroid)
			x-=compassMinImg.getWidth()/2;
		g.drawImage(compassMinImg, x,h-15, 17);
	}
	public void show()
	{
		if(!inited)
		{
			initImages();
			inited=true;
		}
		// Each frame draws the compass at y minus a.i, and the final draw uses y minus a.max.
		Animate a = new Animate(300, compassImg.getHeight()-15);
		int x = w>>1;
		if(Application.isAndroid)
			x-=compassImg.getWidth()/2;
		int y = h-15;
		while(a.progress)
		{
			a.run();
			Animate.sleep(10);		
			g.drawImage(compassImg,x,y-a.i , 17);
			flushGraphics();
		}
		g.drawImage(compassImg,x,y-a.max , 17);		
		drawHand(0);
		drawTitle();
		// Degrees between icons. Example: 9 icons give 40, so selectedIndex 2 starts the ring at
		// 80.
		float skip = (float)360/icons.length;
		renderIcons((int)(selectedIndex*skip));
		flushGraphics();
	}

	private void initImages()
	{
		// Android icons are scaled to w/12 wide (40 px when w is 480). The hand is scaled to half
		// the width and the compass to w/1.5 truncated (320 px when w is 480).
		int w = this.w/12;
		icons = new Image[_MaxMnuItems];
		for (int i = 0; i < _MaxMnuItems; i++)
		{
			icons[i]=ImageUtils.createImage(mnuPath+"/"+i+".bin");
			if(Application.isAndroid)
			{
				int ih = icons[i].getWidth();
				float dd = (float)w / ih;
				icons[i] = ImageUtils.resizeBitmap(icons[i],  dd);
			}
		}
		compassImg = ImageUtils.createImage(mnuPath+"/com.bin");
		handImg = ImageUtils.createImage(mnuPath+"/ha.bin");
		if(Application.isAndroid)
		{
			int ih = handImg.getWidth();
			float dd = (float)(this.w>>1) / ih;
			handImg = ImageUtils.resizeBitmap(handImg,  dd);
			ih = compassImg.getWidth();
			dd = (float)((int)((float)this.w/1.5)) / ih;
			compassImg = ImageUtils.resizeBitmap(compassImg,  dd);
		}
	}
	private void drawHand(int degree)
	{
		// handImg is a strip of frames, each wid by hig. Adding 6 maps degrees -6..6 to frames
		// 0..12. Example: degree 0 selects frame 6 at x 240 at scale 1.
		degree+=6;
		double wid = 40.;
		double hig = 80.;
		if(Config.Scale==2)
		{
			wid*=1.5;
			hig*=1.5;
		}
		// The frame is centred horizontally with its bottom at h, using anchor 20 (LEFT|TOP).
		g.drawRegion(handImg, (int)(degree*wid), 0, (int)wid, (int)hig, 0, (w>>1)-(int)(wid/2.), h-(int)hig, 20);
           
	}
	private void flushGraphics()
	{
		if(Application.isAndroid)
			g.postInvalid();
		else
			AppViewer.flushPortletGraphics();
	}

	public void hide()
	{
		if(!inited)
			return;
		// Stops any spin thread first, so that it does not draw while the compass slides out.
		stopMove();
		AnimateSoft a = new AnimateSoft(compassImg.getHeight()-15);
		int x = w>>1;
		if(Application.isAndroid)
			x-=compassImg.getWidth()/2;
		int y = h-15;
		while(a.progress)
		{
			a.run();
			Animate.sleep(10);	
			// Each frame redraws the map, then swaps the tagged compass entry for a new one, so
			// only one compass copy stays recorded.
			int h = a.max - a.i;
			mapViewer.render(g.getGraphics());
			g.clearTaged(_ComViewTag);
			g.drawImage(compassImg,x,y-h , 17);
			g.setLastTag(_ComViewTag);
			flushGraphics();
		}
		mapViewer.render(g.getGraphics());
		g.clearTaged(_ComViewTag);
		g.drawImage(compassImg,x,y , 17);	
		g.setLastTag(_ComViewTag);
		flushGraphics();
	}

	private void renderIcons(int startAngle)
	{
		// Subtracting 90 puts angle 0 at the top, because sin(-90°) is -1. Example: with 9 icons
		// and start 0, icon 0 sits at -90° and icon 1 at -50°.
		startAngle-=90;
		float skip = (float)360/icons.length;
		int x = w>>1;
		int y = h-15;
		int radius = 80;
		// The compound assignment truncates: 80 × 1.5625 gives 125.
		if(Config.Scale==2)
			radius*=1.5625;
		if(Application.isAndroid)
		{
			radius = compassImg.getHeight() - icons[0].getWidth()-compassImg.getHeight()/15;
		}
		int minY = Integer.MAX_VALUE;
		for (int i = 0; i < icons.length; i++)
		{
			int x1 = x+(int)(radius*Math.cos((startAngle+ i*skip)*3.14/180));
			int y1 = y+(int)(radius*Math.sin((startAngle+ i*skip)*3.14/180));
			if(Application.isAndroid)
			{
				x1-=icons[i].getWidth()/2;
				y1-=icons[i].getHeight()/2;
			}
			// the topmost icon is the selected one
			if(minY>y1)
			{
				minY = y1;
				selectedItem = i;
			}
			g.drawImage(icons[i], x1, y1, 3);
			// Tagging each icon lets clearTaged remove it before the next frame.
			g.setLastTag(_ComViewTag);
		}
	}
	public void moveLeft()
	{
		if(!inited)
			return;
		// running is set before the thread starts, so a stopMove that follows at once waits for
		// this thread.
		stopMove();
		running = true;
		new Thread(new MoveLeftThread()).start();
	}
	public void moveRight()
	{
		if(!inited)
			return;
		stopMove();
		running = true;
		new Thread(new MoveRightThread()).start();
	}
	/**
	 * Signals any spin thread and busy-waits until it clears running. It returns at once when no
	 * spin is active.
	 */
	void stopMove()
	{
		forceStop=true;
		while(running)
			Animate.sleep(10);
		forceStop=false;
	}
	/**
	 * Returns the topmost icon found by renderIcons, not the float rotation counter selectedIndex.
	 */
	public float getSelectedIndex()
	{
		return selectedItem;
	}
	 
	private class MoveLeftThread implements Runnable, Animate.AnimateWaitor
	{
		public void run()
		{
			if(!inited)
				return;
			float skip = (float)360/icons.length;
			int domain = 6;
			int timeElapse = 150;
			// The hand swings with amplitude handIndex. Each finished swing flips direction, every
			// second flip lowers the amplitude by one, and at 0 the hand is drawn centred.
			int handIndex = domain;
			int handMove = 1;
			Animate hand = new Animate(timeElapse, handIndex);	
			AnimateBoundle2 a = new AnimateBoundle2(300, (int)skip,10);
			int x = w>>1;
			if(Application.isAndroid)
				x-=compassImg.getWidth()/2;
			while(a.progress)
			{
				a.run();
				Animate.sleep(10,this);	
				hand.run();
				if(!hand.progress&&handIndex>0)
				{
					hand = new Animate(timeElapse, handIndex);
					handMove*=-1;
					if(handMove>0)
						handIndex--;
				}
				// On a forced stop the ring jumps to its end position and the counter still
				// advances, so the next spin starts from a whole slot.
				if(forceStop)
				{
					g.clearTaged(_ComViewTag);
					g.drawImage(compassImg, x, h-compassImg.getHeight(), 17); 
					renderIcons((int)(selectedIndex*skip+a.max));
					g.setLastTag(_ComViewTag);		
					flushGraphics();
					selectedIndex++;
					running = false;
					return;
				}
				g.clearTaged(_ComViewTag);
				g.drawImage(compassImg, x, h-compassImg.getHeight(), 17); 
				g.setLastTag(_ComViewTag);
				if(handIndex==0)
					drawHand(0);
				else
					drawHand((hand.i - handIndex/2)*handMove);
				renderIcons((int)(selectedIndex*skip+a.i));
				drawTitle();
				flushGraphics();
			}
			g.clearTaged(_ComViewTag);
			g.drawImage(compassImg, x, h-compassImg.getHeight(), 17);
			g.setLastTag(_ComViewTag);
			renderIcons((int)(selectedIndex*skip+a.max));
			drawTitle();
			flushGraphics();
			// Advancing selectedIndex makes the next spin start from the slot just reached.
			selectedIndex++;
			running = false;			
		}
		/**
		 * Lets Animate.sleep, which receives this waitor, read forceStop.
		 */
		public boolean getForceStopState()
		{
			return forceStop;
		}
	}
	private class MoveRightThread implements Runnable, Animate.AnimateWaitor
	{
		public void run()
		{
			if(!inited)
				return;
			float skip = (float)360/icons.length;
			AnimateBoundle2 a = new AnimateBoundle2(300, (int)skip,10);		
			int domain = 6;
			int timeElapse = 150;
			int handMove = 1;
			int handIndex = domain;
			Animate hand = new Animate(timeElapse, handIndex);
			int x = w>>1;
			if(Application.isAndroid)
				x-=compassImg.getWidth()/2;
			while(a.progress)
			{
				a.run();
				hand.run();
				if(!hand.progress&&handIndex>0)
				{
					hand = new Animate(timeElapse, handIndex);
					handMove*=-1;
					if(handMove>0)
						handIndex--;
				}
				Animate.sleep(10,this);
				if(forceStop)
				{
					g.clearTaged(_ComViewTag);
					g.drawImage(compassImg, x, h-compassImg.getHeight(), 17);
					g.setLastTag(_ComViewTag);
					// Mirrors the left spin: rotation is subtracted and selectedIndex goes down.
					renderIcons((int)(selectedIndex*skip-a.max));
					flushGraphics();
					selectedIndex--;
					running = false;
					return;
				}
				g.clearTaged(_ComViewTag);
				g.drawImage(compassImg, x, h-compassImg.getHeight(), 17);
				g.setLastTag(_ComViewTag);
				if(handIndex==0)
					drawHand(0);
				else
					drawHand((hand.i - handIndex/2)*handMove);
				renderIcons((int)(selectedIndex*skip-a.i));
				drawTitle();
				flushGraphics();
			}
			g.clearTaged(_ComViewTag);
			g.drawImage(compassImg, x, h-compassImg.getHeight(), 17);
			g.setLastTag(_ComViewTag);
			renderIcons((int)(selectedIndex*skip-a.max));
			drawTitle();
			flushGraphics();
			selectedIndex--;
			running = false;
		}
		public boolean getForceStopState()
		{
			return forceStop;
		}
	}
}
