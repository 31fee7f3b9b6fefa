/*
 * Runs a background thread, started by the constructor, that about every second loads the tiles
 * around the viewer's current position at the current zoom level into mv.imgs. It then removes the
 * level's tiles outside that range. Each look flag widens the range by one tile in its direction.
 */
package bookmap.utils;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;

public class MapLoader implements Runnable
{
	public boolean lookRight = false;
	public boolean lookLeft = false;
	public boolean lookUp = false;
	public boolean lookDown = false;
	
	private Thread thread;
	private MapViewer mv;
	
	public MapLoader(MapViewer mv)
	{
		this.mv = mv;
		thread = new Thread(this);
		thread.start();
	}
	private void lookAhead()
	{
		int currX = (int)(mv.currX*mv.getZoomScales(mv.zoomLevel-1));
		int currY = (int)(mv.currY*mv.getZoomScales(mv.zoomLevel-1));
		int gapX = mv.imgsLevelWidthHeight[mv.zoomLevel-1][0];
		int gapY = mv.imgsLevelWidthHeight[mv.zoomLevel-1][1];
		// Tile range: with currX 1000, width 240 and gapX 256, fromX is 880/256 = 3 and countX is
		// (1120/256 - 3) + 2 = 3.
		int fromX = (currX-mv.bounds.width/2)/gapX;
		int fromY = (currY-mv.bounds.height/2)/gapY;
		int countX = ((mv.bounds.width/2+currX)/gapX-fromX)+2;
		int countY = ((mv.bounds.height/2+currY)/gapY-fromY)+2;
		if(lookRight)countX++;
		if(lookLeft)
		{
			fromX--;
			countX++;
		}
		if(lookUp)
		{
			fromY--;
			countY++;
		}
		if(lookDown)countY++;
		for(int x=0; x<countX; x++)
		{
			for(int y=0; y<countY; y++)
			{
				// Tile names use 1-based row then column.
				String addr = "L"+mv.zoomLevel+"_"+(fromY+y+1)+"_"+(fromX+x+1);
				Image img = (Image)mv.imgs.get(addr);
				if(img==null){
					try {
						img = Image.createImage("/L"+mv.zoomLevel+"/"+addr+".jpg");
						mv.imgs.put(addr, img);
					} catch (IOException e) {
						System.out.println("load error:"+addr);
					}
				}
			}
		}
		// drop cached tiles outside the visible area
		for(int x=0, xx=(int)(mv.mapWidth*mv.getZoomScales(mv.zoomLevel-1)/mv.imgsLevelWidthHeight[mv.zoomLevel-1][0]); x<xx; x++)
		{
			for(int y=0, yy=(int)(mv.mapHeight*mv.getZoomScales(mv.zoomLevel-1)/mv.imgsLevelWidthHeight[mv.zoomLevel-1][1]); y<yy; y++)
			{
				// Uses the same from and count values as the loading loop, so tiles just loaded
				// are kept.
				Rect rect = new Rect(fromX, fromY, countX, countY);
				if(!rect.inBounds(x, y))
				{
					String addr = "L"+mv.zoomLevel+"_"+(y+1)+"_"+(x+1);
					mv.imgs.remove(addr);
				}
			}
		}
		
	}
	public void run()
	{
		// Loops for as long as the thread field is non-null.
		while(thread!=null)
		{
			lookAhead();
			Animate.sleep(1000);
		}
	}
}
