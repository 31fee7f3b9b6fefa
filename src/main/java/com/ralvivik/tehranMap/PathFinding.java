/*
 * Finds and draws a driving route between a source and a destination marker on the map. Both
 * markers live in one folder overlay added at construction. Callers place them with setSource and
 * setDestination and move the state field, and execute runs only in ONE_POINT. With MAPQUEST the
 * coordinates go to RoninaMapQuestApi. Otherwise the points are turned into UTM, two
 * reverse-geocoding downloads run, and the second one's callback starts the route download. Its
 * JSON becomes colored polylines recorded in roadOverlays, which clearRoads and restart remove,
 * and the activity behind the context shows the description and the path list.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import org.osmdroid.bonuspack.overlays.FolderOverlay;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PathFinding {
    private MapView mapView;
    public PathFindAPI pathFindAPI;
    private PathFindState state;
    private Marker source, destination;
    private Context context;
    private Drawable sourceIcon,destinationIcon;
    private FolderOverlay markerFolder;
    private WKTParser parser;
    private RoninaMapQuestApi mapQuestApi;
    private ArrayList<Polyline> roadOverlays;
    /**
     * Shared by all instances and the static helpers; converts between latitude/longitude and UTM
     * strings.
     */
    private static CoordinateConversion coordinateConversion = new CoordinateConversion();
    /** Base addresses of the route finder (the map server) and of the reverse geocoding server. */
    public static String server = "http://map.tehran.ir/";
    public static String geocodingServer = "http://nominatim.openstreetmap.org/";
    /**
     * Built once when the instance is created, so a later change to geocodingServer does not reach
     * existing instances. Each lookup appends its own lat and lon parameters.
     */
    private String reverseGeoCodingUrl = geocodingServer + "reverse?format=json&zoom=18&addressdetails=1&accept-language=fa";
    /**
     * Place labels for source and destination. The reverse-geocoding callbacks fill them, and they
     * are read when the route arrives; a null or empty value is replaced by a coordinate label.
     */
    private String address1,address2;

    /**
     * Both markers start enabled with their pin icons in one folder overlay, so each marker's
     * visibility is toggled with setEnabled rather than by adding or removing overlays. The state
     * starts as OFF.
     */
    PathFinding(Context ctx, MapView map) {

        mapView = map;
        context = ctx;


        parser = new WKTParser();
        source = new Marker(map);
        destination = new Marker(map);
        source.setEnabled(true);
        destination.setEnabled(true);
        sourceIcon= context.getResources().getDrawable(R.drawable.map_pin_1);;
        destinationIcon= context.getResources().getDrawable(R.drawable.map_pin_2);;
        source.setIcon(sourceIcon);
        destination.setIcon(destinationIcon);
        this.markerFolder= new FolderOverlay(ctx);
        markerFolder.add(source);
        markerFolder.add(destination);
        markerFolder.setEnabled(true);
        mapView.getOverlays().add(markerFolder);
        state=PathFindState.OFF;
        mapQuestApi = new RoninaMapQuestApi(context, map);
        roadOverlays = new ArrayList<Polyline>();
    }

    /**
     * Builds one polyline per point list, all in the same color; used for MULTILINESTRING
     * geometry, where one route segment has several parts.
     */
    public static ArrayList<Polyline> getMultiPathOverlays(ArrayList<ArrayList<PointF>> lines, MapView mapView, Context context, int color)
    {
        ArrayList<Polyline> arrayList = new ArrayList<Polyline>();
        for (ArrayList<PointF> list:lines)
        {
            arrayList.add(getPathOverlay(list,mapView,context,color));
        }
        return arrayList;
    }


    /**
     * Reads the point as UTM easting (x) and northing (y) in zone 39 S and converts it to
     * latitude/longitude. For x = 534000.0 and y = 3950000.0 the string becomes "39 S 534000.0
     * 3950000.0" once the ZWNJ is removed. If the conversion throws, the error is printed and
     * GeoPoint(0, 0) is returned.
     */
    public static GeoPoint pointFtoGeoPoint(PointF pointF) {
        GeoPoint point = new GeoPoint(0, 0);

        String x = String.valueOf(pointF.x);
        String y = String.valueOf(pointF.y);

        String utm = "39 S " + x + "‌" + " " + y; // "‌" is ZWNJ character.
        // replace zwnj character with empty string
        utm = utm.replace("" + '‌', "");
        try {
            double[] array = coordinateConversion.utm2LatLon(utm);
            point = new GeoPoint(array[0], array[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return point;

    }

    /**
     * Converts each UTM point and wraps the list in a Road so RoadManager.buildRoadOverlay can
     * build the polyline; the caller must still add it to the map for it to show.
     */
    public static Polyline getPathOverlay(ArrayList<PointF> points, MapView mapView, Context context, int color) {
        ArrayList<GeoPoint> roadPoints = new ArrayList<GeoPoint>();

        // converting pointF to GeoPoint
        for (PointF point : points) {
            roadPoints.add(pointFtoGeoPoint(point));
        }

        Road road = new Road(roadPoints);
        Polyline roadOverlay = RoadManager.buildRoadOverlay(road, context);
        roadOverlay.setEnabled(true);
        roadOverlay.setColor(color);


        return roadOverlay;
    }

    /**
     * Moves the marker and re-enables it, undoing the disable done by restart; postInvalidate
     * schedules a redraw and may be called off the UI thread.
     */
    public void setDestination(GeoPoint destinationPoint){
        destination.setPosition(destinationPoint);
        destination.setEnabled(true);
        mapView.postInvalidate();
    }

    public void setSource(GeoPoint sourcePoint){
        source.setPosition(sourcePoint);
        source.setEnabled(true);
        mapView.postInvalidate();
    }

    public PathFindState getState(){
        return this.state;
    }

    public void setState(PathFindState state){
        this.state=state;
    }

    /**
     * Removes every polyline recorded by drawOverlay from the map, empties the list, and blanks
     * the route text view with a transparent background.
     */
    public void clearRoads(){
        for (Polyline roadOveraly:roadOverlays)
        {
            roadOveraly.setEnabled(false);
            mapView.getOverlays().remove(roadOveraly);
        }
        roadOverlays.clear();
        // Assumes the context is a TransparentMapWelsanoPortlet; any other Context throws
        // ClassCastException here.
        TextView tvRoute= (TextView) ((TransparentMapWelsanoPortlet) context).findViewById(R.id.tvRouteDesc);
        tvRoute.setBackgroundColor(Color.parseColor("#00ffffff"));
        tvRoute.setText("");

    }

    /**
     * Clears the routes of both back ends, sets READY, and hides both markers until setSource or
     * setDestination enables them again.
     */
    public void restart(){
        this.clearRoads();
        mapQuestApi.clearRoads();
        state=PathFindState.READY;
        source.setEnabled(false);
        destination.setEnabled(false);
    }

    /**
     * Runs only in ONE_POINT; otherwise it logs and returns. The state moves to DONE before any
     * request, so a second call does nothing until the state is set again. On the default path the
     * Downloader is only built here and is started later by callReverseGeoCoding.
     */
    public void execute() {
        if (this.state!=PathFindState.ONE_POINT)
            Log.e("pathFinding","Should have to points to search for path");
        else
        {
            this.state=PathFindState.DONE;
            final double lat1 = source.getPosition().getLatitude();
            final double long1 = source.getPosition().getLongitude();
            final double lat2 = destination.getPosition().getLatitude();
            final double long2 = destination.getPosition().getLongitude();
            // pathFindAPI stays null until it is set, and null takes the default server path.
            if(pathFindAPI==PathFindAPI.MAPQUEST)
            {
                mapQuestApi.findAlternateRoute(lat1,long1,lat2,long2);
            }else{
            // Each point becomes a UTM string, and its easting and northing are used as the x and
            // y query values.
            String[] segments1 = getXYfromUTMString(coordinateConversion.latLon2UTM(lat1, long1));
            String[] segments2 = getXYfromUTMString(coordinateConversion.latLon2UTM(lat2, long2));
            String x1 = segments1[0];
            String y1 = segments1[1];
            String x2 = segments2[0];
            String y2 = segments2[1];


            String url = server + "routing/route_finder.php?x1=" + x1 + "&y1=" + y1 + "&x2=" + x2 + "&y2=" + y2 + "&go_trunk=yes&go_oddeven_traffic_zone=yes&go_main_traffic_zone=yes&routing_priority=min_distance&routing_type=driving&application_target=online_routing&key=YOUR_API_KEY&_=1413220531878";

            // Handles the route JSON: a total_distance plus a paths array with one entry per
            // segment, each carrying geom_astext, type and description.
            Downloader myDownloader = new Downloader(url, new Downloader.DownloadListener() {
                @Override
                public void onDownloadFinished(String str) {

                    try {
                        JSONObject jobject = new JSONObject(str);
                        JSONArray jarr = jobject.getJSONArray("paths");
                        // The distance is truncated, not rounded: 1234.9 becomes 1234.
                        int distance = (int) jobject.getDouble("total_distance");
                        String totalDistance = String.valueOf(distance);
                        String s=context.getResources().getString(R.string.total_distance)+" "+totalDistance+" متر است.";

                        // The coordinate fallback puts longitude first with two decimals, so long
                        // 51.389 and lat 35.689 give "51.39,35.69"; it also covers parseAddress
                        // returning an empty string.
                        if(address1== null || address1.length()==0)
                            address1=String.format("%.02f,%.02f",long1,lat1);
                        if(address2== null || address2.length()==0)
                            address2=String.format("%.02f,%.02f",long2,lat2);

                        ((TransparentMapWelsanoPortlet) context).showRouteDescription(lat1, long1, lat2, long2,address1,address2,distance);

                        // Descriptions in path order, shown as the route list. A MULTILINESTRING
                        // segment adds several polylines for a single description, so list
                        // positions and roadOverlays positions match only when every segment is a
                        // single line.
                        ArrayList<String> object = new ArrayList<String>();
                        for (int i = 0; i < jarr.length(); i++) {
                            int color;
                            JSONObject o = (JSONObject) jarr.get(i);
                            String str1 = o.getString("geom_astext");
                            // Control and format characters are stripped so hidden marks such as
                            // ZWNJ do not stop the type from matching.
                            String segmentType = o.getString("type").replaceAll("\\p{C}", "");
                            String description = o.getString("description");
                            object.add(description);

                            // Unknown types fall through to dark gray and are logged, so segments
                            // of types not listed here are still drawn.
                            if (segmentType.equals("tertiary"))
                                color = Color.RED;
                            else if (segmentType.equals("primary"))
                                color = Color.BLUE;
                            else if (segmentType.equals("secondary"))
                                color = Color.GREEN;
                            else if (segmentType.equals("sideway"))
                                color = Color.YELLOW;
                            else if (segmentType.equals("path_to_the_main_road"))
                                color = Color.CYAN;
                            else if (segmentType.equals("path_to_the_target"))
                                color = Color.BLACK;
                            else if (segmentType.equals("square"))
                                color = Color.GRAY;
                            else if (segmentType.equals("ramp"))
                                color = Color.MAGENTA;
                            else if (segmentType.equals("trunk"))
                                color = Color.DKGRAY;
                            else if (segmentType.equals("boulvard"))
                                color = Color.DKGRAY;
                            else {
                                color = Color.DKGRAY;
                                Log.d("PathFinding", segmentType);

                            }

                            // Every polyline goes through drawOverlay so clearRoads can remove it
                            // later.
                            if (parser.isLineString(str1)) {
                                ArrayList<PointF> roadPoints = parser.parseLineString(str1);
                                Polyline overlay = getPathOverlay(roadPoints, mapView, context, color);
                                drawOverlay(overlay);
                            } else if (parser.isMultilineString(str1)) {
                                ArrayList<ArrayList<PointF>> list = parser.parseMultilineString(str1);
                                ArrayList<Polyline> overlays = getMultiPathOverlays(list, mapView, context, color);
                                for (Polyline overlay : overlays)
                                    drawOverlay(overlay);
                            } else {
                                char mychar = str.charAt(2);
                                Toast.makeText(context, "not match", Toast.LENGTH_SHORT).show();
                            }

                        }

                        ((TransparentMapWelsanoPortlet) context).showPath(object, roadOverlays);

                        mapView.postInvalidate();

                        ((TransparentMapWelsanoPortlet) context).stopAnimation();
                    } catch (JSONException e) {
                        String s = str.substring(0);
                        // A missing key or a malformed body ends here; polylines already added by
                        // drawOverlay stay on the map, and the user sees a toast.
                        Toast.makeText(context, "no path found", Toast.LENGTH_SHORT).show();
                        ((TransparentMapWelsanoPortlet) context).stopAnimation();
                        e.printStackTrace();
                    }


                }

                @Override
                public void onDownloadError(String str) {
                    // On a network failure no polylines are added and the loading animation is
                    // stopped.
                    Toast.makeText(context, "download error", Toast.LENGTH_SHORT).show();
                    ((TransparentMapWelsanoPortlet) context).stopAnimation();
                }
            }
            );


            callReverseGeoCoding(lat1,long1,lat2,long2,myDownloader);

            }
        }
    }

    /**
     * Runs two address lookups, then the route download from the second lookup's callback.
     * If the first lookup is still pending, address1 falls back to coordinates.
     */
    private void callReverseGeoCoding(double lat1,double long1,double lat2,double long2,final Downloader downloader) {
        // %f is formatted with Locale.US, so the query always uses a dot as the decimal
        // separator and Latin digits.
        String reverseGeoWithAddress1= reverseGeoCodingUrl +
                String.format(Locale.US, "&lat=%f&lon=%f",lat1,long1);
        String reverseGeoWithAddress2= reverseGeoCodingUrl +
                String.format(Locale.US, "&lat=%f&lon=%f",lat2,long2);
        Downloader reverseGeoDownloader1= new Downloader(reverseGeoWithAddress1, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFinished(String str) {
                // parseAddress returns an empty string on any JSON error, and execute later
                // replaces an empty string with coordinates.
                address1=parseAddress(str);
            }

            @Override
            public void onDownloadError(String str) {
                Toast.makeText(context, "download error", Toast.LENGTH_SHORT).show();
            }
        });
        Downloader reverseGeoDownloader2= new Downloader(reverseGeoWithAddress2, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFinished(String str) {
                address2=parseAddress(str);
                // The route download is only started after the destination lookup finishes; if
                // that lookup fails, the route is still requested with a coordinate label.
                downloader.execute();
            }

            @Override
            public void onDownloadError(String str) {
                Toast.makeText(context, "download error", Toast.LENGTH_SHORT).show();
                downloader.execute();
            }
        });
        reverseGeoDownloader1.execute();
        reverseGeoDownloader2.execute();
    }

    /**
     * Joins state, city, suburb and road from the address object. If any of these keys is missing
     * the result is empty rather than partial, because the string is assigned only after all four
     * reads succeed.
     */
    private String parseAddress(String str)
    {
        String address="";
        try {
            JSONObject jsonObject=new JSONObject(str);
            jsonObject=jsonObject.getJSONObject("address");
            address=jsonObject.getString("state")+", "+jsonObject.getString("city")+", "+
                    jsonObject.getString("suburb")+", "+jsonObject.getString("road");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return address;
    }



    /**
     * Records the polyline for clearRoads before adding it to the map's overlays.
     */
    private void drawOverlay(Polyline polyline)
    {
        roadOverlays.add(polyline);
        mapView.getOverlays().add(polyline);
    }



    /**
     * Splits on ZWNJ and space, skips the first two tokens (zone and band in the "39 S x y" form
     * read by pointFtoGeoPoint), and returns easting then northing. A string with fewer than four
     * tokens throws NoSuchElementException.
     */
    public String[] getXYfromUTMString(String UTMstring){
        StringTokenizer st = new StringTokenizer(UTMstring, "‌ ");
        st.nextToken();st.nextToken();
        String x = st.nextToken();
        String y = st.nextToken();
        String[] arr = {x,y};
        return arr;
    }


    /**
     * MAPQUEST sends the route request to RoninaMapQuestApi; any other value, including null, uses
     * the server route finder.
     */
    public enum PathFindAPI {
        DEFAULT,
        MAPQUEST
    }

    /**
     * The shown code sets OFF at construction, READY in restart and DONE in execute, and execute
     * proceeds only from ONE_POINT.
     */
    public enum PathFindState {
        OFF, READY, ONE_POINT, TWO_POINT, DONE;
    }

}
