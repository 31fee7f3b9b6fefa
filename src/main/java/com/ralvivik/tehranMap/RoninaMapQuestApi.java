/*
 * Requests driving directions from the MapQuest directions service and draws the returned route
 * shapes on an osmdroid map. findRoute and findAlternateRoute each build a query URL from the two
 * coordinates and download it with Downloader. The download callback then turns each route object
 * into a Polyline through getRoadOverlayFromRouteObject. Every polyline enters the map through
 * drawOverlay, which also records it in roadOverlays, so clearRoads can later remove exactly the
 * routes this class added. New routes pile up on top of earlier ones until clearRoads is called.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoninaMapQuestApi {
    private Context context;
    private MapView mapView;
    /** Base addresses of MapQuest's open and licensed directions servers. */
    public static String openServer = "http://open.mapquestapi.com/";
    public static String server = "http://www.mapquestapi.com/";
    /**
     * Fixed query for a single fastest route on the open server, in kilometres and English;
     * findRoute appends the from/to part to a copy, so this field itself never changes between
     * calls.
     */
    private String url = openServer + "directions/v2/route?key=YOUR_MAPQUEST_KEY&outFormat=json&routeType=fastest&timeType=1&enhancedNarrative=false&shapeFormat=raw&generalize=0&locale=en_US&unit=k&drivingStyle=2&highwayEfficiency=21.0";
    private ArrayList<Polyline> roadOverlays;
    RoninaMapQuestApi(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        roadOverlays = new ArrayList<Polyline>();
    }


    /**
     * Asks the alternate-routes endpoint on the licensed server for up to three routes between the
     * two points, then returns at once; drawing happens later in the download callback.
     */
    void findAlternateRoute(double lat1, double long1, double lat2, double long2){
        String url = server + "directions/v2/alternateroutes?key=YOUR_MAPQUEST_KEY&maxRoutes=3&timeOverage=1000";
        // Locale.US formats %f, because in a locale with a comma decimal separator the
        // coordinates would not parse as the API expects.
        String fromTo = String.format(Locale.US, "&from=%f,%f&to=%f,%f", lat1, long1, lat2, long2);
        url += fromTo;
        Downloader downloader = new Downloader(url, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFinished(String response) {
                try {
                    // If route, shape or alternateRoutes is missing, the JSONException is caught
                    // below and nothing at all is drawn, because even the main route is added only
                    // after every alternate has parsed.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("route");
                    Polyline mainRoute = getRoadOverlayFromRouteObject(jsonObject);
                    ArrayList<Polyline> alternateRoutes  = new ArrayList<Polyline>();
                    JSONArray alternateRoutesArr = jsonObject.getJSONArray("alternateRoutes");
                    int index = 0;
                    for(index = 0; index < alternateRoutesArr.length(); index ++ ){
                       JSONObject routeObject = alternateRoutesArr.getJSONObject(index).getJSONObject("route");
                       alternateRoutes.add(getRoadOverlayFromRouteObject(routeObject));
                    }
                    // Alternates are added first and the main route last, so the green main route
                    // is drawn over any red alternate that shares its streets.
                    for (Polyline route: alternateRoutes){
                        route.setColor(Color.RED);
                        drawOverlay(route);
                    }
                    mainRoute.setColor(Color.GREEN);
                    drawOverlay(mainRoute);

                    mapView.postInvalidate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadError(String response) {
                Toast.makeText(context, "download error", Toast.LENGTH_SHORT).show();
            }
        });
        downloader.execute();
    }



    /**
     * Coordinates are written with six decimals, for example a latitude of 35.7 becomes 35.700000
     * in the query.
     */
    void findRoute(double lat1, double long1, double lat2, double long2){
        String fromTo = String.format(Locale.US, "&from=%f,%f&to=%f,%f", lat1, long1, lat2, long2);
        // Builds a local query so the url field keeps no from/to part between calls.
        String query = url + fromTo;
        Downloader downloader = new Downloader(query, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFinished(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("route");
                    Polyline roadOverlay = getRoadOverlayFromRouteObject(jsonObject);
                    drawOverlay(roadOverlay);
                    mapView.postInvalidate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadError(String response) {
                Toast.makeText(context, "download error", Toast.LENGTH_SHORT).show();
            }
        });
        downloader.execute();
    }

    /**
     * Turns one MapQuest route object into an enabled Polyline. For example, shapePoints [35.70,
     * 51.40, 35.71, 51.42] gives the GeoPoints (35.70, 51.40) and (35.71, 51.42). An odd-length
     * array makes the last getDouble(index + 1) throw JSONException, which reaches the caller.
     */
    Polyline getRoadOverlayFromRouteObject(JSONObject routeJsonObject) throws JSONException {
        JSONArray pointsJsonArray = routeJsonObject.getJSONObject("shape").getJSONArray("shapePoints");
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
        // shapePoints holds latitude and longitude values one after another
        int index = 0;
        while(index < pointsJsonArray.length() ){
            points.add(new GeoPoint(pointsJsonArray.getDouble(index), pointsJsonArray.getDouble(index + 1)));
            index +=2;
        }
        Road road = new Road(points);
        Polyline roadOverlay = RoadManager.buildRoadOverlay(road, context);
        roadOverlay.setEnabled(true);
        return roadOverlay;
    }


    /**
     * Disables and removes every route drawn through drawOverlay, then forgets them; no invalidate
     * is posted here, so the map changes on its next redraw.
     */
    public void clearRoads(){
        for(Polyline roadOveraly: roadOverlays){
            roadOveraly.setEnabled(false);
            mapView.getOverlays().remove(roadOveraly);
        }
        roadOverlays.clear();
    }


    private void drawOverlay(Polyline polyline){
        roadOverlays.add(polyline);
        mapView.getOverlays().add(polyline);
    }
}
