/*
 * Connects an XML-described map page to one of two map screens and feeds that screen points from a
 * data source. On Android, androidCreatePageObject registers the holder and starts either the
 * classic or the advanced map activity, depending on the isMapAdvance attribute. That activity
 * then calls back androidAfterPageCreate. Off Android, the constructor fills the classic page
 * directly. addOtherData turns each data-source row from longitude and latitude into pixel
 * positions in the shared PointsManager, while addOtherDataAdvance places the rows as markers on
 * the advanced map and picks its center. The signal methods write a chosen point id into a page
 * variable and then fire the workflow signal named in the page XML.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;

import bookmap.mapDB.GroupsItem;
import bookmap.mapDB.GroupsManager;
import bookmap.mapDB.InfoManager;
import bookmap.mapDB.PointsInfoItem;
import bookmap.mapDB.PointsItem;
import bookmap.mapDB.PointsManager;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.advancemap.SamaMapPos;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

public class ExirMapPageHolder extends ExirPageHolder
{
	/**
	 * Classic map screen, set by createPageObject or by androidSetOwnPage(ExirMapPage); the
	 * constructor, doCommand and mapStartViewer use it.
	 */
	private ExirMapPage page;
	/**
	 * Advanced map screen, set only by androidSetOwnPage(ExirMapAdvancePage); addOtherDataAdvance
	 * and startRouting need it to be set first.
	 */
	public ExirMapAdvancePage pageAdvance;
	/**
	 * Read from the isMapAdvance attribute in androidCreatePageObject; it decides which screen
	 * doCommand forwards commands to.
	 */
	public boolean isMapAdvance;
	
	public ExirMapPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor, AndroidMasterPageController androidMasterPageController, ModuleItem module)
	{
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);	
		
		// Off Android the classic page is filled here in order: initData, then the group points,
		// then init, so init runs after the point list has been rebuilt.
		if (!Application.isAndroid)
		{
			page.initData();
			addOtherData();
			page.init();
		}
	}

	
	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage)
	{
	}

	@Override
	protected void createPageObject()
	{
		page = new ExirMapPage(this);
		genericPage = page;
	}
	
	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner, String commandName, ExirLocalVariableProvidor localVariableProvidor)
	{
		boolean commandRun = false;
		
		// The result is true only when the base class handled the command, so mapStartViewer
		// starts the viewer but still returns false.
		if (super.runPageCommand(commandRunner, commandName, localVariableProvidor))
		{
			commandRun = true;
		}
		else
		{
			if ("mapStartViewer".equals(commandName))
			{
				page.startViewer();			
			}
		}
		
		return commandRun;
	}

	/**
	 * Rebuilds the point list of the PointsManager singleton from the groupData data source, so
	 * earlier points are cleared first; the site's line points are kept.
	 */
	public void addOtherData()
	{
		InfoManager infoManager = InfoManager.getInstance();
		GroupsManager groupsManager = infoManager._GroupsManager;
		PointsManager pointsManager = infoManager._PointsManager;
		// The site's own points: a row naming one keeps its lines, so routes can start and end there.
		Vector sitePoints = new Vector(pointsManager.getItems());
		pointsManager.clearPoints();
		// The site's line points stay: routes pass through them, and MapViewer.freePoints resets only
		// PointsManager's points for the next route.
		for (int i = 0; i < sitePoints.size(); i++)
			if (((PointsItem)sitePoints.elementAt(i))._PointType == PointsItem.PointTypes_Lines)
				pointsManager.addPoint((PointsItem)sitePoints.elementAt(i));
		
		String dataGroupDataName = xmlPage.getAttribute(null, "groupData");
		String groupIconName = xmlPage.getAttribute(null, "groupIcon");
		String groupTitleName = xmlPage.getAttribute(null, "groupTitle");
		String defaultPointIdName = xmlPage.getAttribute(null, "defaultPointId");

		// All three attributes must be present and non-empty; otherwise nothing is added beyond
		// the line points above.
		if ((dataGroupDataName != null) && (groupIconName != null) && (groupTitleName != null) && 
		    (dataGroupDataName.compareTo("") != 0) && (groupIconName.compareTo("") != 0) && (groupTitleName.compareTo("") != 0) )
		{			
			ExirDebugger.println(">>read map groupData : " + dataGroupDataName);
			
			// The variable named by groupData must exist and hold a data source, because its value
			// is used without a null check.
			ExirDataSource dataSource = localVariableProvidor.getValueByXMLName(dataGroupDataName).getDataSourceValue();
			
			Image img = null;
			
			if (groupIconName != null)
			{
				img = getParamValue(groupIconName).getImageValue();
			}
			
			// Without an icon image, no group and no data point is added.
			if(img != null)
			{
				if (defaultPointIdName != null)
				{
					ExirVariableValue varValue = localVariableProvidor.getValueByXMLName(defaultPointIdName);
					
					if (varValue != null)
					{
						InfoManager.getInstance()._DefaultPoint = varValue.getIntValue();
					}
				}
				
				String title = localVariableProvidor.getValueByXMLName(groupTitleName).getStringValue();
				GroupsItem groupItem = groupsManager.getNextGroup(title);
				
				int[] stepAccess = { 1, 2, 3 };
				
				// A group whose id is not positive is treated as new and stored with id -1,
				// keeping the _MapGroupID that getNextGroup returned; a stored group only gets the
				// new icon.
				if(groupItem.id <= 0)
				{
					groupItem = new GroupsItem(-1, groupItem._MapGroupID, title, "", stepAccess, img);
					groupsManager.add(groupItem);
				}
				else
				{
					groupItem.setIcon(img);
					groupsManager.update(groupItem);
				}
				
				// The map's extent in degrees and in pixels at the largest zoom; together they
				// scale each row's coordinates into pixel positions below.
				double realHeigthLong = infoManager.GetRealHeigthLong();
				double realWidthLong = infoManager.GetRealWidthLong();
				int realWidth = infoManager._ZoomsManager._MaxWidth;
				int realHeigth = infoManager._ZoomsManager._MaxHeigth;
				
				@SuppressWarnings("rawtypes")
				Enumeration enumerator = dataSource.getEnumerator();
						
				while (enumerator.hasMoreElements())
				{
					ExirDataSourceRow row = (ExirDataSourceRow)enumerator.nextElement();
					
					String pTitle = row.getFieldValue("Title");
					
					// Rows with an empty Title are skipped.
					if (pTitle.length() > 0)
					{
						PointsItem pointItem = new PointsItem(-1);
						int mapPointId = SamaUtils.toInt32( row.getFieldValue("MapPointId") );
						boolean isSiteLinePoint = false;
						// A site point with the same MapPointId is reused as the same object; if
						// several match, the last one wins.
						for (int i = 0; i < sitePoints.size(); i++)
							if (((PointsItem)sitePoints.elementAt(i))._MapPointId == mapPointId)
							{
								pointItem = (PointsItem)sitePoints.elementAt(i);
								isSiteLinePoint = pointItem._PointType == PointsItem.PointTypes_Lines;
							}
						pointItem._MapPointId = mapPointId;
						
						pointItem._PointType = PointsItem.PointTypes_Others;
							
						double x = SamaUtils.toDouble(row.getFieldValue("x"));
						double y = SamaUtils.toDouble(row.getFieldValue("y"));
						
						// Pixels per degree times the offset from the base corner: with _MaxWidth
						// 1000, a width of 0.5 degrees, base longitude 51.0 and x 51.25, this
						// gives 1000*0.25/0.5 = 500. Latitude is subtracted from the base, so y
						// grows downward: height 800, 0.4 degrees, base 35.8 and y 35.7 give
						// 800*0.1/0.4 = 200.
						int rsXPos = (int)((((double)realWidth) * (x - infoManager._BaseLongitude) / realWidthLong));
						int rsYPos = (int)((((double)realHeigth) * (infoManager._BaseLatitude - y) / realHeigthLong));

						// A zero coordinate puts the point at pixel 0 on that axis instead of
						// projecting it.
						if (x == 0)
							rsXPos = 0;
						
						if (y == 0)
							rsYPos = 0;
						
						pointItem._MapPoint._Point.x = rsXPos;
						pointItem._MapPoint._Point.y = rsYPos;
						
						if(pointItem._PointType != PointsItem.PointTypes_Lines)
						{
							pointItem._PointsInfoItem = new PointsInfoItem();
							pointItem._PointsInfoItem._MapGroupID = groupItem._MapGroupID;
							pointItem._PointsInfoItem._Title = pTitle;
							pointItem._PointsInfoItem._Phone = row.getFieldValue("Phone");
							pointItem._PointsInfoItem._Website = row.getFieldValue("Website");
							pointItem._PointsInfoItem._Description = row.getFieldValue("Description");
							pointItem._PointsInfoItem._PointsItem = pointItem;
						}
						
						pointItem._MapPoint._Color = pointsManager.pointColor;
						
						// A matched site line point is the same object that was re-added to
						// pointsManager above, so it is updated in place and not added a second
						// time.
						if (!isSiteLinePoint)
							pointsManager.addPoint(pointItem);
					}
				}
			}
	    }
		else
		{
			ExirDebugger.println(">>group Data is null.");
		}
	}
	/**
	 * Advanced-map variant: groupIcon must be present but may be empty. It starts pageAdvance from
	 * the start and end longitude and latitude attributes, replaces the markers with one per
	 * titled row, then centers the map; androidAfterPageCreate(ExirMapAdvancePage) must have run
	 * first.
	 */
	public void addOtherDataAdvance(Portlet context, String mapFileName)
	{
		InfoManager infoManager = InfoManager.getInstance();
		
		String dataGroupDataName = xmlPage.getAttribute(null, "groupData");
		String groupIconName = xmlPage.getAttribute(null, "groupIcon");
		String groupTitleName = xmlPage.getAttribute(null, "groupTitle");
		String defaultPointIdName = xmlPage.getAttribute(null, "defaultPointId");
		String licenseKeyName = xmlPage.getAttribute(null, "licenseKey");

		if ((dataGroupDataName != null) && (groupIconName != null) && (groupTitleName != null) && 
		    (dataGroupDataName.compareTo("") != 0) && (groupTitleName.compareTo("") != 0) )
		{			
			ExirDebugger.println(">>read map groupData : " + dataGroupDataName);
			
			ExirDataSource dataSource = localVariableProvidor.getValueByXMLName(dataGroupDataName).getDataSourceValue();
			
			Image img = null;
			int pointId = 0;
			if(defaultPointIdName != null)
			{
				ExirVariableValue varValue = localVariableProvidor.getValueByXMLName(defaultPointIdName);
				if(varValue != null)
				{
					InfoManager.getInstance()._DefaultPoint = varValue.getIntValue();
					// pointId is kept for the single marker added when no row produced a marker.
					pointId = varValue.getIntValue();
				}
			}
			
			localVariableProvidor.getValueByXMLName(groupTitleName).getStringValue();
			
			int index = 0;
		
			xmlPage.getAttribute(null, "PointId");
			
			double x = 0, y = 0;
			double x1 = 0, y1 = 0;
			double x2 = 0, y2 = 0;
			
			x1 = SamaUtils.toDouble(xmlPage.getAttribute("startLongitude"));
			y1 = SamaUtils.toDouble(xmlPage.getAttribute("startLatitude"));
			x2 = SamaUtils.toDouble(xmlPage.getAttribute("endLongitude"));
			y2 = SamaUtils.toDouble(xmlPage.getAttribute("endLatitude"));
			
			SamaMapPos startpos = new SamaMapPos(x1, y1);
			SamaMapPos endpos = new SamaMapPos(x2, y2);			
			
			// The start coordinates are the first center; the default point's coordinates may
			// replace x1 and y1 below.
			pageAdvance.initMap(context, mapFileName, x1, y1, licenseKeyName, startpos, endpos);
			
			// Markers from an earlier call are removed, so rows are not shown twice.
			pageAdvance.clearMarkers();
			Enumeration<?> enumerator = dataSource.getEnumerator();
						
			while (enumerator.hasMoreElements())
			{
				ExirDataSourceRow row = (ExirDataSourceRow)enumerator.nextElement();
				
				String title = row.getFieldValue("Title");
				
				if (title.length() > 0)
				{
					PointsItem pointItem = new PointsItem(-1);
					pointItem._MapPointId = SamaUtils.toInt32( row.getFieldValue("MapPointId") );					
					pointItem._PointType = PointsItem.PointTypes_Others;
						
					x = SamaUtils.toDouble(row.getFieldValue("x"));
					y = SamaUtils.toDouble(row.getFieldValue("y"));
					
					// The default point, when it has coordinates, becomes the map center
					if(pointItem._MapPointId == infoManager._DefaultPoint)
					{
						if (x != 0.0 && y != 0.0)
						{
							if(y != 0.0 && x != 0.0)
							{
								y1 = y;
								x1 = x;
							}
						}
					}
					
					index = index + 1;
					// Markers take latitude before longitude; img is not assigned in this method,
					// so it is null when passed here.
					pageAdvance.addMarker(pointItem._MapPointId, y, x, title, row.getFieldValue("Description"), img, true);
				}
			}
			// The map centers on the default point, or on the start coordinates if it had none;
			// when both values are zero, a fixed marker and a fixed center are used instead.
			if((y1 != 0.0) && (x1 != 0.0))
			{
				pageAdvance.setMapCenter(y1, x1, true);
				
				// When no row had a title, a single marker with pointId marks the center.
				if(index <= 0)
				{
					pageAdvance.addMarker(pointId, y1, x1, "", "", img, true);						
				}				
			}
			else
			{
				pageAdvance.addMarker(0, 35.689541, 51.414684, "تهران", "", img, true);
				pageAdvance.setMapCenter(35.689541, 51.414684, true);
			}
      }
		else
		{
			ExirDebugger.println(">>group Data is null.");
		}
	}

	@Override
	public void doCommand(int commandID)
	{
		// The back command always goes to the base class. The advanced page sees other commands
		// first and passes them on only when passMenuCommand is false; the classic page keeps
		// them.
		if (commandID == androidBackCommandId)
		{
			super.doCommand(commandID);
		}
		else
		{
			if(isMapAdvance)
			{
				pageAdvance.commandAction(new Command(commandID, new short[0]));
				
				if (!pageAdvance.passMenuCommand)
				{
					super.doCommand(commandID);					
				}
			}
			else
			{
				page.commandAction(new Command(commandID, new short[0]));				
			}
		}
	}
	
	@Override
	protected void androidCreatePageObject()
	{
		// Decided before the activity exists, so the started page class and doCommand's routing
		// agree.
		isMapAdvance = xmlPage.getAttribute(null, "isMapAdvance").compareTo("true") == 0;
		
		Intent newPage;
		
		if(isMapAdvance)
		{
			newPage = new Intent(DefaultApp.myContext, ExirMapAdvancePage.class);
		}
		else
		{
			newPage = new Intent(DefaultApp.myContext, ExirMapPage.class);
		}		
		
		// The holder is stored in the shared repository and only its id travels in the Intent; the
		// started page looks the holder up through the holder extra.
		int holder = SabaObjectRepository.getInstance().addObject(this);
		newPage.putExtra("holder", holder);	
		
		androidShowPageWithTransition(newPage);
	}
	
	/**
	 * Called by the advanced page once it exists; the page reference is set before initPage and
	 * setPageCommands run.
	 */
	public void androidAfterPageCreate(ExirMapAdvancePage exirMapAdvancePage)
	{
		androidSetOwnPage(exirMapAdvancePage);
		initPage();
		setPageCommands();
	}
	
	private void androidSetOwnPage(ExirMapAdvancePage exirMapAdvancePage)
	{
		genericPage = exirMapAdvancePage;
		pageAdvance = (ExirMapAdvancePage)genericPage;
	}
	
	public void startRouting()
	{
		// Turns on routing in the listener and drops any route that is already drawn.
		pageAdvance.mapRouteListener.canRoute = true;
		pageAdvance.clearRoute();
	}
	
	/**
	 * Runs the same sequence for the classic page.
	 */
	public void androidAfterPageCreate(ExirMapPage exirMapsPage)
	{
		androidSetOwnPage(exirMapsPage);
		initPage();
		setPageCommands();
	}
	
	protected void androidSetOwnPage(ExirMapPage myPage)
	{
		genericPage = myPage;
		page = (ExirMapPage)genericPage;
	}
	
	@Override
	public boolean isValidPage()
	{
		return true;
	}
	
	/**
	 * Writes the tapped point id into the variable named by detailPointId, then fires
	 * detailSignalName. The result is true only when that variable exists and the signal was sent;
	 * a missing or blank attribute, or a missing variable, returns false and changes nothing.
	 */
	public boolean doDetailSignal(int MapPointId)
	{
		boolean hasDetailSignalError = false;
		ExirDebugger.println(">>MapPointId=" + MapPointId);
		String detailPointIdName = xmlPage.getAttribute(null, "detailPointId");
		
		if ((localVariableProvidor != null) &&
		    (detailPointIdName != null) &&
		    (detailPointIdName.trim().length() > 0)
		   )
		{
			ExirVariableValue varValue = localVariableProvidor.getValueByXMLName(detailPointIdName);
				
			if (varValue != null)
			{
				varValue.setIntValue(MapPointId);
				
				String detailSignalName = xmlPage.getAttribute(null, "detailSignalName");
				
				action.doSignal(detailSignalName);				
				hasDetailSignalError = true;
			}
		}
		
		return hasDetailSignalError;
	}
	
	/**
	 * Fires layersSignalName when it is set and not empty, and returns whether it was fired.
	 */
	public boolean doLayersSignal()
	{
		boolean hasLayersSignalName = false;
		
		String layersSignalName = xmlPage.getAttribute(null, "layersSignalName");
		
		if ((layersSignalName != null) && (layersSignalName.length() > 0))
		{
			action.doSignal(layersSignalName);
			hasLayersSignalName = true;
		}
		
		return hasLayersSignalName;
	}
	
	/**
	 * Works like doDetailSignal for marker labels: ids of 0 or below are ignored, and the id goes
	 * to the selectedMarkerPointId variable before markerLableSignalName is fired.
	 */
	public boolean doMarkerLabelSignal(int MapPointId)
	{
		boolean hasSelectedMarkerError = false;
		
		if (MapPointId > 0)
		{
			String selectedMarkerPointIdVarName = xmlPage.getAttribute(null, "selectedMarkerPointId");
			
			if ((localVariableProvidor != null) && (selectedMarkerPointIdVarName != null) &&
				(selectedMarkerPointIdVarName.trim().length() > 0)
			   )
			{
				ExirVariableValue varValue = localVariableProvidor.getValueByXMLName(selectedMarkerPointIdVarName);
					
				if (varValue != null)
				{
					varValue.setIntValue(MapPointId);
					
					String selectedMarkerLabelSignalName = xmlPage.getAttribute(null, "markerLableSignalName");
					
					action.doSignal(selectedMarkerLabelSignalName);				
					hasSelectedMarkerError = true;
				}
			}				
		}
		
		return hasSelectedMarkerError;
	}
	
	public String getMapFileName()
	{
		return  xmlPage.getAttribute(null, "mapFileName");
	}
}
