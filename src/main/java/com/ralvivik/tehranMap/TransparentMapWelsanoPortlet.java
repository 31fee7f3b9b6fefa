/*
 * Builds an abstract Android map screen on osmdroid, shows offline Tehran tiles limited to a fixed
 * bounding box, and wires its buttons for search, traffic, routing, my position and layers.
 * initMap drives setup in a fixed order: loadMap creates the MapView and its overlays, the route
 * listener is built, loadMapModules adds path finding, traffic, geo layers and a tap overlay,
 * loadMapLayout binds buttons and two sliding menus, and startGPS starts location updates. Each
 * mode switch first calls clearAll and then sets the static mapState, which show and showPath read
 * when they decide what an empty result means. Map taps drive the PathFinding states READY,
 * ONE_POINT and execute. Subclasses supply the status texts, icon changes, command handling and
 * marker clicks.
 */
package com.ralvivik.tehranMap;

import android.SabaGPSConnectionProvidor;
import android.SabaInternetConnectionProvidor;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renvinor.components.MapPos;
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.clustering.GridMarkerClusterer;
import org.osmdroid.bonuspack.overlays.FolderOverlay;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import com.ralvivik.tehranMap.PathFinding.PathFindState;
import com.ralvivik.tehranMap.route.Route;
import com.ralvivik.tehranMap.route.RouteActivity;
import com.ralvivik.tehranMap.route.RouteMapEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.lcdui.Image;

import sama.framework.advancemap.SamaMapPos;
import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.gps.GPSConnector;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;
import sama.framework.utils.SamaUtils;

/**
 * Subclasses implement the abstract hooks (layer status, attention text, icon change, command
 * clicks, marker label clicks). Most RouteActivity callbacks here have empty bodies.
 */
public abstract class TransparentMapWelsanoPortlet extends TransparentPortlet implements RouteActivity {

    /**
     * Lowest zoom of the Tehran tile source, and the starting value of currentZoom.
     */
    private static final int _firstOfflineZoom = 11;
    /**
     * Zoom levels from this one up are labelled online by toastZoomLevel, and they raise the
     * no-internet warning; lower levels are labelled offline.
     */
    private static final int _firstOnlineZoom = 14;
    /**
     * Highest zoom of the Tehran tile source registered in loadMap.
     */
    private static final int _maxOnlineZoom = 20;

    /**
     * Command IDs compared with Command.getID() in commandAction. The settings menu calls
     * onCommandClicked(5), which is the same number as _ExitPage.
     */
    public static int _Exit = 0;
    public static int _StartPoint = 1;
    public static int _EndPoint = 2;
    public static int _DeleteRoute = 3;
    public static int _GroupListView = 4;
    public static int _ExitPage = 5;
    public static int _Settings = 6;
    public static int _Detail = 7;
    public static int _SendSMS = 8;
    //
    public enum MapState {
        NORMAL,
        SEARCH,
        LAYERS,
        TRAFFIC,
        ROUTING;
    }
    /**
     * Created by loadMap. It stays null until initMap runs, and commandAction checks for that
     * null.
     */
    public MapView mapView;
    /**
     * Set in initMap before loadMap, because loadMap and everything after it build views and
     * overlays from this context.
     */
    public Context context;
    private GeoLayers geoLayers;
    /**
     * Last point given to the latitude/longitude form of setMapCenter.
     */
    private GeoPoint lastCenter;
    private MapController controller;

    /**
     * Receives every zoom event from the delayed map listener of loadMapModules.
     */
    public RouteMapEventListener mapRouteListener;

    private String LICENSE_KEY;
    private String MAP_ROUTE_FOLDER_NAME;
    private String MAP_ROUTE_FOLDER_ZIP_PATH_IN_ASSETS;

    protected boolean graphLoaded;
    protected boolean errorLoading;
    protected boolean unzipped;
    protected boolean shortestPathRunning;
    /**
     * When true, toastZoomLevel skips the no-internet warning at online zoom levels.
     */
    protected boolean showOffline;
    protected int prevScreenCenterHeight;
    protected int prevScreenCenterWidth;
    private Marker startMarker;
    private Marker stopMarker;
    private Marker centerMarker;
    private Marker currentLayer;
    //android
    protected DisplayMetrics metrics;
    public boolean showMyLocation;
    public HashMap<Integer, List<com.renvinor.geometry.Marker>> lstMarkers;
    /**
     * The route panel's from and to rows. getRoutePointClickListener tells them apart by identity.
     */
    LinearLayout llayRouteTo, llayRouteFrom;
    public boolean isMapLayers = false;
    /**
     * Read by handleBackPress, which gives it priority over closing the layers menu.
     */
    private boolean longClickMenuOpened;
    /**
     * Set by commandAction: true when a command arrives before the map exists, and false when a
     * handled command is passed on.
     */
    public boolean passMenuCommand = false;

    /**
     * Static, so every instance of this screen shares one mode.
     */
    public static MapState mapState;
    /**
     * Starts at the lowest offline zoom. toastZoomLevel rewrites the status only when the map zoom
     * differs from this value.
     */
    protected int currentZoom = _firstOfflineZoom;
    /**
     * Filled from the lon/lat passed to initMap.
     */
    public Location baseLocation;

    /**
     * Both constructors pass null to TransparentPortlet. The short array argument is ignored.
     */
    public TransparentMapWelsanoPortlet() {
        super(null);
    }

    public TransparentMapWelsanoPortlet(short[] bArray) {
        super(null);
    }
    public void handleSMSMessage(Message msg) {

    }
    /**
     * Must run before initMap, because initMap and loadMapLayout look up views of this layout by
     * ID. Without it findViewById returns null and adding the MapView fails.
     */
    public void setMapContentView() {
        setContentView(R.layout.map_welsano_main);
    }

    /**
     * Setup order matters. context is set before loadMap uses it. loadMap creates mapView before
     * startGPS takes its projection. loadMapModules builds geoLayers before loadMapLayout lists
     * its names. The bounds take y as latitude and x as longitude: a bound with x=51.6, y=35.8
     * becomes GeoPoint(35.8, 51.6).
     */
    public void initMap(final Context context, String mapFileName, double lon,
                        double lat, String licenseKey,
                        SamaMapPos firstBound, SamaMapPos endBound) {
        boundTopRight = new GeoPoint(firstBound.y, firstBound.x);
        boundBottomLeft = new GeoPoint(endBound.y, endBound.x);
        showMyLocation = false;
        baseLocation = new Location("");
        baseLocation.setLatitude(lat)  ;
        baseLocation.setLongitude(lon)  ;
        this.context = context;
        loadMap();
        mapRouteListener = getBaseRouteMapEventListener();
        LinearLayout layMapView = (LinearLayout) findViewById(R.id.llayMapView);
        layMapView.addView(mapView);
        // Must precede loadMapLayout, which reads geoLayers.getLayersNames() and calls
        // clearAll-based listeners that need pathFinding and trafficView.
        loadMapModules();
        loadMapLayout();
        startGPS();
    }
    /**
     * PathFinding, TrafficView and GeoLayers all draw on the same mapView and call back into this
     * page. The touch overlay and the zoom listener are added after them.
     */
    private void loadMapModules() {
        pathFinding = new PathFinding(TransparentMapWelsanoPortlet.this, mapView);
        trafficView = new TrafficView(TransparentMapWelsanoPortlet.this, mapView);
        // The geo layer database is copied out of the assets before GeoLayers is built, so it
        // exists on first launch, to where GeoLayerDatabase opens it. An existing copy is kept.
        SamaUtils.copyFromAssetsIfNotExists(
                context.getAssets(), "geoLayers.db",
                context.getDatabasePath("geoLayers.db").getPath());

        geoLayers = new GeoLayers(TransparentMapWelsanoPortlet.this, mapView);
        // Draws nothing and only turns a tap into coordinates. Returning true stops the tap from
        // reaching overlays added before it, such as the location and compass overlays.
        Overlay touchOverlay = new Overlay(context) {
            @Override
            protected void draw(Canvas c, MapView osmv, boolean shadow) {
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
                Projection proj = mapView.getProjection();
                GeoPoint loc = (GeoPoint) proj.fromPixels((int) e.getX(), (int) e.getY());
                // E6 values are integer micro-degrees: a latitudeE6 of 35679046 divided by 1E6
                // gives 35.679046.
                double longitude = loc.getLongitudeE6() / 1E6;
                double latitude = loc.getLatitudeE6() / 1E6;
                onClickedMap(latitude, longitude);
                return true;
            }
        };
        mapView.getOverlays().add(touchOverlay);
        // DelayedMapListener dispatches only the last event once 300 ms pass without a new one. A
        // pinch zoom therefore updates the label and the route listener once, after the gesture
        // ends.
        mapView.setMapListener(new DelayedMapListener(new MapListener() {
            @Override
            public boolean onZoom(final ZoomEvent e) {
                // Updates the on-screen zoom number, then forwards the event so the route listener
                // can refresh the online/offline status.
                changeZoomDesc(e.getZoomLevel());
                mapRouteListener.onZoom(e);
                return true;
            }
            @Override
            public boolean onScroll(final ScrollEvent e) {
                // Scroll events are only logged.
                Log.i("zoom", e.toString());
                return true;
            }
        }, 300));

    }
    /**
     * Two-tap route picking. In OFF or DONE, taps are ignored. The first tap in READY becomes the
     * source and moves the state to ONE_POINT. The second tap becomes the destination and starts
     * the search. Any other state ignores the tap. onGeoObjectPointClick also calls this, so
     * picking a list item while routing sets a route point.
     */
    private void onClickedMap(double latitude, double longitude) {
        if (pathFinding.getState() == PathFindState.OFF || pathFinding.getState() == PathFindState.DONE) {
            return;
        }
        if (pathFinding.getState() == PathFindState.READY) {
            pathFinding.setSource(new GeoPoint(latitude, longitude));
            pathFinding.setState(PathFindState.ONE_POINT);
            changeRouteIcon(R.drawable.map_route_point_2);
            Toast.makeText(context, R.string.message_second_point, Toast.LENGTH_LONG).show();
        } else if (pathFinding.getState() == PathFindState.ONE_POINT) {
            pathFinding.setDestination(new GeoPoint(latitude, longitude));
            // The spinner starts before the search. showRouteDescription stops it when a route is
            // shown.
            startAnimation();
            pathFinding.execute();
        }
    }
    /**
     * The "" + zoom turns the number into text. setText(int) would treat the number as a string
     * resource ID. For example, zoom 12 shows "12".
     */
    private void changeZoomDesc(int zoom) {
        TextView tvZoomLevel = (TextView) findViewById(R.id.tvZoomLevel);
        tvZoomLevel.setText("" + zoom);
    }
    /**
     * Saved by showRouteDescription so that the from and to rows can recentre the map later.
     */
    private double fromLat, fromLon, toLat, toLon;
    /**
     * Called with a found route. It stops the spinner, resets the route icon and fills the route
     * panel. distance is in metres.
     */
    public void showRouteDescription(double fromLat, double fromLon, double toLat, double toLon, String fromString, String toString,
                        int distance) {
        stopAnimation();
        changeRouteIcon(R.drawable.map_route_off);
        this.fromLat = fromLat;
        this.fromLon = fromLon;
        this.toLat = toLat;
        this.toLon = toLon;
        LinearLayout llayRoute = ((LinearLayout) findViewById(R.id.llayRoute));
        llayRoute.setVisibility(View.VISIBLE);
        TextView tvRouteFrom = (TextView) findViewById(R.id.tvRouteFrom);
        TextView tvRouteTo = (TextView) findViewById(R.id.tvRouteTo);
        TextView tvRouteDesc = (TextView) findViewById(R.id.tvRouteDesc);
        String strFrom = "مبدا", strTo = "مقصد";
        // A missing name is replaced by "lon,lat" to two decimals, longitude first: lon 51.3361,
        // lat 35.6790 gives "51.34,35.68".
        if (fromString == null || fromString.length() == 0)
            fromString = String.format("%.02f,%.02f", fromLon, fromLat);
        if (toString == null || toString.length() == 0) {
            toString = String.format("%.02f,%.02f", toLon, toLat);
        }
        // Dividing as float keeps the fraction: 12345 m gives 12.345 and shows "12.3". Integer
        // division would give 12.
        String strDistance = String.format("%.1f", (float) distance / 1000);
        tvRouteFrom.setText(strFrom + " : " + fromString);
        tvRouteTo.setText(strTo +" : " + toString);
        String strRouteDesc = context.getResources().getString(R.string.total_distance) + " " + strDistance + " کیلومتر است.";
        tvRouteDesc.setText(strRouteDesc);
    }
    private SlidingMenu slidingMenuLayers,slidingMenuObjects;
    LinearLayout llaySlidingMenuLayers,llaySlidingMenuGeoObjects;
    AutoCompleteTextView etSearch;
    private ImageButton btShowGeoLayers;
    private ImageButton btShowSettingss;
    private ListView lvGeoLayers;
    private ListView lvGeoObjects;
    /**
     * Binds the footer buttons to listener factories and inflates the layers panel. It fills the
     * layers list from geoLayers, then builds both sliding menus.
     */
    private void loadMapLayout() {
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.llayFooter);
        ImageButton btnTraffic = (ImageButton) findViewById(R.id.btnTraffic);
        btnTraffic.setOnClickListener(getTrafficOnClickListener());
        ImageButton btnMyPlace = (ImageButton) findViewById(R.id.btnMyPlace);
        btnMyPlace.setOnClickListener(getMyPlaceOnClickListener());
        ImageButton btnSearch = (ImageButton) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(getSearchOnClickListener());
        etSearch = (AutoCompleteTextView) findViewById(R.id.etSearch);
        // Returns true only for the keyboard's search action, so other editor actions keep their
        // default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });
        ImageButton btnRoute = (ImageButton) findViewById(R.id.btnRoute);
        btnRoute.setOnClickListener(getRouteOnClickListener());
        llayRouteTo = (LinearLayout) findViewById(R.id.llayRouteTo);
        // Both route rows share one listener, which checks which view was clicked.
        llayRouteTo.setOnClickListener(getRoutePointClickListener());
        llayRouteFrom = (LinearLayout) findViewById(R.id.llayRouteFrom);
        llayRouteFrom.setOnClickListener(getRoutePointClickListener());
        ImageButton btnLayers = (ImageButton) findViewById(R.id.btnLayers);
        btnLayers.setOnClickListener(getLayersOnClickListener());

        LayoutInflater inflater = getLayoutInflater();
        llaySlidingMenuLayers = (LinearLayout) inflater.inflate(R.layout.map_layers, null);

        btShowGeoLayers = (ImageButton) llaySlidingMenuLayers.findViewById(R.id.ibGeoLayers);
        btShowGeoLayers.setOnClickListener(getShowLayersOnClickListener());
        btShowSettingss = (ImageButton) llaySlidingMenuLayers.findViewById(R.id.ibSettings);
        btShowSettingss.setOnClickListener(getShowSettingsClickListener());
        lvGeoLayers = (ListView) llaySlidingMenuLayers.findViewById(R.id.lvGeoLayers);
        ArrayList<String> allStrings = new ArrayList<String>(geoLayers.getLayersNames());
        geoLayerListViewAdapter = new GeoLayerListViewAdapter(TransparentMapWelsanoPortlet.this,
                allStrings, geoLayers);
        lvGeoLayers.setAdapter(geoLayerListViewAdapter);
        // The layers layout inflated above must exist first, because addSettingsMenu looks up its
        // settings list inside it.
        addLayersMenu();
        addObjectsMenu();
    }

    /**
     * Right-side layers menu. TOUCHMODE_NONE means no swipe opens it; only btnLayers and
     * showSlidingMenu do.
     */
    private void addLayersMenu() {
        addSettingsMenu();

        slidingMenuLayers = new SlidingMenu(this);
        slidingMenuLayers.setMode(SlidingMenu.RIGHT);
        slidingMenuLayers.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenuLayers.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenuLayers.setShadowDrawable(R.drawable.shadow);
        // A scroll scale of 0 keeps the menu still while the content slides over it.
        slidingMenuLayers.setBehindScrollScale(0.0f);
        slidingMenuLayers.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenuLayers.setFadeEnabled(true);
        slidingMenuLayers.setFadeDegree(0.35f);
        // Both menus attach to this activity and slide the content view.
        slidingMenuLayers.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenuLayers.setMenu(llaySlidingMenuLayers);
        // Runs however the menu closes, including by back press. It clears route, traffic and
        // markers, switches to LAYERS and redraws the chosen layers. clearAll resets the mode to
        // NORMAL, so LAYERS must be set after it.
        slidingMenuLayers.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                clearAll();
                mapState = MapState.LAYERS;
                geoLayers.show();
            }
        });
    }
    /**
     * Left-side results menu. Its adapter starts with empty lists that show later fills in place.
     * A row click goes to onGeoObjectPointClick with the row index.
     */
    private void addObjectsMenu() {
        LayoutInflater inflater = getLayoutInflater();
        llaySlidingMenuGeoObjects  = (LinearLayout) inflater.inflate(R.layout.map_geo_objects, null);
        lvGeoObjects = (ListView) llaySlidingMenuGeoObjects.findViewById(R.id.lvGeoObjects);
        ArrayList<String> objects = new ArrayList<String>();
        geoObjectPoints = new ArrayList<GeoObjectPoint>();
        geoObjectListViewAdapter = new GeoObjectListViewAdapter(context,
                objects,geoObjectPoints,geoLayers);

        lvGeoObjects.setAdapter(geoObjectListViewAdapter);
        lvGeoObjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGeoObjectPointClick(position);
            }
        });

        slidingMenuObjects = new SlidingMenu(this);
        slidingMenuObjects.setMode(SlidingMenu.LEFT);
        slidingMenuObjects.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // The 35 margin only matters after visibileSlidingMenuObjects switches to
        // TOUCHMODE_MARGIN, which lets a swipe from the left edge open the menu.
        slidingMenuObjects.setTouchmodeMarginThreshold(35);
        slidingMenuObjects.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenuObjects.setShadowDrawable(R.drawable.shadow);
        slidingMenuObjects.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenuObjects.setFadeEnabled(true);
        slidingMenuObjects.setFadeDegree(0.35f);
        slidingMenuObjects.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        slidingMenuObjects.setMenu(llaySlidingMenuGeoObjects);
        // The opened and closed listeners swap the toggle button's icon so it matches the menu
        // state.
        slidingMenuObjects.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                ImageButton imageButton = (ImageButton) findViewById(R.id.btnShowGeoObjects);
                imageButton.setImageResource(R.drawable.map_close_menu);
            }
        });
        slidingMenuObjects.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                ImageButton imageButton = (ImageButton) findViewById(R.id.btnShowGeoObjects);
                imageButton.setImageResource(R.drawable.map_open_menu);
            }
        });
        ImageButton btnShowGeoObjects = (ImageButton) findViewById(R.id.btnShowGeoObjects);
        btnShowGeoObjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingMenuObjects.toggle(true);
            }
        });
    }
    /**
     * position indexes geoObjectPoints, which show replaces with each result. The size check
     * ignores a row index that is past the current list.
     */
    public void onGeoObjectPointClick(int position)
    {
        Toast.makeText(this, "" + position, Toast.LENGTH_SHORT);
        if (position < geoObjectPoints.size())
        {
            GeoObjectPoint geoObjectPoint = geoObjectPoints.get(position);
            geoObjectPoint.getLayer();
            // Moves the map to the object and feeds the point to the route picker. The info window
            // opens only for POINT objects, since show attaches markers only to them.
            setMapCenter(geoObjectPoint.getLat(),geoObjectPoint.getLong(),true);
            onClickedMap(geoObjectPoint.getLat(), geoObjectPoint.getLong());
            if (geoObjectPoint.getMarker() != null)
                geoObjectPoint.getMarker().showInfoWindow();
            if (slidingMenuObjects.isMenuShowing())
            {
                slidingMenuObjects.toggle(true);
            }
        }

    }
    /**
     * Single labelled marker for a chosen path. Each onGeoObjectPathClick replaces it, and
     * hideMarker removes it.
     */
    private Marker marker;
    private FolderOverlay markerOverlay;
    /**
     * Centres on the first point of the chosen road and labels it with pointsName. The polyline
     * must have at least one point, or get(0) throws.
     */
    public void onGeoObjectPathClick(int position, ArrayList<Polyline> roadOverLays, String pointsName )
    {
        Toast.makeText(this, "" + position, Toast.LENGTH_SHORT);
        if (position < roadOverLays.size())
        {
            Polyline road = (Polyline) roadOverLays.get(position);
            GeoPoint point = road.getPoints().get(0);
            setMapCenter(point);
            markerOverlay = new FolderOverlay(context);
            marker = new Marker(mapView);
            marker.setTitle(pointsName);
            marker.setPosition(point);
            markerOverlay.add(marker);
            marker.showInfoWindow();

            if (slidingMenuObjects.isMenuShowing())
            {
                slidingMenuObjects.toggle(true);
            }
        }
    }

    private ListView lvSettings;
    /**
     * Names and icons are parallel lists, so an entry's text and icon share an index. Row 0
     * refreshes the geo layer data. Row 1 passes the command number 5 to the subclass.
     */
    private void addSettingsMenu() {
        lvSettings = (ListView) llaySlidingMenuLayers.findViewById(R.id.lvSettings);
        ArrayList<String> settingsNames = new ArrayList<String>();
        ArrayList<Integer> settingsIcons = new ArrayList<Integer>();
        settingsNames.add("به روز رسانی داده ها");
        settingsNames.add("راهنما");
        settingsIcons.add(R.drawable.map_update);
        settingsIcons.add(R.drawable.map_help);

        settingsListViewAdapter = new SettingsListViewAdapter(TransparentMapWelsanoPortlet.this,
                settingsNames,settingsIcons);
        lvSettings.setAdapter(settingsListViewAdapter);
        lvSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    updateGeoLayers();
                    Toast.makeText(context, "در حال بروزرسانی", Toast.LENGTH_SHORT).show();
                }
                if (position == 1) {
                    onCommandClicked(5);
                }
                if (position == 2)
                    onCommandClicked(4);
            }
        });
    }
    /**
     * Guarded so that a refresh before loadMapModules does nothing.
     */
    private void updateGeoLayers() {
        if (geoLayers != null)
            geoLayers.updateAll();
    }

    private GeoLayerListViewAdapter geoLayerListViewAdapter;
    private GeoObjectListViewAdapter geoObjectListViewAdapter;
    private SettingsListViewAdapter settingsListViewAdapter;
    private PathListViewAdapter pathListViewAdapter;

    public void updateLayersListView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * commandAction finishes the activity on Android when this returns true.
     */
    public abstract boolean doLayersSignal();
    /**
     * Receives the command number picked from the settings list.
     */
    public abstract void onCommandClicked(int exitPage);

    private View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        };
    }
    /**
     * The settings and layers lists share one panel. The hidden list gets 0×0 layout params and
     * the shown one fills the parent, so both stay attached.
     */
    private View.OnClickListener getShowSettingsClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout.LayoutParams zeroParams = new LinearLayout.LayoutParams(0, 0);
                LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                lvGeoLayers.setLayoutParams(zeroParams);
                lvSettings.setLayoutParams(fillParams);
            }
        };
    }
    private View.OnClickListener getShowLayersOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout.LayoutParams zeroParams = new LinearLayout.LayoutParams(0, 0);
                LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                lvGeoLayers.setLayoutParams(fillParams);
                lvSettings.setLayoutParams(zeroParams);
            }
        };
    }

    /**
     * Hides the keyboard and clears earlier results before searching. The phrase goes through
     * SamaUtils.currectFarsiText first. An empty phrase still clears the map and sets SEARCH, but
     * runs no search.
     */
    private void performSearch() {
        etSearch.clearFocus();
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        hideMarker();
        clearAll();
        // Set after clearAll, which resets the mode to NORMAL. show relies on SEARCH to report
        // that nothing was found.
        mapState = MapState.SEARCH;
        String searchPharase = etSearch.getText().toString();
        searchPharase = SamaUtils.currectFarsiText(searchPharase);
        if (searchPharase.length() > 0)
            geoLayers.search(searchPharase);
    }

    private TrafficView trafficView;
    private PathFinding pathFinding;
    /**
     * A toggle on TrafficView's state. READY clears the map, starts the spinner and fetches
     * traffic. DONE removes the traffic view and returns to NORMAL. Any other state, such as a
     * fetch in progress, ignores the click.
     */
    private View.OnClickListener getTrafficOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trafficView == null) {
                    return;
                }
                if (trafficView.trafficState == TrafficView.TrafficState.READY) {
                    hideMarker();
                    clearAll();
                    startAnimation();
                    trafficView.restart();
                    mapState = MapState.TRAFFIC;
                    trafficView.execute();
                } else if (trafficView.trafficState == TrafficView.TrafficState.DONE) {
                    trafficView.restart();
                    mapState = MapState.NORMAL;
                }
            }
        };
    }

    /**
     * The first click with GPS off asks once to turn it on. Later clicks skip the request and go
     * straight to the location lookup.
     */
    private boolean gpsRequest = true;

    /**
     * The 0,0 start lies outside bBox, so isPointInMap rejects it until a real fix is stored.
     */
    private GeoPoint lastGPSLocation = new GeoPoint(0, 0);
    /**
     * Each click calls startGPS again. The map moves to the overlay's fix if it lies inside the
     * map area, else to GPSConnector's last latitude/longitude. If neither lies inside, a message
     * is shown. A connector still holding 0,0 fails the bBox test and produces the message.
     */
    private View.OnClickListener getMyPlaceOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGPS();
                if (gpsRequest && !SabaGPSConnectionProvidor.checkGPSConnection(false)) {
                    SabaGPSConnectionProvidor.checkGPSConnection(true);
                    gpsRequest = false;
                } else {
                    GeoPoint myLocation = myLocationOverlay.getMyLocation();
                    lastGPSLocation = new GeoPoint(GPSConnector.getInstance()._LastLatitude, GPSConnector.getInstance()._LastLongitude);
                    if (myLocation != null && isPointInMap(myLocation))
                        controller.animateTo(myLocation);
                    else if (lastGPSLocation != null && isPointInMap(lastGPSLocation))
                        controller.animateTo(lastGPSLocation);
                    else {
                        Toast.makeText(TransparentMapWelsanoPortlet.this, "موقعیت شما پیدا نشد", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }
    /**
     * Toggles routing. From OFF it clears the map, enters READY and asks for the first point. From
     * any other state, including mid-pick or a shown route, it resets the API choice, clears route
     * and markers, hides the results menu and returns to OFF. The icon then moves through point_1,
     * point_2 (after the first tap), off (after a result) and ready (after a cancel).
     */
    private View.OnClickListener getRouteOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pathFinding.getState() == PathFindState.OFF) {
                    hideMarker();
                    clearAll();
                    mapState = MapState.ROUTING;
                    pathFinding.setState(PathFindState.READY);
                    changeRouteIcon(R.drawable.map_route_point_1);
                    Toast.makeText(TransparentMapWelsanoPortlet.this, R.string.message_first_point, Toast.LENGTH_SHORT).show();
                }
                else if (pathFinding.getState() != PathFindState.OFF){
                    pathFinding.pathFindAPI = PathFinding.PathFindAPI.DEFAULT;
                    clearRoute();
                    clearMarkers();
                    hideSlidingMenuObjects();
                    pathFinding.setState(PathFindState.OFF);
                    changeRouteIcon(R.drawable.map_route_ready);
                    mapState = MapState.NORMAL;
                }
            }
        };
    }
    /**
     * Recentres on the endpoints saved by showRouteDescription. Before any route, those fields are
     * 0 and setMapCenter rejects them as outside the map.
     */
    private View.OnClickListener getRoutePointClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == llayRouteFrom) {
                    setMapCenter(fromLat, fromLon, false);
                }
                if (view == llayRouteTo) {
                    setMapCenter(toLat, toLon, false);
                }
            }
        };
    }
    public void changeRouteIcon(int map_route_icon) {
        ImageButton btnRoute = (ImageButton) findViewById(R.id.btnRoute);
        btnRoute.setImageResource(map_route_icon);
    }
    /**
     * Besides showSlidingMenu, this is the only way to open the layers menu, since its touch mode
     * is NONE.
     */
    private View.OnClickListener getLayersOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingMenuLayers.showMenu(true);
            }
        };
    }
    public void showSlidingMenu() {
        slidingMenuLayers.showMenu(true);
    }
    /**
     * Toggles only when showing, because toggle on a closed menu would open it. Closing fires the
     * onClosed listener, which redraws the layers.
     */
    public void hideSlidingMenu() {
        if (slidingMenuLayers.isMenuShowing())
            slidingMenuLayers.toggle(true);
    }
    private void showLongClick(double longitude, double latitude) {

    }

    private void hideLongClick() {

    }

    /**
     * Returns true when it consumed the back press and false to let the caller handle it.
     */
    public boolean handleBackPress() {
        if (longClickMenuOpened)
            hideLongClick();
        else if (slidingMenuLayers.isMenuShowing())
            hideSlidingMenu();
        else
            return false;
        return true;
    }

    /**
     * Common reset before every mode switch. It hides the route panel, restarts traffic and path
     * finding, turns path finding OFF, drops geo markers and sets NORMAL. trafficView, pathFinding
     * and geoLayers must already exist from loadMapModules.
     */
    private void clearAll() {
        clearRoute();
        trafficView.restart();
        pathFinding.restart();
        pathFinding.setState(PathFindState.OFF);
        geoLayers.clearMarkers();
        mapState = MapState.NORMAL;
    }

    public void clearMarkers() {
        geoLayers.clearMarkers();
    }

    /**
     * INVISIBLE keeps the panel's space in the layout, unlike GONE.
     */
    public void clearRoute() {
        ((LinearLayout) findViewById(R.id.llayRoute)).setVisibility(View.INVISIBLE);
        pathFinding.restart();
        pathFinding.setState(PathFindState.OFF);
    }

    RotateAnimation watingRotation;

    /**
     * Builds a new endless 1.2 s linear spin about the image centre each time it is called,
     * replacing the stored one.
     */
    public void startAnimation() {
        watingRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        watingRotation.setDuration(1200);
        watingRotation.setInterpolator(new LinearInterpolator());
        watingRotation.setRepeatMode(Animation.RESTART);
        watingRotation.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.ivWating).setVisibility(View.VISIBLE);
        ImageView view = (ImageView) findViewById(R.id.ivWating);
        findViewById(R.id.ivWating).startAnimation(watingRotation);
    }
    /**
     * Expects startAnimation to have run, since it cancels the rotation stored there.
     */
    public void stopAnimation() {
        watingRotation.cancel();
        watingRotation.reset();
        findViewById(R.id.ivWating).clearAnimation();
        findViewById(R.id.ivWating).setVisibility(View.INVISIBLE);
    }
    private GeoPoint boundBottomLeft;
    private GeoPoint boundTopRight;

    BoundingBoxE6 bBox;
    /**
     * Registers the offline Tehran tile source (256 px PNG tiles, zoom 11 to 20) and creates the
     * MapView with the Welsano tile provider. It adds location, compass and marker-folder
     * overlays, then opens at zoom 12 inside bBox.
     */
    private void loadMap() {

        // osmdroid knows no "Tehran" source: it is the offline tiles of the assets (Tehran/z/x/y.png).
        if (!TileSourceFactory.containsTileSource("Tehran"))
            TileSourceFactory.addTileSource(new BitmapTileSourceBase("Tehran", null, _firstOfflineZoom, _maxOnlineZoom, 256, ".png") {});
        final ITileSource tileSource = TileSourceFactory.getTileSource("Tehran");
        final WelsanoMapTileProviderBasic tileProvider = new WelsanoMapTileProviderBasic(context, tileSource);
        double top, right, bottom, left;
        bottom = 35.572219;
        top = 35.825874;
        left = 51.065355;
        right = 51.606794;
        // BoundingBoxE6 takes north, east, south, west. This box both limits scrolling and is what
        // isPointInMap tests.
        bBox = new BoundingBoxE6(top, right, bottom, left);

        mapView = new MapView(context, 256,
                new DefaultResourceProxyImpl(context),
                tileProvider);
        mapView.setScrollableAreaLimit(bBox);
        mapView.setMultiTouchControls(true);

        controller = (MapController) mapView.getController();

        this.myLocationOverlay = new MyLocationNewOverlay(context, mapView);
        // Follow mode keeps recentring the map on new fixes from this overlay.
        this.myLocationOverlay.enableFollowLocation();
        this.myLocationOverlay.enableMyLocation();

        myCompassOverlay = new CompassOverlay(context, mapView);
        myCompassOverlay.enableCompass();

        mapView.getOverlays().add(this.myLocationOverlay);
        mapView.getOverlays().add(myCompassOverlay);

        Drawable nodeIcon = getResources().getDrawable(R.drawable.marker_node);
        FolderOverlay bubbleMarkers = new FolderOverlay(context);
        mapView.getOverlays().add(bubbleMarkers);
        // One level above the source's lowest zoom, and written to the label directly because no
        // zoom event fires yet.
        int newZoom = 12;
        controller.setZoom(newZoom);
        changeZoomDesc(newZoom);
        GeoPoint center = new GeoPoint(35.6790465, 51.3360745);
        controller.animateTo(center);
    }

    @SuppressLint("NewApi")
    private void setBaseMapOptions() {
    }
    /**
     * Routes zoom updates into the status callbacks. At zoom 13 the status reads "zoom: 13" with
     * the offline tag. At 14 it gets the online tag, plus an "internet" attention when no
     * connection exists and showOffline is false. Setting the same zoom again changes nothing.
     */
    private RouteMapEventListener getBaseRouteMapEventListener() {
        RouteMapEventListener mapRouteListener = new RouteMapEventListener(TransparentMapWelsanoPortlet.this) {

            @Override
            public void toastZoomLevel() {
                int zoom = mapView.getZoomLevel();
                checkBoundingBox();
                if (currentZoom != zoom) {
                    currentZoom = zoom;
                    String connectionDesc = currentZoom < _firstOnlineZoom ? " (آفلاین)" : " (آنلاین)";
                    setLayerStatus("zoom: " + zoom + connectionDesc);
                    // Clears any earlier warning, so it disappears once the zoom drops below the
                    // online range or the connection returns.
                    setLayerAttention("", "");
                    if (!showOffline && currentZoom >= _firstOnlineZoom && !SabaInternetConnectionProvidor.isInternetConnected()) {
                        setLayerAttention("عدم دسترسی به اینترنت!", "internet");
                    }
                }
            }

            @Override
            public void markerLabelClicked(int pointId) {
                TransparentMapWelsanoPortlet.this.markerLabelClicked(pointId);
            }
        };
        return mapRouteListener;
    }

    public abstract void markerLabelClicked(int pointId);

    private void createBaseStartStopMarkers() {

    }

    @Override
    public void addRouteMarker(MapPos mp) {

    }

    @Override
    public void showMultiPointRoute() {

    }

    @Override
    public void addRoutePos(MapPos mapPos) {
    }

    @Override
    public void showRoute(double fromLat, double fromLon, double toLat, double toLon, boolean findAlternate) {
    }

    @Override
    public void routeResult(Route route) {
    }

    /**
     * MapPos y is latitude and x is longitude. Alpha hides the stop marker without removing it
     * from the map.
     */
    @Override
    public void setStartMarker(MapPos mapPos) {
        stopMarker.setAlpha(0f);
        startMarker.setPosition(new GeoPoint(mapPos.y, mapPos.x));
        startMarker.setAlpha(1f);
        showMessage("مقصد را با لمس نقطه بروی نقشه انتخاب کنید.");
    }
    @Override
    public void setStopMarker(MapPos mapPos) {
        stopMarker.setPosition(new GeoPoint(mapPos.y, mapPos.x));
        stopMarker.setAlpha(0f);
    }
    private static String MAP_DB_FILE_NAME = "";
    private static String MAP_DB_FILE_PATH = "";
    private static String MAP_DB_FILE_PATH_IN_ASSETS = "";
    /**
     * Copies the database from the assets only when the target is absent. Directory and file name
     * are joined as plain strings.
     */
    private void checkDBFile() {
        if (!SamaUtils.fileExist(context, MAP_DB_FILE_PATH + MAP_DB_FILE_NAME)) {
            SamaUtils.copyFromAssets(ImageUtils._AssetManager, MAP_DB_FILE_PATH_IN_ASSETS,MAP_DB_FILE_PATH + MAP_DB_FILE_NAME);
        }
    }

    /**
     * Turns back on the location and compass that onStop turned off. The overlays are null until
     * loadMap runs.
     */
    @Override protected void onStart()
    {
        super.onStart();
        if (myLocationOverlay != null) {
            myLocationOverlay.enableMyLocation();
            myCompassOverlay.enableCompass();
        }
    }
    /**
     * ***************************** GPS METHODS ********************************
     */
    public void startGPS() {
        final Projection locationProjection = mapView.getProjection();
        // Registers with the GPSConnector singleton. Each fix is stored there, where the my-place
        // button reads it. While showMyLocation is true, each fix also recentres the map and calls
        // changeIcon; a disabled provider clears the stored fix.
        GPSConnector.getInstance().connect(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                GPSConnector.getInstance().setLocation(location);
                if (showMyLocation) {
                    mapView.getController().setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
                    // Jumps with setCenter, then animates through setMapCenter, which also checks
                    // the fix against bBox.
                    setMapCenter(location.getLatitude(),location.getLongitude(),true);
                    changeIcon();
                }
            }
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                System.out.println("GPS onStatusChanged " + provider + " to " + status);
            }
            @Override
            public void onProviderEnabled(String provider) {
                System.out.println("GPS onProviderEnabled");
            }
            @Override
            public void onProviderDisabled(String provider) {
                System.out.println("GPS onProviderDisabled");
                if (showMyLocation) {
                    GPSConnector.getInstance().setLocation(null);
                    changeIcon();
                }
            }
        });
    }

    /**
     * Overlays stop before GPSConnector unloads, and both happen before the activity stops.
     */
    @Override protected void onStop()
    {
        if (myLocationOverlay != null) {
            myLocationOverlay.disableMyLocation();
            myCompassOverlay.disableCompass();
        }
        GPSConnector.getInstance().Unload();
        super.onStop();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        GPSConnector.getInstance().Unload();
    }
    /**
     * Computes a zoom correction of -log2(dpi / 240) and only logs it. At 480 dpi it is -1, at 240
     * dpi 0, and at 160 dpi about 0.585.
     */
    private void adjustMapDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float screenDpi = metrics.densityDpi;
        float tileSize = 240.0f;
        // calculate zoom correction
        float zoomCorrection = (float) -(Math.log(screenDpi / tileSize) / Math
                .log(2.0));
        Log.d("sama", "adjust DPI = " + screenDpi
                + " as zoom adjustment = " + zoomCorrection);

    }

    private MyLocationNewOverlay myLocationOverlay;
    private CompassOverlay myCompassOverlay;
    /**
     * Returns the map centre with x as longitude and y as latitude.
     */
    public SamaMapPos getMapFocusPointInLatLon() {
        IGeoPoint focusPoint = mapView.getMapCenter();
        MapPos mp = new MapPos(focusPoint.getLongitude(), focusPoint.getLatitude());
        SamaMapPos smp = new SamaMapPos(mp.x, mp.y, mp.z);
        return smp;
    }
    public abstract void changeIcon();

    public abstract void resetMyPositionStatus(boolean enabled);

    /**
     * Remembers the point as lastCenter, then moves through the GeoPoint form, which checks bBox.
     */
    public void setMapCenter(double centerLat, double centerLon,
                             boolean showCenterMarker) {

        lastCenter = new GeoPoint(centerLat, centerLon);
        setMapCenter(lastCenter);
    }
    /**
     * Points outside bBox get a message instead of a move.
     */
    public void setMapCenter(GeoPoint point) {
        if (isPointInMap(point)) {
            // animateTo reads the map's size, which it has only after its layout (the page sets its
            // start point in onCreate), so the move waits for it.
            final GeoPoint target = point;
            mapView.post(new Runnable() {
                public void run() {
                    mapView.getController().animateTo(target);
                }
            });
        } else {
            showMessage("شما خارج از محدوده نقشه‌ هستید.");
        }
    }

    public boolean isPointInMap(double centerLat, double centerLon) {
        return isPointInMap(new GeoPoint(centerLat, centerLon));
    }

    /**
     * Tests the fixed bBox from loadMap.
     */
    public boolean isPointInMap(GeoPoint newCenter) {
        boolean res = bBox.contains(newCenter);
        return res;
    }

    /**
     * Same as the full form with parentId 0.
     */
    public void addMarker(final int pointId, final double Latitude, final double Longitude, final String title,
                          final String message, final Image icon, boolean haveMoreInfo)
    {
        addMarker(pointId,Latitude,Longitude,title,message,icon,0,haveMoreInfo);
    }

    /**
     * A null icon falls back to the default node drawable. postInvalidate queues a redraw so the
     * new marker appears.
     */
    public void addMarker(final int pointId, final double Latitude, final double Longitude, final String title,
                          final String message, final Image icon,
                          int parentId, boolean haveMoreInfo) {
        Marker marker = new Marker(mapView);
        marker.setPosition(new GeoPoint(Latitude, Longitude));
        marker.setIcon(icon != null ? icon : getResources().getDrawable(R.drawable.marker_node));
        marker.setTitle(title);
        // Over the touch overlay of loadMapModules, which takes every other tap.
        mapView.getOverlays().add(marker);
        mapView.postInvalidate();
    }

    public void ClearMarkers(){

    }

    public void ClearRoute()
    {

    }

    public void zoomIn() {
        mapView.getController().zoomIn();
    }

    public void zoomOut(){
        mapView.getController().zoomOut();
    }

    /**
     * mCommand stays -1 unless on Android with a command. A command without a map (off Android or
     * with no command) sets passMenuCommand. With a map, _GroupListView asks doLayersSignal and
     * may finish the activity. Exit, DeleteRoute, Settings, Detail and ExitPage leave the flag as
     * it is, and every other ID clears it. Off Android with a map, -1 matches none and clears
     * passMenuCommand.
     */
    @Override
    public void commandAction(Command command) {
        int mCommand = -1;
        if (mapView == null && (!Application.isAndroid || command == null)) {
            passMenuCommand = true;
        }
        else {
            if (command != null && Application.isAndroid)
                mCommand = command.getID();

            if (mCommand != _Exit && mCommand != _DeleteRoute && mCommand != _Settings && mCommand != _Detail) {
                if (mCommand == _GroupListView) {
                    boolean signaled = doLayersSignal();
                    if (signaled && Application.isAndroid) {
                        finish();
                    }
                }
                else if (mCommand != _ExitPage) {
                    passMenuCommand = false;
                }
            }
        }
    }

    private void checkBoundingBox() {
    }

    /**
     * what2open names what a tap should open. toastZoomLevel passes "internet" with the warning
     * and empty strings to clear it.
     */
    public abstract void setLayerAttention(String status, String what2open);

    public abstract void setLayerStatus(String status);

    public void removeMarkers(int mainPointId) {

    }

    public void hideTrafficHelp() {
        ((ImageView)findViewById(R.id.ivTrafficHelp)).setVisibility(View.INVISIBLE);
    }
    public void showTrafficHelp() {
        ((ImageView)findViewById(R.id.ivTrafficHelp)).setVisibility(View.VISIBLE);
    }
    private FolderOverlay markerLayer;
    /**
     * Holds the last result from show. Its indexes match the rows of the results list.
     */
    private ArrayList<GeoObjectPoint> geoObjectPoints;
    /**
     * Shows a search or layer result. It reports the count, refills the adapter's own lists in
     * place and clusters POINT objects into a new GridMarkerClusterer. An empty result hides the
     * results menu only in SEARCH mode; outside it, nothing is reported and the menu stays as it
     * was.
     */
    public void show(ArrayList<GeoObjectPoint> tempGeoObjectPoints) {
        int size = tempGeoObjectPoints.size();
        String msg = "";
        if (size == 0 && mapState == MapState.SEARCH) {
            msg = "نقطه ای یافت نشد";
            hideSlidingMenuObjects();
        }
        else if (size > 0) {
            msg = size + " نقطه یافت شد";
            visibileSlidingMenuObjects();
        }
        if (msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
        geoObjectPoints = tempGeoObjectPoints;
        ArrayList<String> geoObjectPointsNames = new ArrayList<String>();
        for (GeoObjectPoint point : geoObjectPoints) {
            geoObjectPointsNames.add(point.getPersianName());
        }
        ArrayList<GeoObjectPoint> mGeoObjectPoints = geoObjectListViewAdapter.getGeoObjectPoints();
        hideMarker();
        mGeoObjectPoints.clear();
        mGeoObjectPoints.addAll(geoObjectPoints);
        // Reattached because showPath may have put the path adapter on the same list.
        lvGeoObjects.setAdapter(geoObjectListViewAdapter);

        ArrayList<String> mPoints = geoObjectListViewAdapter.getNames();
        mPoints.clear();
        mPoints.addAll(geoObjectPointsNames);
        geoObjectListViewAdapter.notifyDataSetChanged();

        GridMarkerClusterer gridFolderOverlay = new GridMarkerClusterer(context);
        gridFolderOverlay.setEnabled(true);

        //get the Bitmap from Drawable:
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.map_pin_01);
        // The cast requires map_pin_01 to be a bitmap drawable.
        Bitmap clusterIcon = ((BitmapDrawable) drawable1).getBitmap();
        gridFolderOverlay.setIcon(clusterIcon);
        for (GeoObjectPoint object:geoObjectPoints)
        {
            if (object.getType() == GeoObjectPoint.GeoType.POINT)
            {
                final Marker marker = new Marker(mapView);
                // The object's layer must be known to geoLayers by its English name. Each marker
                // is stored on its object so a list click can open its info window.
                Drawable d = geoLayers.getLayerByEnglishName(object.getLayer()).getIcon();
                object.setMarker(marker);
                marker.setIcon(d);
                marker.setPosition(new GeoPoint(object.getLat(),object.getLong()));
                marker.setTitle(geoLayers.getLayerByEnglishName(object.getLayer()).getPersianName() + " : " +object.getPersianName());
                gridFolderOverlay.add(marker);
            }
        }
        // Registered with geoLayers as well as with the map.
        geoLayers.gridFolders.add(gridFolderOverlay);
        mapView.getOverlays().add(gridFolderOverlay);
        mapView.postInvalidate();
        // A single result is picked right away. This comes after the markers so its info window
        // can open.
        if (size == 1) {
            onGeoObjectPointClick(0);
        }
    }

    /**
     * Removes the path marker only when it is in its folder and its info window is open.
     */
    private void hideMarker() {
        if (markerOverlay != null && markerOverlay.getItems().size() > 0 && marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            markerOverlay.remove(marker);
        }
    }

    /**
     * TOUCHMODE_NONE stops the edge swipe, and GONE frees the button's space.
     */
    private void hideSlidingMenuObjects() {
        slidingMenuObjects.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        ((ImageButton)findViewById(R.id.btnShowGeoObjects)).setVisibility(View.GONE);
    }

    /**
     * Lets the menu open by edge swipe and slides the button in. The "opening" icon shows for the
     * 750 ms of the animation; a Handler on the calling thread then swaps in the open icon, so
     * this must be called on a thread with a Looper.
     */
    private void visibileSlidingMenuObjects() {
        slidingMenuObjects.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        final ImageButton imageButton = (ImageButton)findViewById(R.id.btnShowGeoObjects);
        int delay = 750;
        imageButton.setImageResource(R.drawable.map_opening_menu);
        // load the animation
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.slide_right_in2);
        animation.setDuration(delay);

        imageButton.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageButton.setImageResource(R.drawable.map_open_menu);
            }
        }, delay);
        imageButton.setVisibility(View.VISIBLE);
    }

    /**
     * titles and roadOverlays are parallel. A non-empty result replaces the results adapter on the
     * shared list. An empty one hides the menu only while routing.
     */
    public void showPath(ArrayList<String> titles, ArrayList<Polyline> roadOverlays) {
        int size = titles.size();
        if (size == 0 && mapState == MapState.ROUTING) {
            hideSlidingMenuObjects();
        }
        else if (size > 0) {
            visibileSlidingMenuObjects();
            pathListViewAdapter = new PathListViewAdapter(TransparentMapWelsanoPortlet.this,
                    titles, roadOverlays);
            lvGeoObjects.setAdapter(pathListViewAdapter);
        }
    }




}
