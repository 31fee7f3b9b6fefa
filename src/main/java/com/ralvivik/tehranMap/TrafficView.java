/*
 * Downloads road traffic status from the city map server, turns each segment's WKT geometry into
 * coloured polylines and adds them to the map. The first execute fetches the full feed, which
 * carries geometry, and caches each segment's WKT text in SharedPreferences under its id, together
 * with an INIT marker. Later calls fetch the shorter status feed and look the geometry up in that
 * cache. Parsed polylines are kept in segmentData, which drawTrafficData puts on the map and
 * restart takes off again. The context must be a TransparentMapWelsanoPortlet, because it is cast
 * to show or hide the traffic help and to stop its animation.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.views.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficView {

    /**
     * READY after construction and after restart, DONE once drawTrafficData has added the
     * overlays; the error paths leave it unchanged.
     */
    public TrafficState trafficState;
    /**
     * This preference file also serves as the geometry cache: it holds one WKT string per segment
     * id plus the INIT key.
     */
    private String SHARED_PREF_NAME = "TrafficData";
    private Context context;
    private MapView mapView;
    private WKTParser parser;
    /**
     * Maps a segment id to the polylines drawn for it; a MULTILINESTRING gives several polylines
     * for one id.
     */
    private HashMap<String, ArrayList<Polyline>> segmentData;
    /** Base address of the map server that gives the traffic status. */
    public static String server = "http://map.tehran.ir/";
    /**
     * Full feed: each row holds id, rate, traffic code and WKT geometry, read by index below.
     */
    private String FULL_DATA_URL = server + "infra/traffic/status/full";
    /**
     * Status feed: each row holds only id and traffic code; it is used once the cache exists.
     */
    private String CACHE_DATA_URL = server + "infra/traffic/status";
    public TrafficView(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        parser = new WKTParser();
        segmentData = new HashMap<String, ArrayList<Polyline>>();
        trafficState = TrafficState.READY;
    }

    /**
     * Starts one asynchronous load and returns at once. The user sees the result either through
     * drawTrafficData or through an error toast that also stops the portlet's animation.
     */
    void execute() {

        final SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAME, 0);

        // Without INIT no geometry has been cached yet, so the full feed must be fetched.
        if (!preferences.contains("INIT")) {

            Downloader downloader = new Downloader(FULL_DATA_URL, new Downloader.DownloadListener() {
                @Override
                public void onDownloadFinished(final String response) {
                    final long start = System.currentTimeMillis();
                    // Parsing the full feed and building its polylines run in doInBackground, off
                    // the UI thread.
                    class LongOperation extends AsyncTask<String, Void, String> {
                        /**
                         * Set when JSON parsing fails or when any row's geometry is neither type;
                         * onPostExecute reads it to choose between an error toast and drawing.
                         */
                        private boolean error = false;
                        protected void onPreExecute() {
                        }

                        @Override
                        protected String doInBackground(String... params) {
                            try {
                                SharedPreferences.Editor editor = preferences.edit();
                                JSONObject jobject = new JSONObject(response);
                                JSONArray jarr = jobject.getJSONArray("result");


                                for (int i = 0; i < jarr.length(); i++) {
                                    Log.d("TrafficView", "Start Segment" + String.valueOf(i));
                                    JSONArray o = (JSONArray) jarr.get(i);
                                    String id = o.getString(0);
                                    // optInt falls back to 0 when a field is missing or not a
                                    // number, so such a row is coloured yellow and logged instead
                                    // of ending the loop.
                                    int rateId = o.optInt(1, 0);
                                    int trafficData = o.optInt(2, 0);
                                    String geomText = o.getString(3);
                                    // Codes 1 to 7 each select a fixed colour; any other code
                                    // keeps yellow and is logged.
                                    int color = Color.YELLOW;
                                    if (trafficData == 1) {
                                        color = Color.parseColor("#3ca40e");
                                    } else if (trafficData == 2) {
                                        color = Color.parseColor("#ff8888");
                                    } else if (trafficData == 3) {
                                        color = Color.parseColor("#ffaf25");
                                    } else if (trafficData == 4) {
                                        color = Color.parseColor("#ff2f48");
                                    } else if (trafficData == 5) {
                                        color = Color.parseColor("#a40013");
                                    } else if (trafficData == 6) {
                                        color = Color.parseColor("#303030");
                                    } else if (trafficData == 7) {
                                        color = Color.parseColor("#979797");
                                    } else {
                                        //TODO: error handling
                                        Log.e("TrafficView", "unidentified traffic type");
                                    }
                                    // Geometry is cached for every row, even one whose text is not
                                    // a recognised type, so the status feed can reuse it later.
                                    editor.putString(id, geomText);
                                    if (color == Color.GREEN)
                                        continue;
                                    if (parser.isLineString(geomText) ){
                                        ArrayList<PointF> roadPoints = parser.parseLineString(geomText);
                                        ArrayList<Polyline> arrayList = new ArrayList<Polyline>();
                                        Polyline p = PathFinding.getPathOverlay(roadPoints, mapView, context, color);
                                        arrayList.add(p);
                                        segmentData.put(id, arrayList);
                                    } else if (parser.isMultilineString(geomText)){
                                        ArrayList<ArrayList<PointF>> list = parser.parseMultilineString(geomText);
                                        ArrayList<Polyline> arrayList = PathFinding.getMultiPathOverlays(list, mapView, context, color);
                                        segmentData.put(id, arrayList);
                                    } else {
                                        // The loop goes on after an unrecognised geometry, so the
                                        // remaining segments are still parsed and cached, but
                                        // nothing is drawn for this load.
                                        error = true;
                                        String ko = response;
                                    }
                                }
                                // INIT is committed even when error is set, so the next execute
                                // takes the status-feed path.
                                editor.putString("INIT", "DONE");
                                // The write finishes before the draw step runs, which matters
                                // because drawTrafficData picks segments by iterating the
                                // preference keys.
                                editor.commit();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                error = true;

                            }
                            return "Executed";
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            long end = System.currentTimeMillis();
                            Log.d("TrafficView", String.valueOf(end - start));
                            // The context is cast to TransparentMapWelsanoPortlet, so this class
                            // works only when created from that activity.
                            TransparentMapWelsanoPortlet portlet = (TransparentMapWelsanoPortlet) context;
                            portlet.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (error){
                                        response.substring(0);
                                        Toast.makeText(context, "error in trafic match", Toast.LENGTH_SHORT).show();
                                        ((TransparentMapWelsanoPortlet) context).stopAnimation();
                                    } else {
                                        drawTrafficData();
                                    }
                                }
                            });

                        }

                        @Override
                        protected void onProgressUpdate(Void... values) {
                        }
                    }
                    // The String argument is never read; doInBackground works from the captured
                    // response.
                    new LongOperation().execute("");


                }

                @Override
                public void onDownloadError(String response) {
                    Toast.makeText(context, "error in trafic match", Toast.LENGTH_SHORT).show();
                    ((TransparentMapWelsanoPortlet) context).stopAnimation();
                }
            });
            downloader.execute();
        } else {
            Downloader downloader = new Downloader(CACHE_DATA_URL, new Downloader.DownloadListener() {
                @Override
                public void onDownloadFinished(String response) {
                    try {
                    // Unlike the full path, this parsing runs directly in the download callback.
                    // getInt(1) throws on a missing code, which ends the whole load in the catch
                    // below.
                    JSONObject jobject = new JSONObject(response);
                    JSONArray jarr = jobject.getJSONArray("result");

                    for(int i = 0; i < jarr.length(); i++){
                        JSONArray o = (JSONArray) jarr.get(i);
                        String id = o.getString(0);
                        int trafficData = o.getInt(1);

                        int color = Color.YELLOW;
                        if (trafficData == 1) {
                            color = Color.parseColor("#3ca40e");
                        } else if (trafficData == 2) {
                            color = Color.parseColor("#ff8888");
                        } else if (trafficData == 3) {
                            color = Color.parseColor("#ffaf25");
                        } else if (trafficData == 4) {
                            color = Color.parseColor("#ff2f48");
                        } else if (trafficData == 5) {
                            color = Color.parseColor("#a40013");
                        } else if (trafficData == 6) {
                            color = Color.parseColor("#303030");
                        } else if (trafficData == 7) {
                            color = Color.parseColor("#979797");
                        } else {
                            //TODO: error handling
                            Log.e("TrafficView", "unidentified traffic type");
                        }

                        // geometry was cached by the first full download; an id missing from the
                        // cache clears INIT so the next load fetches the full feed again
                        if (!preferences.contains(id)) {
                            preferences.edit().remove("INIT").commit();
                            continue;
                        }
                        // The contains check above guarantees a stored string, so the empty
                        // default is never used. getOverlayFromGeomText returns an empty list for
                        // unrecognised text, so such an id is still mapped but draws nothing.
                        String geomText = preferences.getString(id, "");

                        ArrayList<Polyline> arrayList = getOverlayFromGeomText(geomText, color);
                        segmentData.put(id, arrayList);

                    }

                    // Reached only if every row parsed; ids skipped above have no entry in
                    // segmentData and are not drawn.
                    drawTrafficData();


                    } catch (JSONException e){
                        response.substring(0);
                        Toast.makeText(context, "traffic view could not parse", Toast.LENGTH_SHORT).show();
                        ((TransparentMapWelsanoPortlet) context).stopAnimation();
                        e.printStackTrace();

                    }
                }

                @Override
                public void onDownloadError(String response) {
                    Toast.makeText(context, "error in trafic match", Toast.LENGTH_SHORT).show();
                    ((TransparentMapWelsanoPortlet) context).stopAnimation();
                }
            });
            downloader.execute();
        }


    }

    /**
     * Adds each segment's polylines to the map on a background task, then stops the animation and
     * marks the state DONE on the UI thread. Only ids that are keys in the preference file are
     * drawn.
     */
    private void drawTrafficData(){
        ((TransparentMapWelsanoPortlet) context).showTrafficHelp();

        final SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAME, 0);
        Log.d("TrafficView", "Start Sampling");
        final long start = System.currentTimeMillis();
        class LongOperation extends AsyncTask<String, Void, String> {
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {

                Map<String,?> keys = preferences.getAll();

                for (Map.Entry<String, ?> entry : keys.entrySet()) {
                    String id =  entry.getKey();
                    if (segmentData.containsKey(id)){
                        ArrayList<Polyline> arrayList = segmentData.get(id);
                        for (Polyline polyline: arrayList){

                            mapView.getOverlays().add(polyline);

                        }
                    }
                }

                return "Executed";
            }


            @Override
            protected void onPostExecute(String result) {
                long end = System.currentTimeMillis();
                Log.d("TrafficView", String.valueOf(end - start));

                TransparentMapWelsanoPortlet portlet = (TransparentMapWelsanoPortlet) context;
                portlet.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((TransparentMapWelsanoPortlet) context).stopAnimation();
                        // DONE is set only here, after the overlays have been added.
                        trafficState = TrafficState.DONE;

                        mapView.postInvalidate();
                    }
                });

            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }
        }
        new LongOperation().execute("");

    }


    /**
     * Takes every traffic polyline off the map, empties segmentData and returns the state to
     * READY. The geometry cache in preferences is kept, so the next execute uses the status feed.
     */
    public void restart(){

        final SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAME, 0);
        Map<String, ?> keys = preferences.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String id = entry.getKey();
            // Only ids that are also preference keys are removed, matching the way drawTrafficData
            // chose what to add.
            if (segmentData.containsKey(id)) {
                ArrayList<Polyline> arrayList = segmentData.get(id);
                for (Polyline polyline : arrayList) {
                    polyline.setEnabled(false);
                    mapView.getOverlays().remove(polyline);
                }
            }

        }

        segmentData.clear();
        ((TransparentMapWelsanoPortlet) context).hideTrafficHelp();
        trafficState = TrafficState.READY;
        mapView.postInvalidate();

    }



    /**
     * Builds the polylines for one cached WKT string; the two type checks are exclusive, so their
     * order does not change the result.
     */
    private ArrayList<Polyline> getOverlayFromGeomText(String geomText, int color){
        ArrayList<Polyline> arrayList;

        if (parser.isMultilineString(geomText)) {
            ArrayList<ArrayList<PointF>> list = parser.parseMultilineString(geomText);
            arrayList = PathFinding.getMultiPathOverlays(list, mapView, context, color);
        } else if (parser.isLineString(geomText)){
            ArrayList<PointF> roadPoints = parser.parseLineString(geomText);
            arrayList = new ArrayList<Polyline>();
            Polyline p = PathFinding.getPathOverlay(roadPoints, mapView, context, color);
            arrayList.add(p);

        } else {
            arrayList = new ArrayList<Polyline>();
            // DONE is the value stored under INIT, so that text is not reported as a parse error.
            if (!geomText.equals ("DONE")) {
                Log.e("TrafficView", "Error parser:" + geomText);
                Toast.makeText(context, "error in trafic", Toast.LENGTH_SHORT).show();
            }
        }

        return arrayList;
    }

    public enum TrafficState {
        READY, DONE,
    }

}
