/*
 * Shows a tiled map in a screen rectangle, scrolls it on a background thread, and draws point
 * flags, a detail popup and route lines. Map tiles for the current zoom level are loaded from
 * resource files into the imgs cache, and tiles outside the view are evicted. Input methods such
 * as moveDir and gotoPoint only set the target coordinates moveX/moveY. The thread started by
 * start() steps currX/currY toward that target and calls render, which draws tiles, then flags,
 * cursor and controls. A flag under the view centre becomes selectedPoint, and its popup appears
 * when motion stops; setStartPoint followed by setEndPoint computes and shows a route.
 */
package bookmap.utils;

import bookmap.mapDB.ColorManager;
import bookmap.mapDB.GroupsItem;
import bookmap.mapDB.InfoManager;
import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;
import bookmap.mapDB.ZoomsItem;
import bookmap.mapDraw.MPoint;
import bookmap.mapDraw.MapLine;
import bookmap.mapDraw.MapPoint;
import bookmap.roating.Dijkstra;

import exir.pageManager.ExirMapPage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.font.GenericFarsiFont;
import sama.framework.font.alpha.Homa12;
import sama.framework.font.alpha.Homa14;
import sama.framework.graphics.Color;
import sama.framework.graphics.ImageUtils;
import sama.framework.graphics.RegionSaver;
import sama.framework.graphics.ThemeManager;
import sama.framework.utils.Rect;
import sama.framework.utils.animate.Animate;
import sama.framework.utils.string.StringUtils;

public class MapViewer implements Runnable
{
	/**
	 * True only while run() is executing; stopThread busy-waits on it so the movement loop has
	 * really ended before zoom changes touch the tile cache.
	 */
	private boolean running;

	/**
	 * Set by gotoPoint(PointsItem) to shrink the selection radius in renderFlag from stepXY to 5,
	 * so only the target point gets selected; it is cleared when motion ends with a popup.
	 */
	private boolean _GotoForce;
	
	/**
	 * Target position in unscaled map coordinates; 0 on an axis means no movement is pending
	 * there, so a target of exactly 0 cannot be requested.
	 */
	public int moveX;
	public int moveY;

	/**
	 * Real pixel size of the current zoom level, refreshed by setMapBound and used to scale the
	 * minimap in showPointInfo.
	 */
	public int mapWidth;
	public int mapHeight;
	public PointsItem startPoint;
	public PointsItem endPoint;
	
	/**
	 * One-based level; level n reads entry n-1 of the zoom list, imgsLevelWidthHeight and
	 * zoomLevelImgs.
	 */
	public int zoomLevel = 1;
	/**
	 * Tile width and height in pixels per zoom level; all levels use 256x256 tiles.
	 */
	public int[][] imgsLevelWidthHeight = { { 256, 256 },
			{ 256, 256 }, { 256, 256 }, { 256, 256 } };
	private static final int _WImgPadding = 0;
	private static final int _HImgPadding = 0;

	private Image mImg;
	private Image frontBack;
	private Image frontRight;
	private Image frontMidle;
	private Image frontScroll;
	private Image ballImg;
	private Image cursorImg;
	
	private Image leftImg;
	private Image rightImg;
	private Image topImg;
	private Image bottomImg;
	
	private Image selectImg;
	private Image blurImg;
	private Image doorPointIcon;
	private Image zarihIcon;
	public boolean showDetail = false;
	public boolean showDetailProgress = false;
	private Thread thread = null;
	private Hashtable groupsIcons;

	/**
	 * Map units moved per arrow press, and the base selection radius in renderFlag (two thirds of
	 * it, 26).
	 */
	private int stepXY = 40;

	private Image[] zoomLevelImgs = new Image[4];
	/**
	 * Route as built by getShortestPathTo: end point first, start point last.
	 */
	private Vector roatPath = new Vector();
	
	private int linesType = 0;
	private int roatType = 0;
	private MapGraphics graphics;
	public int phoneWidth;
	public int phoneHeight;

	public Rect bounds;
	private int bGColor;
	private final InfoManager _InfoManager;
	private int _maxW;
	private int _maxH;
	/**
	 * View centre in unscaled map units; multiplying by getZoomScale() gives the pixel position
	 * within the current level.
	 */
	public int currX;
	public int currY;

	/**
	 * Centre at the last render, which lets render(null) skip redrawing when the view has not
	 * moved.
	 */
	private int lastRenderX;
	private int lastRenderY;

	/**
	 * Tile cache keyed "L<zoom>_<row>_<col>", with one-based row and column.
	 */
	public Hashtable imgs;
	/**
	 * Bit flags that moveDir tests with &, so a diagonal move can combine them.
	 */
	public static final int UP = 0x001;
	public static final int DOWN = 0x002;
	public static final int LEFT = 0x004;
	public static final int RIGHT = 0x008;
	
	public static final int _RoatType_Graphic = 0;
	public static final int _RoatType_Text = 1;
	/**
	 * Either a PointsItem or the InfoManager itself, which stands for the centre point; getClass()
	 * checks elsewhere tell the two apart.
	 */
	private Object selectedPoint;
	
	private boolean showMenu;
	private CompassViewer cviewer;
	/**
	 * Screen position of the last selected flag, used to place the popup and to hit-test it in
	 * detailPressed.
	 */
	private int resultX;
	private int resultY;
	

	/**
	 * The order matters: setMapBound needs zoomLevel, initImages needs imgs and currX/currY, and
	 * the movement thread starts only once everything is loaded. cviewer exists only off Android,
	 * and every use of it is guarded by the same check.
	 */
	public MapViewer(MapGraphics g, Rect bounds, InfoManager _InfoManager)
	{
		graphics = g;
		this.phoneWidth = bounds.width;
		this.phoneHeight = bounds.height;
		
		this.bounds = bounds;
		bGColor = ColorManager.getInstance().getBGColor();

		this._InfoManager = _InfoManager;
		_maxW = _InfoManager._ZoomsManager._MaxWidth;
		_maxH = _InfoManager._ZoomsManager._MaxHeigth;

		
		// With Config.Scale 2 the viewer opens at zoom level 3; otherwise it opens at level 1.
		if (Config.Scale == 2)
		{
			zoomLevel = 3;
		} else
		{
			zoomLevel = 1;
		}
		setMapBound();

		initBlurImg();

		// The initial centre is (phoneWidth, phoneHeight) in map units, not the map origin.
		currX = phoneWidth;
		currY = phoneHeight;
		
		lastRenderX = 0;
		lastRenderY = 0;
		imgs = new Hashtable();
		
		if (!Application.isAndroid)
		{
			cviewer = new CompassViewer(g, this);
		}
		
		loadImages();
		initImages();

		start();
	}
	
	/**
	 * Follows previous links from target until one is null, so the vector starts at target and
	 * ends at the first node without a predecessor; a target with no predecessor gives a
	 * one-element path.
	 */
	public static Vector getShortestPathTo(PointsItem target)
	{
		Vector path = new Vector();
		for (PointsItem pointsItem = target; pointsItem != null; pointsItem = pointsItem.previous)
		{
			path.addElement (pointsItem);
		}
		return path;
	}	

	/**
	 * Copies the real size of zoom entry zoomLevel-1; it must run after every zoomLevel change.
	 */
	private void setMapBound()
	{
		ZoomsItem ziTemp = (ZoomsItem) _InfoManager._ZoomsManager.lstZoomsItem
				.elementAt(zoomLevel - 1);
		mapWidth = ziTemp._RealWidth;
		mapHeight = ziTemp._RealHeigth;
	}

	/**
	 * Creates the 295x256 placeholder drawn for missing tiles; it is built once and then reused.
	 */
	private void initBlurImg()
	{
		if (blurImg == null)
		{
			blurImg = ImageUtils.createImage(295, 256, -1);
		}
	}

	/**
	 * Resource paths drop the "/mb" prefix on Android. On Android the controls are scaled to the
	 * shorter screen side: a tenth for the scroll bar, zoom badges and ball, an eighth for the
	 * arrows, a quarter for the middle piece, and two thirds for the popup. For example, on
	 * 480x800 the badges become 48 px wide and the popup 320 px, because /= 1.5 on an int
	 * truncates.
	 */
	public void loadImages()
	{
		if (_InfoManager._HasDoorsIcon)
		{
			String path = "/mb/ps/im/d.bin";
			if (Application.isAndroid)
			{
				path = "/ps/im/d.bin";
			}
			doorPointIcon = ImageUtils.createImage(path);
		}
		if (_InfoManager._HasZarihIcon)
		{
			String path = "/mb/ps/im/z.bin";
			if (Application.isAndroid)
			{
				path = "/ps/im/z.bin";
			}
			zarihIcon = ImageUtils.createImage(path);
		}
		
		mImg = ImageUtils.createImage("/map/modal.png");
		cursorImg = ImageUtils.createImage("/map/cursor.png");
		frontBack = ImageUtils.createImage("/map/frontBack.png");
		frontRight = ImageUtils.createImage("/map/frontRight.png");
		frontMidle = ImageUtils.createImage("/map/frontMidle.png");
		frontScroll = ImageUtils.createImage("/map/frontScroll.png");
		ballImg = ImageUtils.createImage("/map/ball.png");
		
		zoomLevelImgs[0] = ImageUtils.createImage("/map/1x.png");
		zoomLevelImgs[1] = ImageUtils.createImage("/map/2x.png");
		zoomLevelImgs[2] = ImageUtils.createImage("/map/3x.png");
		zoomLevelImgs[3] = ImageUtils.createImage("/map/4x.png");
		
		selectImg = ImageUtils.createImage("/map/select2.png");
		leftImg = ImageUtils.createImage("/map/left.png");
		rightImg = ImageUtils.createImage("/map/right.png");
		topImg = ImageUtils.createImage("/map/top.png");
		bottomImg = ImageUtils.createImage("/map/down.png");
		
		if (Application.isAndroid)
		{
			int layoutWidth = phoneWidth < phoneHeight ? phoneWidth : phoneHeight;
			layoutWidth /= 10;
			
			float ratio = (float)layoutWidth / frontScroll.getWidth();
			frontScroll = ImageUtils.resizeBitmap(frontScroll, ratio);
			
			// One ratio, taken from the first badge, is applied to all four badges so they keep
			// the same relative size; the arrows below likewise share leftImg's ratio.
			ratio = (float)layoutWidth / zoomLevelImgs[0].getWidth();
			zoomLevelImgs[0] = ImageUtils.resizeBitmap(zoomLevelImgs[0], ratio);
			zoomLevelImgs[1] = ImageUtils.resizeBitmap(zoomLevelImgs[1], ratio);
			zoomLevelImgs[2] = ImageUtils.resizeBitmap(zoomLevelImgs[2], ratio);
			zoomLevelImgs[3] = ImageUtils.resizeBitmap(zoomLevelImgs[3], ratio);
			
			ratio = (float)layoutWidth / ballImg.getWidth();
			ballImg = ImageUtils.resizeBitmap(ballImg, ratio);
			
			layoutWidth = phoneWidth < phoneHeight ? phoneWidth : phoneHeight;
			layoutWidth /= 8;
			
			ratio = (float)layoutWidth / leftImg.getWidth();
			leftImg = ImageUtils.resizeBitmap(leftImg, ratio);
			rightImg = ImageUtils.resizeBitmap(rightImg, ratio);
			topImg = ImageUtils.resizeBitmap(topImg, ratio);
			bottomImg = ImageUtils.resizeBitmap(bottomImg, ratio);
			
			layoutWidth = phoneWidth < phoneHeight ? phoneWidth : phoneHeight;
			layoutWidth /= 4;

			ratio = (float)layoutWidth / frontMidle.getWidth();
			frontMidle = ImageUtils.resizeBitmap(frontMidle, ratio);
			
			layoutWidth = phoneWidth < phoneHeight ? phoneWidth : phoneHeight;
			layoutWidth /= 1.5;

			ratio = (float)layoutWidth / mImg.getWidth();
			mImg = ImageUtils.resizeBitmap(mImg, ratio);
		}
		
		groupsIcons = new Hashtable();
		
		initGroupsIcon();
	}
	
	/**
	 * Gives the scroll bar image's size as a rectangle anchored at the origin.
	 */
	public Rect getFrontScrollRect()
	{
		return new Rect(0, 0, frontScroll.getWidth(), frontScroll.getHeight());
	}
	
	/**
	 * For each group, tries an icon file named by the group id and falls back to
	 * groupItem.getIcon(); renderFlag looks these up by Integer group id.
	 */
	private void initGroupsIcon()
	{
		Vector groupsItems = _InfoManager._GroupsManager.getItems();
		if (groupsItems != null)
		{
			for (int i = 0; i < groupsItems.size(); i++)
			{
				GroupsItem groupItem = (GroupsItem) groupsItems.elementAt(i);
				String imgPath = "/mb/ps/i/"+groupItem._MapGroupID+".bin";
				if (Application.isAndroid)
				{
					imgPath = "/ps/i/"+groupItem._MapGroupID+".bin";
				}
				Image img = ImageUtils.createImage(imgPath);
				if (img == null)
				{
					img = groupItem.getIcon();
				}
				groupsIcons.put(new Integer(groupItem._MapGroupID), img);
			}
		}
	}

	/**
	 * Collects garbage before and after the tile refresh so that evicted tiles are freed before
	 * new ones load and after loading.
	 */
	public void initImages()
	{
		System.gc();

		initIImages();
		System.gc();
	}

	/**
	 * Finds the tile grid under the view, evicts cached tiles outside it, and loads the missing
	 * ones. For example, with scale 1, currX 480, width 240 and 256 px tiles: fromX =
	 * (480-120)/256 = 1 and countX = 240/256+2 = 2, giving one-based columns 2 and 3. The count is
	 * clamped to the level's colCount/rowCount.
	 */
	private void initIImages()
	{
		double sc = getZoomScale();

		int currX = (int) (this.currX * sc);
		int currY = (int) (this.currY * sc);

		int gapX = imgsLevelWidthHeight[zoomLevel - 1][0];
		int gapY = imgsLevelWidthHeight[zoomLevel - 1][1];

		int fromX = (currX - bounds.width / 2) / gapX;
		int fromY = (currY - bounds.height / 2) / gapY;

		int countX = bounds.width / gapX + 2;
		int countY = bounds.height / gapY + 2;

		int maxXCount = ((ZoomsItem) _InfoManager._ZoomsManager.lstZoomsItem
				.elementAt(zoomLevel - 1)).colCount;
		int maxYCount = ((ZoomsItem) _InfoManager._ZoomsManager.lstZoomsItem
				.elementAt(zoomLevel - 1)).rowCount;

		if (countX + fromX > maxXCount)
		{
			countX = maxXCount - fromX;
		}

		if (countY + fromY > maxYCount)
		{
			countY = maxYCount - fromY;
		}

		Vector vExists = new Vector();
		Vector vExists2 = new Vector();
		for (int x = 0; x < countX; x++)
		{
			for (int y = 0; y < countY; y++)
			{
				// The cache key carries the zoom level; the matching file name in vExists2 uses
				// only "row_col", because the level is already part of the directory.
				String addr = "L" + zoomLevel + "_" + (fromY + y + 1) + "_"
						+ (fromX + x + 1);
				vExists.addElement(addr);

				String addr2 = (fromY + y + 1) + "_" + (fromX + x + 1);
				vExists2.addElement(addr2);
			}
		}

		boolean removed = false;
		int size = vExists.size();
		// Each key not in the wanted set is removed, so the cache only ever holds tiles around the
		// current view.
		Enumeration en = imgs.keys();
		while (en.hasMoreElements())
		{
			String key = (String) en.nextElement();
			boolean exists = false;
			for (int i = 0; i < size; i++)
			{
				String exName = (String) vExists.elementAt(i);
				if (key.trim().compareTo(exName.trim()) == 0)
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				try
				{
					imgs.remove(key);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				removed = true;
			}
		}

		if (removed)
		{
			System.gc();
		}

		// Tiles whose file cannot be loaded are simply not cached; render then draws the blur
		// placeholder in their place.
		for (int i = 0; i < size; i++)
		{
			String addr = (String) vExists.elementAt(i);
			Image img = (Image) imgs.get(addr);
			if (img == null)
			{
				String addr2 = (String) vExists2.elementAt(i);

				String fileName = "/mb/ps/f/L" + zoomLevel + "/" + addr2
						+ ".bin";
				if (Application.isAndroid)
				{
					fileName = "/ps/f/L" + zoomLevel + "/" + addr2
							+ ".bin";
				}
				img = ImageUtils.createImage(fileName);

				if (img != null)
				{
					imgs.put(addr, img);
				}
			}
		}
	}

	/**
	 * Returns the current level's scale factor from the zoom list; it converts map units to level
	 * pixels.
	 */
	public double getZoomScale()
	{
		return getZoomScales(zoomLevel - 1);
	}

	public double getZoomScales(int i)
	{
		ZoomsItem zi = (ZoomsItem) _InfoManager._ZoomsManager.lstZoomsItem
				.elementAt(i);
		return zi._ZoomScale;
	}

	public void render(Graphics g)
	{
		render(g, true);
	}

	/**
	 * A null g means drawing into the MapGraphics buffer, and that path is skipped when the centre
	 * has not moved since the last render. renderSign false draws only tiles, without flags or
	 * controls.
	 */
	public void render(Graphics g, boolean renderSign)
	{
		if (lastRenderX == this.currX && lastRenderY == this.currY
				&& g == null)
		{
			return;
		}

		if (g == null)
		{
			g = graphics.getGraphics();
		}

		double sc = getZoomScale();
		g.setColor(bGColor);
		g.fillRect(0, 0, phoneWidth, phoneHeight);
		int currX = (int) (this.currX * sc);
		int currY = (int) (this.currY * sc);
		int mxW = (int) (_maxW * sc);
		int mxH = (int) (_maxH * sc);
		
		// Tiles are reloaded only when no motion is pending, so animation frames reuse the cache
		// instead of reading files every step.
		if (moveX == 0 && moveY == 0)
		{
			initImages();
		}

		int gapX = imgsLevelWidthHeight[zoomLevel - 1][0];
		int gapY = imgsLevelWidthHeight[zoomLevel - 1][1];

		int bw_2 = bounds.width / 2;
		int bh_2 = bounds.height / 2;

		int fromX = (currX - bw_2) / gapX;
		int fromY = (currY - bh_2) / gapY;
		// The count comes from the right edge plus two, so a partly visible tile on either side is
		// covered. Unlike initIImages it is not clamped; tiles beyond the map are simply missing
		// from the cache.
		int countX = ((currX + bw_2) / gapX) - (fromX) + 2;
		int countY = ((currY + bh_2) / gapY) - (fromY) + 2;

		// xPad is how far the view's left edge sits inside its first tile. For example, a scaled
		// centre of 500 and half-width 120 give a left edge of 380, fromX 1 and xPad 124, so that
		// tile is drawn 124 px left of bounds.x.
		int xPad = (currX - bw_2) % gapX;
		int yPad = (currY - bh_2) % gapY;

		for (int x = 0; x < countX; x++)
		{
			for (int y = 0; y < countY; y++)
			{
				String addr = "L" + zoomLevel + "_" + (fromY + y + 1) + "_"
						+ (fromX + x + 1);
				Image img = (Image) imgs.get(addr);

				int x1 = bounds.x + x * gapX - xPad;
				int y1 = bounds.y + y * gapY - yPad;
				if (img != null)
				{
					g.drawImage(img, x1, y1, 20);
				} else
				{
					// placeholder tile for missing images inside the map area
					int xStart = currX - bw_2;
					int yStart = currY - bh_2;
					// The placeholder is drawn only inside the scaled map extent, so the area past
					// the map's right or bottom edge keeps the background colour.
					if ((x1 + xStart) < mxW && (y1 + yStart) < mxH)
					{
						g.drawImage(blurImg, x1, y1, 20);
					}
				}
			}
		}

		if (renderSign)
		{
			renderFront(g);
		}
		lastRenderX = this.currX;
		lastRenderY = this.currY;
	}

	/**
	 * Draws layers from bottom to top: route, flags, control chrome, zoom badge, the zoom ball on
	 * the scroll bar, the centre cursor, then the direction arrows off Android.
	 */
	private void renderFront(Graphics g)
	{
		boolean inDetailRegion = false;
		int bh;
		int bally;
		
		//render pass roatLines
		renderroateLines(g);
		
		//render flags
		inDetailRegion = renderFlags(g, inDetailRegion);

		drawFront();
		
		int h, w;
		g.drawImage(zoomLevelImgs[zoomLevel-1], 0, 0, 20);
		h = frontScroll.getHeight();
		// The ball's y position encodes the zoom level within the scroll bar: bh is a seventh of
		// its height. For example, a height of 140 gives bh 20 and level 1 at 140-35 = 105, level
		// 2 at 70, and level 3 at 20 plus the badge height; level 4 uses a fixed offset.
		bh = (int)((float)h / (float)7);
		switch (zoomLevel)
		{
		case 1:
			bally = h-(int)((float)bh*1.75);
			g.drawImage(ballImg, 1, bally, 20);
			break;
		case 2:
			bally = h/2;
			g.drawImage(ballImg, 1, bally, 20);
			break;
		case 3:
			bally = bh+zoomLevelImgs[0].getHeight();
			g.drawImage(ballImg, 1, bally, 20);
			break;
		case 4:
			bally = 83;
			g.drawImage(ballImg, 1, bally, 20);
			break;
		}

		int x1;
		int y1;

		w = bounds.width/2;
		h = bounds.height/2;
		x1 = bounds.x + w - cursorImg.getWidth()/2;
		y1 = bounds.y + h - cursorImg.getHeight()/2;
		
		// The cursor is hidden while a flag lies under the centre or a popup is showing, so it
		// does not cover the selection marker.
		if (!inDetailRegion && !showDetail)
		{
			g.drawImage(cursorImg, x1, y1, 20);
		}
		if (!Application.isAndroid)
		{
			renderCursor(g, w);
		}
	}

	/**
	 * Draws at most one arrow showing the current direction of motion, testing horizontal before
	 * vertical; left means the target is less than the current position. Fixed pixel offsets
	 * replace the image-based ones off Android. The compass miniature is drawn only while its menu
	 * is closed.
	 */
	private void renderCursor(Graphics g, int w)
	{
		boolean rendered = false;
		int x1;
		int y1 = bounds.height - frontMidle.getHeight();
		if (!Application.isAndroid)
		{
			y1 = bounds.height - 60;
		}
		
		if (!rendered && moveX > 0 && moveX < currX)
		{
			x1 = w - frontMidle.getWidth()/2;
			if (!Application.isAndroid)
			{
				x1 = w - 38;
			}
			g.drawImage(leftImg, x1, y1, 20);
			rendered = true;
		}
		if (!rendered && moveX > 0 && moveX > currX)
		{
			g.drawImage(rightImg, w, y1, 20);
			rendered = true;
		}
		
		x1 = w - frontMidle.getWidth()/2;
		if (!Application.isAndroid)
		{
			x1 = w-29;
		}
		if (!rendered && moveY > 0 && moveY < currY)
		{
			y1 = bounds.height - frontMidle.getHeight();
			if (!Application.isAndroid)
			{
				y1 = bounds.height - 70;
			}
			g.drawImage(topImg, x1, y1, 20);
			rendered = true;
		}
		if (!rendered && moveY > 0 && moveY > currY)
		{
			y1 = bounds.height - bottomImg.getHeight();
			if (!Application.isAndroid)
			{
				y1 = bounds.height - 32;
			}
			g.drawImage(bottomImg, x1, y1, 20);
		}

		if (!showMenu)
		{
			cviewer.renderMin();
		}
	}

	/**
	 * Draws the scroll bar under the first zoom badge. Off Android it also builds the bottom bar:
	 * a themed strip up to just left of centre, the middle image raised 32 px, then a second
	 * themed strip out to the right edge.
	 */
	private void drawFront()
	{
		graphics.drawImage(frontScroll, 0, zoomLevelImgs[0].getHeight(), 0);
		
		if (!Application.isAndroid)
		{
			int top = bounds.height - frontBack.getHeight();

			int frontMidleW = frontMidle.getWidth();
			int left = 0;
			int right = bounds.width / 2 - frontMidleW / 2;
			int leftPad = 31;
			int rightPad = 40;

			ThemeManager.renderHorizontalTheme(graphics.getGraphics(), top,
					left, right, frontBack, leftPad, rightPad);
			left = right;

			int t = top - 32;
			if (Application.isAndroid)
			{
				t = bounds.height - frontMidle.getHeight();
			}
			graphics.drawImage(frontMidle, left, t, 0);

			left += frontMidleW;

			leftPad = 60;

			ThemeManager.renderHorizontalTheme(graphics.getGraphics(), top,
					left, bounds.width, frontRight, leftPad, 0);
		}
	}

	/**
	 * Draws every point whose group is shown at this zoom, except line-type points, and selects at
	 * most one: after the first hit pointSelectedCount becomes 1, and renderFlag then refuses
	 * further selections. With map type 0 the centre point is also drawn, and it overrides
	 * selectedPoint if it lies under the view centre. Returns whether anything lies under the
	 * centre.
	 */
	private boolean renderFlags(Graphics g, boolean inDetailRegion)
	{
		boolean pointSelected = false;
		int pointSelectedCount = 0;

		for (int i = 0; i < _InfoManager._PointsManager.pointsCount; i++)
		{
			PointsItem pItem = _InfoManager._PointsManager.getPoint(i);
			if (pItem._PointType == PointsItem.PointTypes_Lines)
			{
			} else if (pItem._PointType == PointsItem.PointTypes_Others)
			{
				if (_InfoManager._GroupsManager.groupInStep(
						pItem._PointsInfoItem._MapGroupID, zoomLevel))
				{
					pointSelected = renderFlag(g, pItem._MapPoint, true,
							pItem._PointsInfoItem._MapGroupID,
							pointSelectedCount, pItem._PointType);
				}
			} else
			{
				if (_InfoManager._GroupsManager.groupInStep(
						pItem._PointsInfoItem._MapGroupID, zoomLevel))
				{
					pointSelected = renderFlag(g, pItem._MapPoint, true,
							pItem._PointsInfoItem._MapGroupID,
							pointSelectedCount, pItem._PointType);
				}
			}

			if (pointSelected && pointSelectedCount == 0)
			{
				pointSelectedCount++;
				selectedPoint = pItem;
				showDetail = true;
				showDetailProgress = true;
			}
			inDetailRegion |= pointSelected;
		}

		boolean zarihSelected = false;
		if (InfoManager._MapType == 0)
		{
			zarihSelected = renderFlag(g,
					_InfoManager._CenterMapPoint._MapPoint, true, -1,
					pointSelectedCount, -1);
			inDetailRegion |= zarihSelected;
			if (zarihSelected)
			{
				selectedPoint = _InfoManager;
				showDetail = true;
				showDetailProgress = true;
			}
		}

		// When a popup was up and the centre has moved off every flag, the popup state is cleared
		// and the map redrawn without it.
		if (showDetailProgress && !inDetailRegion)
		{
			showDetail = false;
			showDetailProgress = false;
			hideDetailMsg();
		}
		inDetailRegion |= zarihSelected;
		
		if (!inDetailRegion)
		{
			selectedPoint = null;
		}

		return inDetailRegion;
	}

	/**
	 * Tests whether p is visible and lies under the view centre, and draws it when doRender is
	 * set. The visible window in map units is the phone size divided by the scale; for example,
	 * width 240 at scale 2 gives currX±60. A point is selected when both axis offsets from the
	 * centre are under two thirds of pad: 26 normally, or 3 during a forced goto.
	 */
	private boolean renderFlag(Graphics g, MapPoint p, boolean doRender,
			int mapGroupID, int pointSelectedCount, int pointType)
	{
		boolean result = false;

		try
		{
			MPoint point = p._Point;
	
			double curZoomScale = getZoomScale();
			int w = (int) (phoneWidth / curZoomScale);
			int h = (int) (phoneHeight / curZoomScale);
			int fromX = currX - (w / 2);
			int toX = currX + (w / 2);
			int fromY = currY - (h / 2);
			int toY = currY + (h / 2);
	
			if (point.x > fromX && point.x < toX && point.y > fromY
					&& point.y < toY)
			{
				// The -7/-25 shift is added back by +7/+25 when an icon is drawn, so the icon ends
				// up horizontally centred with its bottom edge on the point.
				int pX = (int) ((point.x - currX) * curZoomScale) - 7;
				int pY = (int) ((point.y - currY) * curZoomScale) - 25;
	
				int pad = stepXY;
				if (_GotoForce)
				{
					pad = 5;
				}
	
				if (pointSelectedCount == 0
						&& (Math.abs(point.x - currX) < (pad * 2 / 3) && Math
								.abs(point.y - currY) < (pad * 2 / 3)))
				{
					result = true;
				} else
				{
					result = false;
				}
	
				if (doRender)
				{
					int X = (phoneWidth / 2) + pX;
					int Y = (phoneHeight / 2) + pY;
					
					if (result)
					{
						resultX = X;
						resultY = Y;
						g.drawImage(selectImg, resultX - 16, resultY + 3, 0x014);
					}
	
					// Icon precedence: the centre icon for negative types, then the door icon,
					// then the group icon, and otherwise a circle filled with the point's colour
					// and outlined in the selected colour.
					if (pointType < 0 && zarihIcon != null)
					{
						g.drawImage(zarihIcon, X
								- (zarihIcon.getWidth() / 2) + 7,
								Y - zarihIcon.getHeight() + 25, 20);
					} else if (pointType == PointsItem.PointTypes_Doors
							&& doorPointIcon != null)
					{
						g
								.drawImage(doorPointIcon, X
										- (doorPointIcon.getWidth() / 2) + 7,
										Y - doorPointIcon.getHeight() + 25, 20);
					} else if (mapGroupID > 0)
					{
						Image img = (Image) groupsIcons
								.get(new Integer(mapGroupID));
						g.drawImage(img, X - (img.getWidth() / 2) + 7, Y
								- img.getHeight() + 25, 20);
					} else
					{
						g.setColor(p._Color);
						g.fillArc(X, Y+18, 12, 12, 90, 360);
						g.setColor(MapPoint._SelectedColor);
						g.drawArc(X, Y+18, 12, 12, 90, 360);
					}
				}
			} else
			{
				result = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	//Thread Functions
	//******************************************************************
	
	public void run()
	{
		// Wraps moveMap in the running flag that stopThread waits on.
		running = true;
		moveMap();
		running = false;
	}

	/**
	 * Loops as long as the thread field still refers to this thread; stopThread or start replacing
	 * it ends the loop at the next check. The loop also exits by itself once motion stops with a
	 * pending popup, and start() is then needed to resume.
	 */
	private void moveMap()
	{
		Thread localThread = Thread.currentThread();
		try
		{
			Application.appViewer.flushGraphics();
			
			int pX = 0;
			int pY = 0;
			
			boolean renderOne = true;
			
			do
			{
				if (moveX != 0)
				{
					// step a fifth of the remaining distance toward the target
					int currX = this.currX;
					// Each step covers a fifth of the remaining distance plus one unit. For
					// example, from 100 toward 140: 100+8+1 = 109, then 109+6+1 = 116, and so on;
					// once less than 5 remains it moves one unit per step and lands exactly on the
					// target.
					int cx = (moveX - this.currX)/5;
					cx = currX + cx + (moveX>this.currX ? 1 : -1);
					// A step that would leave [0, _maxW] cancels motion on that axis instead of
					// clamping.
					if ((cx+0)>=0 && (cx+0)<=_maxW)
					{
						this.currX = cx;
					} else
					{
						moveX=0;
					}
				}
	
				if (moveY != 0)
				{
						int currY = this.currY;
						int cy = (moveY - this.currY)/5;
						cy = currY + cy + (moveY>this.currY ? 1 : -1);
						if ((cy+0)>=0 && (cy+0)<=_maxH)
						{
							this.currY = cy;
						} else
						{
							moveY=0;
						}
				}
	
				if (this.currX == moveX)
				{
					moveX = 0;
				}
	
				if (this.currY == moveY)
				{
					moveY = 0;
				}
	
				if (moveX == 0 && moveY == 0 && showDetail)
				{
					showDetailProgress = true;
					showDetailMsg();
					_GotoForce = false;
					break;
				} else
				{
					// Renders while moving and for one more frame after motion stops, because
					// renderOne was still true when the last step arrived; after that the loop
					// idles every 10 ms without drawing until a new target is set.
					if (renderOne)
					{
						render(null);
						if (Application.isAndroid)
						{
							graphics.clear();
							graphics.postInvalid();
						}
					}
	
					//render property
					if (moveX == 0 && moveY == 0)
					{
						renderOne = false;
					} else
					{
						renderOne = true;
					}
					if (this.currX != pX || this.currY != pY)
					{
						pX = this.currX;
						pY = this.currY;
					}
	
					AppViewer.flushPortletGraphics();
					Thread.sleep(10);
				}
			} while (thread == localThread);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Draws a minimap in the top-right corner, sized to 20% of the phone width, or of the height
	 * when that would make it half the screen tall or more, and marks the viewport on it. For
	 * example, width 240 and map width 2400 give a factor of 0.02 and a 48 px wide minimap. The
	 * filled viewport is clipped to the minimap by RegionSaver, while its outline is drawn after
	 * restoreRegion.
	 */
	private void showPointInfo(Graphics g, int X, int Y)
	{
		double pPercent = 0.2;
		int i = X - phoneWidth;
		int i1 = Y - phoneHeight;

		int rPadding = 3;

		double dMap = (phoneWidth * pPercent) / mapWidth;
		int mapW1 = (int) (mapWidth * dMap);
		int mapH1 = (int) (mapHeight * dMap);
		if (mapH1 >= phoneHeight / 2)
		{
			dMap = (phoneHeight * pPercent) / mapHeight;
			mapW1 = (int) (mapWidth * dMap);
			mapH1 = (int) (mapHeight * dMap);
		}
		int xm = phoneWidth - mapW1 - rPadding;
		int ym = rPadding;
		g.setColor(Color.WHITE.getRGB());
		g.fillRect(xm, ym, mapW1, mapH1);
		g.setColor(Color.GRAY.getRGB());
		g.drawRect(xm, ym, mapW1, mapH1);

		RegionSaver rs = new RegionSaver(g);
		rs.setRegion(new Rect(xm, ym, mapW1, mapH1));

		int w1 = (int) (phoneWidth * dMap);
		int h1 = (int) (phoneHeight * dMap);
		int x1 = xm + (int) (i * dMap);
		int y1 = (int) (i1 * dMap) + 3;
		g.fillRect(x1, y1, w1, h1);
		rs.restoreRegion();
		g.drawRect(x1, y1, w1, h1);
	}

	protected void drawInfImage(Graphics g)
	{
	}

	/**
	 * Redraws the tiles without chrome, then the chrome, then the popup image with its bottom 26
	 * px below the flag's y and centred on its x, and writes the title lines into it. Afterwards
	 * showDetail is cleared while showDetailProgress stays set, which is how other methods know a
	 * popup is on screen.
	 */
	private void showDetailMsg()
	{
		try
		{
			initImages();
			render(graphics.getGraphics(), false);

			GenericFarsiFont font = Homa12.getInstance(0);
			if (Config.Scale == 2)
			{
				font = Homa14.getInstance(0);
			}

			if (selectedPoint == null)
			{
				showDetail = false;
				showDetailProgress = false;
			} else
			{
				String title = getSelectedPointTitle();
				
				int imgHeight = mImg.getHeight();
				int imgWidth = mImg.getWidth();
				int X = resultX - imgWidth/2;
				int Y = resultY + 26;
				
				renderFront(graphics.getGraphics());
				graphics.drawImage(mImg, X, Y-mImg.getHeight(), 20);
				
				String[] strArr = StringUtils.Split(title, "\n");
				
				if(Application.isAndroid)
				{
					androidDrawString(imgHeight, imgWidth, X, Y, strArr);
				}else{
					drawString(font, imgHeight, imgWidth, X, Y, strArr);
				}

				graphics.postInvalid();
				AppViewer.flushPortletGraphics();
				showDetail = false;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each drawString call returns the vertical advance for its line, which is accumulated in top;
	 * the text is centred at the popup's middle, in a size of a fifteenth of the popup width.
	 */
	private void androidDrawString(int imgHeight, int imgWidth, int X, int Y,
			String[] strArr)
	{
		int top = 0;
		graphics.clearText();
		for(int i = 0; i < strArr.length; i++)
		{
			top += graphics.drawString(imgWidth / 2+ X, Y-imgHeight+imgWidth/10+top, strArr[i], imgWidth/15);
		}
	}

	/**
	 * Lines are right-aligned 10 px inside the popup's right edge and spaced font.height apart.
	 */
	private void drawString(GenericFarsiFont font, int imgHeight,
			int imgWidth, int X, int Y, String[] strArr)
	{
		int top=0;
		for(int i = 0; i < strArr.length; i++)
		{
			font.drawStringAlignRight(graphics.getGraphics(), Y-imgHeight+ 5+top, X + imgWidth - 10, font.encodeString(strArr[i]));
			top+=font.height;
		}
	}

	/**
	 * Builds the popup text from the selected point's title plus the titles of every other
	 * non-line point at the same coordinates, joined by newlines; for example, two points at
	 * (100,200) titled A and B give "A\nB". A point lying on the centre point gets the centre
	 * title as its first line.
	 */
	private String getSelectedPointTitle()
	{
		String title = "";
		if (selectedPoint.getClass() == InfoManager.class)
		{
			title = InfoManager._CenterTitle + getOtherPointTitle(-1, _InfoManager._CenterMapPoint._MapPoint._Point.x, _InfoManager._CenterMapPoint._MapPoint._Point.y);
		} else
		{
			PointsItem pi = (PointsItem) selectedPoint;
			if (_InfoManager._CenterMapPoint._MapPoint._Point.x == pi._MapPoint._Point.x &&
					_InfoManager._CenterMapPoint._MapPoint._Point.y == pi._MapPoint._Point.y)
			{
				title = InfoManager._CenterTitle+"\n";
			}
			title += pi._PointsInfoItem._Title + getOtherPointTitle(pi._MapPointId, pi._MapPoint._Point.x, pi._MapPoint._Point.y);
		}
		
		return title;
	}

	/**
	 * Only points whose id differs from pid are included, so passing -1 for the centre excludes no
	 * point by id.
	 */
	private String getOtherPointTitle(int pid, int x, int y)
	{
		Vector lstPoints = _InfoManager._PointsManager.getItems();
		int size = lstPoints.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++)
		{
			PointsItem pi = (PointsItem) lstPoints.elementAt(i);
			if (pi._PointType != PointsItem.PointTypes_Lines)
			{
				if (pi._MapPointId != pid && pi._MapPoint._Point.x == x && pi._MapPoint._Point.y == y)
				{
					sb.append("\n"+pi.getTitle());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Renders into a throw-away off-screen image; what remains is the tile refresh, the flag and
	 * selection updates in renderFlags, and the updated lastRender position.
	 */
	private void hideDetailMsg()
	{
		Image backImg = Image.createImage(bounds.width, bounds.height);
		initImages();
		render(backImg.getGraphics());
	}

	/**
	 * Level 3 is the highest level reachable by zooming in. The thread is stopped before the cache
	 * is cleared so that it cannot render stale tiles, and lastRender is reset so the following
	 * render is not skipped. currX/currY are unscaled map units, so the same spot stays centred.
	 */
	public void zoomIn()
	{
		if (zoomLevel != 3)
		{
			stop();
			clearImgs();
			
			moveX = moveY = 0;
			lastRenderX = lastRenderY = 0;
			
			zoomLevel++;
			setMapBound();
			initBlurImg();
			imgs.clear();
			System.gc();
			render(graphics.getGraphics());
			AppViewer.flushPortletGraphics();
			start();
		}
	}

	public void dispose()
	{
		clearImgs();
		clearGroupsIcons();
	}

	private void clearGroupsIcons()
	{
		if (groupsIcons != null)
		{
			Enumeration en = groupsIcons.keys();
			while (en.hasMoreElements())
			{
				try
				{
					Object obj = en.nextElement();
					if (obj != null)
					{
						groupsIcons.remove(obj);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each cached tile is passed to ImageUtils.disposeImage before its key is removed.
	 */
	public void clearImgs()
	{
		if (imgs != null)
		{
			Enumeration en = imgs.keys();
			while (en.hasMoreElements())
			{
				String key = (String) en.nextElement();
				Image img;

				try
				{
					img = (Image) imgs.get(key);
					ImageUtils.disposeImage(img);
					imgs.remove(key);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Mirrors zoomIn, with level 1 as the lowest level.
	 */
	public void zoomOut()
	{
		if (zoomLevel != 1)
		{
			stop();
			clearImgs();
			
			moveX = moveY = 0;
			lastRenderX = lastRenderY = 0;
			
			zoomLevel--;
			setMapBound();
			initBlurImg();
			imgs.clear();
			System.gc();
			render(graphics.getGraphics());
			AppViewer.flushPortletGraphics();
			start();
		}
	}

	/**
	 * Dismisses any popup and restarts the thread, which had exited after showing it. With the
	 * compass menu open off Android, only left/right are forwarded to it; otherwise the target
	 * becomes stepXY away from the centre. For example, RIGHT at currX 300 sets moveX to 340. If
	 * opposite flags are combined, DOWN overrides UP and LEFT overrides RIGHT.
	 */
	public void moveDir(int moveDir)
	{
		if (showDetailProgress)
		{
			showDetail = false;
			showDetailProgress = false;
			start();
		}
		moveX = 0;
		moveY = 0;
		if (showMenu && !Application.isAndroid)
		{
			if ((moveDir & LEFT) > 0)
			{
				cviewer.moveLeft();
			}
			if ((moveDir & RIGHT) > 0)
			{
				cviewer.moveRight();
			}
		} else
		{
			if ((moveDir & UP) > 0)
			{
				moveY = currY - stepXY;
			}
			if ((moveDir & DOWN) > 0)
			{
				moveY = currY + stepXY;
			}
			if ((moveDir & RIGHT) > 0)
			{
				moveX = currX + stepXY;
			}
			if ((moveDir & LEFT) > 0)
			{
				moveX = currX - stepXY;
			}
		}
	}

	public void gotoPoint(int i)
	{
		PointsItem pi = _InfoManager._PointsManager.getPoint(i);
		gotoPoint(pi);
	}

	/**
	 * Marks a forced goto so that only the destination gets selected. A null item leaves the
	 * targets unchanged. The thread is restarted only when a popup has stopped it; otherwise the
	 * running loop picks up the new target.
	 */
	public void gotoPoint(PointsItem pi)
	{	
		_GotoForce = true;
		selectedPoint = pi;
		if (pi != null)
		{
			moveX = pi._MapPoint._Point.x;
			moveY = pi._MapPoint._Point.y;
		}
		if (showDetailProgress)
		{
			start();
		}
	}
	/**
	 * Dismisses any popup before setting the target, so the move is not blocked by the stopped
	 * thread.
	 */
	public void gotoPoint(int x, int y)
	{	
		if (showDetailProgress)
		{
			showDetail = false;
			showDetailProgress = false;
			start();
		}
		moveX = x;
		moveY = y;
	}
	
	public void stop()
	{
		if (menuOpened() && !Application.isAndroid)
		{
			cviewer.stopMove();
		}
		stopThread();
	}

	/**
	 * Clearing the field makes moveMap's loop condition fail; the method then waits until run()
	 * has returned, plus a further 10 ms.
	 */
	public void stopThread()
	{
		thread = null;
		while (running)
		{
			Animate.sleep(10);
		}
		Animate.sleep(10);
	}

	/**
	 * Any existing thread is stopped first, so at most one movement thread started here is active
	 * at a time.
	 */
	public void start()
	{
		if (thread != null)
		{
			stopThread();
		}
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * With no popup up, tests the shown points without drawing them; the first one under the
	 * centre is selected and the view moves to 20 units right and 20 up of it, and the popup opens
	 * when that move ends. With a popup up, closes it, redraws and restarts the thread. Returns
	 * whether either action happened.
	 */
	public boolean showDetail()
	{
		if (!showDetailProgress)
		{
			for (int i = 0; i < _InfoManager._PointsManager.pointsCount; i++)
			{
				PointsItem pointItem = _InfoManager._PointsManager.getPoint(i);
				if (pointItem._PointType == PointsItem.PointTypes_Lines
						|| !_InfoManager._GroupsManager.groupInStep(
								pointItem._PointsInfoItem._MapGroupID, zoomLevel))
				{
					continue;
				}
				MapPoint point = pointItem._MapPoint;
				if (renderFlag(graphics.getGraphics(), point, false,
						pointItem._PointsInfoItem._MapGroupID,
						0, pointItem._PointType))
				{
					
					selectedPoint = pointItem;
					showDetail = true;
					gotoPoint(point._Point.x + 20, point._Point.y - 20);
					return true;
				}
			}
		} else
		{
			showDetail = false;
			showDetailProgress = false;
			hideDetailMsg();
			render(graphics.getGraphics());
			AppViewer.flushPortletGraphics();
			start();
			return true;
		}
		return false;
	}

	/**
	 * Off Android, stops map movement while the compass menu is shown; closeMenu restarts it.
	 */
	public void showMenu()
	{
		if (!Application.isAndroid)
		{
			showMenu = true;
			stop();
			cviewer.show();
		}
	}

	public boolean menuOpened()
	{
		return showMenu;
	}

	public int selectedMenuIndex()
	{
		return Application.isAndroid ? -1 : (int) cviewer.getSelectedIndex();
	}

	public void closeMenu()
	{
		if (!Application.isAndroid)
		{
			showDetail = false;
			showMenu = false;
			cviewer.hide();
			start();
		}
	}

	public Object getCurrPoint()
	{
		return null;
	}

	public Object getSelectedPoint()
	{
		return selectedPoint;
	}

	/**
	 * The argument is ignored; the call only clears the selection.
	 */
	public void setSelected(Object object)
	{
		selectedPoint = null;
	}

	/**
	 * Hit-tests a popup-sized rectangle centred on resultX, with its bottom edge at resultY.
	 */
	public boolean detailPressed(int x, int y)
	{
		int imgHeight = mImg.getHeight();
		int imgWidth = mImg.getWidth();
		int X = resultX - imgWidth/2;
		int Y = resultY - imgHeight;
		Rect rect = new Rect(X, Y, imgWidth, imgHeight);
		return rect.inBounds(x, y);
	}

	/**
	 * Selecting the InfoManager maps to its centre point item. Any previous route is cleared.
	 */
	public void setStartPoint()
	{
		if (selectedPoint != null)
		{
			if (selectedPoint.getClass() == InfoManager.class)
			{
				startPoint = _InfoManager._CenterMapPoint;
			} else
			{
				startPoint = (PointsItem)selectedPoint;
			}
		} else
		{
			startPoint = null;
		}
		
		roatPath.removeAllElements();
	}

	/**
	 * The end must differ from the start. A graphic route is drawn and the view moves to the
	 * start; a text route is handed to the page. freePoints then resets the search fields, so the
	 * next calculation starts fresh.
	 */
	public void setEndPoint()
	{
		if (selectedPoint != null && selectedPoint != startPoint)
		{
			if (selectedPoint.getClass() == InfoManager.class)
			{
				endPoint = _InfoManager._CenterMapPoint;
			} else
			{
				endPoint = (PointsItem)selectedPoint;
			}
		} else
		{
			endPoint = null;
		}
		
		if (startPoint != null && endPoint != null)
		{
			calcPath();
			System.gc();
			
			if (roatType == _RoatType_Graphic)
			{
				renderroateLines(graphics.getGraphics());
				gotoPoint(startPoint);
			} else if (roatType == _RoatType_Text)
			{
				ExirMapPage.getInstance().showRoatInfo(this.roatPath);
			}
			
			freePoints();
		} else
		{
			roatPath.removeAllElements();
		}
	}

	/**
	 * Resets previous and minDistance on every point and on the centre point to their unvisited
	 * values, so the search state left by the last Dijkstra run does not carry into the next one.
	 */
	private void freePoints()
	{
		Vector items = PointsManager.getInstance().getItems();
		int size = items.size();
		for (int i = 0; i < size; i++)
		{
			PointsItem pointsItem = (PointsItem)items.elementAt(i);
			pointsItem.previous = null;
			pointsItem.minDistance = Double.POSITIVE_INFINITY;
		}
		
		PointsItem zp = InfoManager.getInstance()._CenterMapPoint;
		zp.previous = null;
		zp.minDistance = Double.POSITIVE_INFINITY;
	}

	/**
	 * Runs Dijkstra over the network selected by linesType from startPoint, then walks previous
	 * links back from endPoint.
	 */
	private void calcPath()
	{
		Dijkstra dj = new Dijkstra(linesType);
		dj.computePaths(startPoint);
		roatPath = getShortestPathTo(endPoint);
	}

	public void clearRoatPath()
	{
		if (roatPath != null)
		{
			roatPath.removeAllElements();
		}
	}

	/**
	 * Draws a thick line between each pair of consecutive route points, so n points give n-1
	 * segments; the offsets put the view centre at the screen centre. Returns whether a route was
	 * drawn.
	 */
	protected boolean renderroateLines(Graphics g)
	{
		boolean z = false;
		if (roatPath != null)
		{
			int rSize = roatPath.size();
			if (rSize > 0)
			{
				double zscale = getZoomScale();
				int currX = (int) (this.currX * zscale) - phoneWidth / 2;
				int currY = (int) (this.currY * zscale) - phoneHeight / 2;
				
				int color = InfoManager.getInstance()._LinesManager.getColor(linesType);
				
				for (int i = 0; i < rSize; i++)
				{
					PointsItem fromPoint = (PointsItem) roatPath.elementAt(i);
					if ((i+1) < rSize)
					{
						PointsItem toPoint = (PointsItem) roatPath.elementAt(i+1);
						
						renderLine(g, fromPoint, toPoint, zscale, currX, currY, color);
					}
				}
				
				z = true;
			}
		}
		return z;
	}

	private void renderLine(Graphics g2, PointsItem fromPoint, PointsItem toPoint,
			double zscale, int currX, int currY, int color)
	{
		MapLine mapLine = new MapLine();
		mapLine._Color = color;
		mapLine._FromPoint = fromPoint._MapPoint;
		mapLine._ToPoint = toPoint._MapPoint;
		mapLine.drawThickLine(g2, zscale, currX, currY);
	}

	/**
	 * Draws every line in the lines manager; the result is true whenever at least one line exists,
	 * because renderLine always returns true.
	 */
	protected boolean renderAllLines(Graphics g, boolean inDetailRegion)
	{
		double zscale = getZoomScale();
		int currX = (int) (this.currX * zscale) - phoneWidth / 2;
		int currY = (int) (this.currY * zscale) - phoneHeight / 2;
		for (int i = 0; i < _InfoManager._LinesManager.linesCount; i++)
		{
			MapLine ml = _InfoManager._LinesManager.getLine(i)._MapLine;
			inDetailRegion |= renderLine(g, ml, true, zscale, currX, currY);
		}
		return inDetailRegion;
	}

	private boolean renderLine(Graphics g, MapLine ml, boolean b,
			double zscale, int currX, int currY)
	{
		ml.drawThickLine(g, zscale, currX, currY);
		
		return true;
	}

	/**
	 * linesType selects both the network Dijkstra searches and the route colour; roatType chooses
	 * between drawing the route and showing it as text.
	 */
	public void setLineType(int linesType, int roatType)
	{
		this.linesType = linesType;
		this.roatType = roatType;
	}

	/**
	 * Returns the view centre in unscaled map units as "x,y", for example "480,320".
	 */
	public String getPoint()
	{
		int cX = currX;
		int cY = currY;
		return cX + "," + cY;
	}
}
