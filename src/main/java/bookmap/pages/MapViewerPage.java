/*
 * Hosts the map viewer as a page: it sizes a MapViewer to the screen, centres it on the map's
 * default point, and turns key presses, taps, drags and two-finger pinches into panning, zooming
 * and choices on the viewer's menu. init reads the InfoManager that initData fetches, so initData
 * must run first, and the other handlers all use the viewer that init builds. Menu choices
 * dispatch on CompassViewer constants; layers, details and return are left to subclasses through
 * the three abstract signals. The touch handlers share the last touch and map positions, so a drag
 * pans relative to where its press began.
 */
package bookmap.pages;

import android.content.res.Configuration;
import android.view.Display;
import android.view.MotionEvent;

import bookmap.mapDB.InfoManager;
import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;
import bookmap.utils.CompassViewer;
import bookmap.utils.MapGraphics;
import bookmap.utils.MapViewer;

import exir.utils.ExirDebugger;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionPerformer;
import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.ConfirmPortletMoveUP;
import sama.framework.app.Portlet;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;
import sama.framework.utils.Point;
import sama.framework.utils.Rect;

public abstract class MapViewerPage extends Portlet implements ActionPerformer
{
  private InfoManager _InfoManager;
  /**
   * exitPage returns to this page when it is set; otherwise returnCommand decides.
   */
  public Portlet lastPage;
  protected MapViewer viewer;
  protected MapGraphics graphics;

  /**
   * Set only at the end of init.
   */
  public boolean inited = false;
  public void init()
  {
    // An earlier viewer is disposed before the new one is built, so a repeated init does not keep
    // two viewers' images.
    if (this.viewer != null)
      this.viewer.dispose();

    // On Android the full display size is used; elsewhere the framework's portlet width and full
    // height.
    if(Application.isAndroid)
    {
      final Display display = this.getWindowManager().getDefaultDisplay();
      this.w = display.getWidth();
      this.h = display.getHeight();
    }
    else
    {
      this.w = AppViewer.getPortletWidth();
      this.h = AppViewer.getPortletFullHeight();
    }

    this.viewer = null;
    System.gc();
    this.graphics.setGraphics(getGraphics());
    this.viewer = new MapViewer(this.graphics, new Rect(0, 0, w, h), _InfoManager);
    // A positive value is a point id looked up in PointsManager; 0 centres on the map's centre
    // point; a negative value leaves the viewer where it starts.
    final int dPoint = _InfoManager._DefaultPoint;
    if (dPoint > 0)
    {
      final PointsItem pointItem = (PointsItem)PointsManager.getInstance().getItem(dPoint);
      if (pointItem != null)
        this.viewer.gotoPoint(pointItem);
    }
    else
      if (dPoint == 0)
        this.viewer.gotoPoint(this._InfoManager._CenterMapPoint._MapPoint._Point.x, this._InfoManager._CenterMapPoint._MapPoint._Point.y);

    // The submit command has an empty title; commandAction receives its id 1.
    setSubmitCommand(new Command(1, new short[0]));

    this.renderMenu = false;
    this.checkDoubleClick = false;

    inited = true;
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig)
  {
    // After a configuration change the viewer takes the new display size as its bounds and phone
    // size, then reloads its images before redrawing.
    final Display display = this.getWindowManager().getDefaultDisplay();
    this.viewer.bounds.width = display.getWidth();
    this.viewer.bounds.height = display.getHeight();
    this.viewer.phoneWidth = this.viewer.bounds.width;
    this.viewer.phoneHeight = this.viewer.bounds.height;
    this.viewer.loadImages();
    this.viewer.initImages();
    this.viewer.render(this.graphics.getGraphics());
    this.graphics.clear();
    this.graphics.postInvalid();

    super.onConfigurationChanged(newConfig);
  }

  public boolean initData()
  {
    this._InfoManager = InfoManager.getInstance();
    // Callers check this before init, which dereferences the manager.
    return this._InfoManager.loaded;
  }

  @Override
  public void render()
  {
    this.viewer.render(this.getGraphics());

    if (renderMenu && menu != null)
      this.menu.render();
  }

  public void gotoPoint(final int index)
  {
    // Cached images are dropped before the jump to free memory.
    this.viewer.clearImgs();
    System.gc();
    this.viewer.gotoPoint(index);
  }

  @Override
  public boolean keyPressed(final int keyCode, final boolean repeated)
  {
    // Each pair of cases gives the same movement to two key codes; for codes 2 and 56, an open
    // menu is closed instead of moving the map.
    boolean handled = true;
    switch (keyCode)
    {
    case 0:
    case 52:
      this.viewer.moveDir(4);
      break;
    case 1:
    case 54:
      this.viewer.moveDir(8);
      break;
    case 2:
    case 56:
      if (this.viewer.menuOpened())
        this.viewer.closeMenu();
      else
        this.viewer.moveDir(2);
      break;
    case 3:
    case 50:
      this.viewer.moveDir(1);
      break;
    case 4:
        // Code 4 acts as select: commandAction(null) runs the highlighted menu entry or opens the
        // menu.
        commandAction(null);
      break;
    case 6:
      this.exitPage();
      break;
    case 48:
      if (this.viewer.menuOpened() == false)
        this.viewer.zoomOut();
      break;
    case 49:
      this.viewer.moveDir(5);
      break;
    case 51:
      this.viewer.moveDir(9);
      break;
    case 53:
      if (this.viewer.menuOpened() == false)
        this.viewer.zoomIn();
      break;
    case 55:
      this.viewer.moveDir(6);
      break;
    case 57:
      this.viewer.moveDir(10);
      break;
    default:
      handled = false;
      break;
    }

    return handled;
  }

  /**
   * These points record where the first and second fingers went down and came up; an x of -1 in
   * _otherPointDownObj means no second finger is pending.
   */
  Point _pointUpObj = new Point(-1, -1);
  Point _otherPointUpObj = new Point(-1, -1);
  Point _pointDownObj = new Point(-1, -1);
  Point _otherPointDownObj = new Point(-1, -1);

  boolean _pointDown;
  boolean _otherPointDown;

  @Override
  public boolean onTouchEvent(final MotionEvent event)
  {
    // Masking strips the pointer index from the action, so a second finger's down and up are
    // recognised whichever index it has.
    final int action = event.getAction() & MotionEvent.ACTION_MASK;
    final int pointerIndex = getIndex(event);

    final int x = (int)event.getX(pointerIndex);
    final int y = (int)event.getY(pointerIndex);
    switch (action)
    {
      case MotionEvent.ACTION_DOWN:
        this._pointDownObj.x = x;
        this._pointDownObj.y = y;
        this._pointDown = true;
        pointerPressed(x, y);
        break;

      case MotionEvent.ACTION_UP:
        this._pointUpObj.x = x;
        this._pointUpObj.y = y;
        this._pointDown = false;

        // When no second finger is down, a lift ends a drag and pans by the distance moved since
        // the press, unless zoomDetected treats it as a pinch.
        if(this._otherPointDown == false && zoomDetected() == false)
          pointerDragged(x, y);
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        this._otherPointDownObj.x = x;
        this._otherPointDownObj.y = y;
        this._otherPointDown = true;
        break;

      case MotionEvent.ACTION_POINTER_UP:
        this._otherPointUpObj.x = x;
        this._otherPointUpObj.y = y;
        this._otherPointDown = false;
        if(this._pointDown == false && zoomDetected());
        break;
    }
    return true;
  }

  private boolean zoomDetected()
  {
    // A pinch is judged only once both fingers are up and a second finger was recorded.
    if (this._otherPointDown == false && this._pointDown == false && this._otherPointDownObj.x >= 0)
    {
      int dx = this._pointDownObj.x - this._otherPointDownObj.x;
      int dy = this._pointDownObj.y - this._otherPointDownObj.y;
      double distanceDown = Math.sqrt(dx * dx + dy * dy);

      dx = this._pointUpObj.x - this._otherPointUpObj.x;
      dy = this._pointUpObj.y - this._otherPointUpObj.y;
      double distanceUp = Math.sqrt(dx * dx + dy * dy);

      // Example: fingers 100 pixels apart at the start and 250 apart at the end give distanceDown
      // 100 < distanceUp 250, so the view zooms in; equal distances zoom out.
      if(distanceDown < distanceUp)
        this.viewer.zoomIn();
      else
        this.viewer.zoomOut();


      // Reset so the same pinch is not counted a second time.
      this._otherPointDownObj.x = -1;

      return true;
    }

    return false;
  }
  private int getIndex(final MotionEvent event)
  {
    // Example: an action value of 0x0106 gives pointer index 1.
    final int idx = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    return idx;
  }

  @Override
  public boolean pointerReleased(final int x, final int y)
  {
    boolean handled = true;
    // When the framework does not handle the release, a 30 by 30 square at the bottom-left corner
    // acts as a back button.
    final Rect frontBack = new Rect(0, h - 30, 30, 30);

    if (super.pointerReleased(x, y) == false)
    {
      if(frontBack.inBounds(x, y))
        exitPage();
      else
        handled = false;
    }

    return handled;
  }

  private int lastTouchX = -1;
  private int lastTouchY = -1;
  private int lastMapX = -1;
  private int lastMapY = -1;

  private boolean movingIcons;
  private int w;
  private int h;

  @Override
  public boolean pointerPressed(final int x, final int y)
  {
    final Rect sRect = this.viewer.getFrontScrollRect();
    // The front scroll area is split: its upper half zooms in and the lower one zooms out.
    final Rect zoomIn = new Rect(sRect.x, sRect.y, sRect.width, sRect.height / 2);
    final Rect zoomOut = new Rect(sRect.x, sRect.height / 2, sRect.width, sRect.height);
    // The menu button is 100 scaled pixels wide and centred at the bottom edge; on Android an
    // empty rect means taps never open the menu this way.
    Rect menu = new Rect((this.w / 2 - (Config.Scale * 50)), this.h - Config.Scale * 30, Config.Scale * 100, Config.Scale * 30);
    if(Application.isAndroid)
      menu = new Rect(0, 0, 0, 0);

    if (super.pointerPressed(x, y) == false)
    {
      if (this.viewer.menuOpened())
      {
        if (this.movingIcons)
        {
          // A press while the menu icons are sliding stops them.
          this.viewer.stop();
        }

        // A tap inside this column above the bottom centre runs the selected menu entry.
        final Rect openedMenu = new Rect((this.w / 2) - Config.Scale * 15, this.h - Config.Scale * 90, Config.Scale * 30, Config.Scale * 100);
        if (openedMenu.inBounds(x, y))
        {
          commandAction(null);
          return true;
        }
        this.movingIcons = false;
      }
      else
        if (menu.inBounds(x, y))
        {
          this.viewer.showMenu();
          this.viewer.setSelected(null);
          return true;
        }

      if (zoomIn.inBounds(x, y) && this.viewer.menuOpened() == false)
        this.viewer.zoomIn();
      else
        if (zoomOut.inBounds(x, y) && this.viewer.menuOpened() == false)
          this.viewer.zoomOut();
        else
          if (this.viewer.showDetailProgress && this.viewer.detailPressed(x, y))
            commandAction(null);
          else
          {
            // The map position at the press becomes the origin for the drag that follows.
            this.lastMapX = this.viewer.currX;
            this.lastMapY = this.viewer.currY;

            // Outside Android, a second tap on exactly the same pixel recentres the map there: the
            // tap's offset from the screen centre is divided by the zoom scale and added to the
            // current map position.
            if (x == this.lastTouchX && y == this.lastTouchY && !Application.isAndroid)
            {
              final int centerX = getWidth() / 2;
              final int centerY = getHeight() / 2;

              final float zoomScale = (float)this.viewer.getZoomScales(this.viewer.zoomLevel - 1);
              // Example: a tap at x 170 with centre 120, zoom scale 2.0 and map x 500 gives gx =
              // 50 / 2.0 + 500 = 525.
              final     int gx      = (int)((this.lastTouchX - centerX) / zoomScale + this.lastMapX);
              final     int gy      = (int)((this.lastTouchY - centerY) / zoomScale + this.lastMapY);
              this.viewer.gotoPoint(gx, gy);
            }
            else
            {
              this.lastTouchX = x;
              this.lastTouchY = y;
            }
          }
    }

    return true;
  }

  @Override
  public boolean pointerDragged(int x, int y)
  {
    if (super.pointerDragged(x, y) == false)
    {
      if (this.viewer.menuOpened())
      {
        // While the menu is open, a horizontal drag of more than 10 pixels from the press starts
        // the icons sliding one way or the other, only once until a later press clears
        // movingIcons.
        if (this.movingIcons == false)
          if (x - this.lastTouchX > 10)
          {
            this.movingIcons = true;
            this.viewer.moveDir(4);
          }
          else
            if (x - this.lastTouchX < -10)
            {
              this.movingIcons = true;
              this.viewer.moveDir(8);
            }
      }
      else
      {
        final Rect sRect = this.viewer.getFrontScrollRect();
        final Rect zoomIn = new Rect(sRect.x, sRect.y, sRect.width, sRect.height / 2);
        final Rect zoomOut = new Rect(sRect.x, sRect.height / 2, sRect.width, sRect.height);
        // The map pans only when the drag lies outside both zoom areas and off the detail popup.
        if ((zoomIn.inBounds(x, y) == false || this.viewer.menuOpened()) && (zoomOut.inBounds(x, y) == false || this.viewer.menuOpened()) && (this.viewer.showDetailProgress == false || this.viewer.detailPressed(x, y) == false))
        {
          // On Android a lift within 4 pixels of the press counts as a tap: the point is replaced
          // by the screen centre, so the pan brings the tapped spot to the centre.
          if(Application.isAndroid && this.areInBound(x, y, this.lastTouchX, this.lastTouchY))
          {
            x = this.getWidth() / 2;
            y = this.getHeight() / 2;
          }

          final float zoomScale = (float)this.viewer.getZoomScales(this.viewer.zoomLevel - 1);
          // The map follows the finger: a 40-pixel move to the right at scale 2.0 lowers the map x
          // by 20.
          final int gx = (int)((this.lastTouchX - x) / zoomScale + this.lastMapX);
          final int gy = (int)((this.lastTouchY - y) / zoomScale + this.lastMapY);
          this.viewer.gotoPoint(gx, gy);
        }
      }
    }
    return true;
  }

  private boolean areInBound(final int x, final int y, final int x2, final int y2)
  {
    return Math.abs(x - x2) < 5 && Math.abs(y - y2) < 5;
  }



  @Override
  public void commandAction(final Command command)
  {
    // A null command comes from a key or a tap; on Android a non-null command from the options
    // menu carries the chosen entry as its id.
    if (this.viewer.menuOpened() || Application.isAndroid && command != null)
    {
      int selectedIndex = this.viewer.selectedMenuIndex();
      if (command != null && Application.isAndroid)
        selectedIndex = command.getID();

      ExirDebugger.println("selectedIndex : " + selectedIndex);

      // The menu and any detail view close and the viewer stops before the action; entries that
      // stay on the map start it again.
      exitMnu();

      if (selectedIndex == CompassViewer._Exit)
        this.viewer.start();
      else
        if (selectedIndex == CompassViewer._StartPoint || selectedIndex == CompassViewer._EndPoint)
        {
          // The point under the cursor starts or ends the route; the end point computes and draws it.
          if (selectedIndex == CompassViewer._StartPoint)
          {
            this.viewer.setStartPoint();
            // The old route is emptied: the map is drawn again without it.
            this.viewer.render(this.graphics.getGraphics());
          }
          else
            this.viewer.setEndPoint();
          this.viewer.start();
        }
        else
        if (selectedIndex == CompassViewer._DeleteRoute)
        {
          this.viewer.clearRoatPath();
          this.viewer.render(this.graphics.getGraphics());
          this.viewer.start();
        }
        else
          if (selectedIndex == CompassViewer._Settings)
            appViewer.setActivePortlet(new AllGroupsEditPage(this), this, null);
          else
            if (selectedIndex == CompassViewer._Detail)
            {
              final Object selectedPoint = this.viewer.getSelectedPoint();
              // With no selection, or with the InfoManager itself selected, there is nothing to
              // detail and the map simply resumes.
              if (selectedPoint == null || selectedPoint.getClass() == InfoManager.class)
                this.viewer.start();
              else
              {
                final PointsItem pi = (PointsItem)selectedPoint;
                // A false signal means the subclass showed nothing, so the map resumes.
                if (doDetailSignal(pi._MapPointId) == false)
                  this.viewer.start();
              }
            }
            else
              if (selectedIndex == CompassViewer._GroupListView)
              {
                // On Android the activity finishes once the subclass has handled the layers
                // request.
                final boolean signaled = doLayersSignal();
                if (signaled && Application.isAndroid)
                  this.finish();
              }
              else
                if (selectedIndex == CompassViewer._ExitPage)
                  this.returnCommand();
                else
                  this.viewer.closeMenu();
    }
    else
    {
      // The menu does not open while a detail popup is showing.
      if (this.viewer.showDetail == false)
        this.viewer.showMenu();
      // Android has no dial: a tap on the point's popup opens the page's commands as the options menu.
      if (Application.isAndroid)
        openOptionsMenu();
    }
  }

  private void exitPage()
  {
    exitMnu();

    if(this.lastPage != null)
      appViewer.setActivePortlet(this.lastPage);
    else
      returnCommand();


  }
  private void exitMnu()
  {
    if (this.viewer.menuOpened())
      this.viewer.closeMenu();

    // Both detail flags are cleared so the next render shows the bare map.
    this.viewer.showDetail = false;
    this.viewer.showDetailProgress = false;
    this.viewer.stop();
  }

  public abstract boolean doLayersSignal();

  public abstract boolean doDetailSignal(final int pointId);

  public abstract void returnCommand();

  public void showRoatInfo(final Vector roatPath)
  {
    this.exitMnu();
    // The title reads "from" the viewer's start point "to" its end point, and RoatInfoPage gets it
    // together with the path.
    final StringBuffer sb = new StringBuffer();
    sb.append("از ");
    sb.append(this.viewer.startPoint.getTitle());
    sb.append(" تا ");
    sb.append(this.viewer.endPoint.getTitle());
    final RoatInfoPage rip = new RoatInfoPage(this, roatPath, sb.toString());
    appViewer.setActivePortlet(rip);
  }

  public void startViewer()
  {
    this.viewer.start();
  }

  /* go to point*/
  private int gotoX = 0;
  private int gotoY = 0;
  /**
   * Opens a confirm dialog over a snapshot of the map and keeps x and y for doAction, which moves
   * the map only when the dialog reports back.
   */
  public void gotoPointConfrim(int x, int y, String message)
  {
    Image img = null;

    if(Application.tgu != null)
    img = Application.tgu.getTempImg();

    final short[] t = LM.getSmallFont().encodeString(message);

    // The current screen is captured into the temporary image as the dialog's backdrop; scales 1
    // and 2 pass different sizes, and any other scale opens no dialog.
    getSnapshot(img);
    if(Config.Scale == 1)
    appViewer.setActivePortlet( new ConfirmPortletMoveUP(img, this, this, t, 110, false).getDialog() );
    else
    if(Config.Scale == 2)
      appViewer.setActivePortlet( new ConfirmPortletMoveUP(img, this, this, t, 185, false).getDialog() );

    gotoX = x;
    gotoY = y;
  }

  public void doAction(Object sender)
  {
    // Only a ConfirmPortletMoveUP sender moves the map.
    if(sender.getClass()==ConfirmPortletMoveUP.class)
    {
      this.viewer.gotoPoint(gotoX, gotoY);
    }
  }
}
