/*
 * Keeps the fixed list of map layers built from string resources and icons, downloads each layer's
 * objects from the map server into GeoLayerDatabase, and hands stored objects to the hosting
 * activity for drawing. Downloads run as a chain: update fetches one layer with Downloader,
 * ParseDataAndUpdateDatabase parses the JSON in the background and replaces that layer's rows,
 * then starts the next layer or calls updateFinished. The showList of English layer keys is shared
 * with GeoLayerListViewAdapter, whose checkboxes edit it, and show reads the selected layers back.
 * Several methods cast context to TransparentMapWelsanoPortlet, so this object must be built with
 * that activity.
 */
package com.ralvivik.tehranMap;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import org.osmdroid.bonuspack.clustering.GridMarkerClusterer;
import org.osmdroid.bonuspack.overlays.FolderOverlay;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the map layers, downloads their objects into the local database
 * and manages the overlays shown on the map.
 */
public class GeoLayers {

    private static String api_key = "YOUR_API_KEY";
    /**
     * Base address of the map server the layers are downloaded from.
     */
    public static String server = "http://map.tehran.ir/";
    private Context context;
    private ArrayList<GeoObjectLayer> layers;
    private ArrayList<FolderOverlay> folders;
    /**
     * clearMarkers takes every clusterer in this list off the map and then empties the list.
     */
    public ArrayList<GridMarkerClusterer> gridFolders;
    /**
     * English keys of the selected layers, in the order they were checked.
     */
    ArrayList<String> showList;
    private ProgressDialog progressDialog;
    private CoordinateConversion coordinateConversion;
    private MapView mapView;
    /**
     * Line overlays that clearMarkers disables, removes from the map and then forgets.
     */
    ArrayList<Polyline> allLineOverlays;
    WKTParser wktParser;
    /**
     * Icon resource ids in layer order; entry i is the icon of layer i, and
     * GeoLayerListViewAdapter reads this same list.
     */
    private ArrayList<Integer> myImageList;


    public GeoLayers(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        coordinateConversion = new CoordinateConversion();
        layers = new ArrayList<GeoObjectLayer>();
        showList = new ArrayList<String>();
        // The English and Persian resource arrays are parallel: entry i of each describes the same
        // layer.
        String[] keys = context.getResources().getStringArray(R.array.geo_layers_english);
        String[] persians = context.getResources().getStringArray(R.array.geo_layers_persian);
        myImageList = new ArrayList<Integer>();
        myImageList.add(R.drawable.map_layer_fruit);
        myImageList.add(R.drawable.map_layer_chainstore);
        myImageList.add(R.drawable.map_layer_eletronicco);
        myImageList.add(R.drawable.map_layer_school);
        myImageList.add(R.drawable.map_layer_university);
        myImageList.add(R.drawable.map_layer_mosque);
        myImageList.add(R.drawable.map_layer_shrine);
        myImageList.add(R.drawable.map_layer_stadium);
        myImageList.add(R.drawable.map_layer_hotel);
        myImageList.add(R.drawable.map_layer_hotelapartment);
        myImageList.add(R.drawable.map_layer_greenery);
        myImageList.add(R.drawable.map_layer_clinic);
        myImageList.add(R.drawable.map_layer_cinema);
        myImageList.add(R.drawable.map_layer_hospital);
        myImageList.add(R.drawable.map_layer_culturalcenter);
        myImageList.add(R.drawable.map_layer_road);
        myImageList.add(R.drawable.map_layer_square);

        // Each layer's id is its position i, so getLayerById and list positions point to the same
        // entry. keys may hold at most 17 entries, the size of myImageList, and persians at least
        // as many as keys, or the lookups throw IndexOutOfBoundsException.
        for (int i = 0; i < keys.length; i++) {
            Drawable draw = context.getResources().getDrawable(myImageList.get(i));
            layers.add(new GeoObjectLayer(keys[i], persians[i], i, draw));
        }
        folders = new ArrayList<FolderOverlay>();
        gridFolders = new ArrayList<GridMarkerClusterer>();
        allLineOverlays = new ArrayList<Polyline>();
        wktParser = new WKTParser();

    }

    /**
     * There is no duplicate check; since remove(Object) drops one occurrence, a key added twice
     * needs two removals.
     */
    public void addLayerToShowList(String key) {
        showList.add(key);
    }

    public void removeLayerFromShowList(String key) {
        showList.remove(key);
    }

    /**
     * Starts a full refresh at layer 0; each finished layer then starts the next, until the last
     * one calls updateFinished to stop the animation and refresh the layer list.
     */
    public void updateAll() {
        Toast.makeText(context, "در حال بروزرسانی داده ها", Toast.LENGTH_LONG).show();
        ((TransparentMapWelsanoPortlet) context).startAnimation();
        this.update(layers.get(0).getEnglishName(), 0);
    }

    private void updateFinished() {
        ((TransparentMapWelsanoPortlet) context).stopAnimation();
        ((TransparentMapWelsanoPortlet) context).updateLayersListView();
    }

    /**
     * Refreshes a single layer: index -1 gives next = 0 in onPostExecute, which fails next > 0, so
     * updateFinished runs right after this layer.
     */
    public void update(String key) {
        this.update(key, -1);
    }

    public ArrayList<GeoObjectLayer> getLayers() {
        return layers;
    }

    public GeoObjectLayer getLayerById(Integer id) {
        return layers.get(id);
    }

    /**
     * Returns the first layer whose English name matches; an unknown name falls back to the layer
     * at index 0 instead of failing.
     */
    public GeoObjectLayer getLayerByEnglishName(String name) {
        Integer index = 0;
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getEnglishName().equals(name)) {
                index = i;
                break;
            }
        }
        return layers.get(index);
    }

    public String getPersian(String name) {
        return getLayerByEnglishName(name).getPersianName();
    }

    /**
     * Unlike getLayerByEnglishName, an unknown name is reported as -1.
     */
    public int getIndex(String name) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getEnglishName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // Downloads one layer; when index >= 0 the following layers are updated in turn
    private void update(final String layer, final int index) {
        // The request passes the layer's English key and the api key as query parameters on the
        // server address.
        String uri = server + "infra/maps/layer/list?layer=" + layer + "&key=" + api_key;
        Downloader downloader = new Downloader(uri, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFinished(String response) {
                // Parsing and the database write run in a background task so JSON and SQLite work
                // stay off the main thread.
                new ParseDataAndUpdateDatabase(response, layer, index).execute();
            }

            @Override
            public void onDownloadError(String response) {
                // A failed download does not start the next layer, so the chain stops here.
                Toast.makeText(context, "download error", Toast.LENGTH_SHORT).show();
                updateFinished();
            }
        });
        downloader.execute();
    }

    //for parsing json and saving them to database
    private class ParseDataAndUpdateDatabase extends AsyncTask<Void, Void, Void> {
        /**
         * Objects of this one layer, written in a single replace once parsing ends.
         */
        ArrayList<GeoObjectPoint> geoObjectPoints;
        String response, layer;
        /**
         * Position of this layer in the chain, or -1 for a single-layer update.
         */
        int index;

        ParseDataAndUpdateDatabase(String json, String layer, int index) {
            response = json;
            this.layer = layer;
            this.index = index;
            geoObjectPoints = new ArrayList<GeoObjectPoint>();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // With 17 layers, index 0 gives next 1 and downloads layer 1; index 16 gives next 17,
            // which is not below the size, so the chain ends.
            int next = index + 1;

            if (next > 0 && next < layers.size()) {
                update(layers.get(next).getEnglishName(), next);
            } else {
                updateFinished();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A malformed response is only logged; onPostExecute still runs, so the chain moves on
            // to the next layer.
            try {
                JSONObject jobject = new JSONObject(response);
                parsePoints(jobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * updateLayer is reached only after every item parses, so a bad item throws before the
         * layer's stored rows are deleted. An empty items array deletes the layer's rows and
         * inserts none.
         */
        private void parsePoints(JSONObject jobject) throws JSONException {
            JSONArray subArray = jobject.getJSONArray("items");

            for (int i = 0; i < subArray.length(); i++) {
                JSONObject point = (JSONObject) subArray.get(i);
                double x = Double.valueOf(point.getString("x"));
                double y = Double.valueOf(point.getString("y"));

                // x and y arrive as strings and are converted by utm2LatLonTehran; element 0 is
                // passed on as latitude and element 1 as longitude.
                double[] location = coordinateConversion.utm2LatLonTehran(x, y);
                GeoObjectPoint geoObjectPoint = new GeoObjectPoint(point.getString("name"), location[0], location[1], layer);
                geoObjectPoints.add(geoObjectPoint);
            }
            GeoLayerDatabase database = new GeoLayerDatabase(context);
            database.updateLayer(geoObjectPoints, layer);
        }

        /**
         * Builds LINE objects from each item's wkt text and name, leaving lat and long at 0.0,
         * then replaces the layer's rows the same way parsePoints does.
         */
        private void parsePolygons(JSONObject jobject) throws JSONException {
            JSONArray subArray = jobject.getJSONArray("items");
            for (int i = 0; i < subArray.length(); i++) {
                JSONObject point = (JSONObject) subArray.get(i);
                String polygon = point.getString("wkt");
                String name = point.getString("name");
                GeoObjectPoint geoObjectPoint = new GeoObjectPoint(name, polygon, layer);
                geoObjectPoints.add(geoObjectPoint);
            }
            GeoLayerDatabase database = new GeoLayerDatabase(context);
            database.updateLayer(geoObjectPoints, layer);
        }
    }

    /**
     * With getAll set to true the database ignores the layer list, so null is accepted here.
     */
    public ArrayList<GeoObjectPoint> getAllGeoPoints() {
        GeoLayerDatabase database = new GeoLayerDatabase(context);
        return database.getGeoObjects(null, true);
    }

    /**
     * One name per stored object, in database row order, so equal names repeat.
     */
    public ArrayList<String> getAllGeoPointsNames() {

        ArrayList<GeoObjectPoint> geoObjectPoints = getAllGeoPoints();
        ArrayList<String> names = new ArrayList<String>();

        for (int i = 0, size = geoObjectPoints.size(); i < size; i++) {
            names.add(geoObjectPoints.get(i).getPersianName());
        }
        return names;
    }

    /**
     * Matches stored objects of any layer whose name contains str, and hands the matches to the
     * activity.
     */
    public void search(String str) {
        GeoLayerDatabase database = new GeoLayerDatabase(context);
        ArrayList<GeoObjectPoint> geoObjectPoints = database.search(str);
        ((TransparentMapWelsanoPortlet) context).show(geoObjectPoints);
    }

    /**
     * Each clusterer is disabled, its markers' info windows are closed, and it is taken off the
     * map. The lists are emptied only after the loops, because removing from a list while
     * iterating it would throw ConcurrentModificationException.
     */
    public void clearMarkers() {
        for (GridMarkerClusterer gridFolder : gridFolders) {
            gridFolder.setEnabled(false);

            for (Marker marker : gridFolder.getItems()) {
                marker.hideInfoWindow();
            }

            mapView.getOverlays().remove(gridFolder);
        }
        gridFolders.clear();
        for (Overlay overlay : allLineOverlays) {
            overlay.setEnabled(false);
            mapView.getOverlays().remove(overlay);
        }
        allLineOverlays.clear();
    }

    /**
     * Resets the selection and the drawn overlays; the database is left as it is.
     */
    public void restart() {
        showList.clear();
        clearMarkers();
    }

    /**
     * With an empty showList the database returns an empty list at once, so the activity is asked
     * to show nothing.
     */
    public void show() {
        GeoLayerDatabase database = new GeoLayerDatabase(context);
        ArrayList<GeoObjectPoint> geoObjectPoints = database.getGeoObjects(showList);
        ((TransparentMapWelsanoPortlet) context).show(geoObjectPoints);
    }

    public ArrayList<Integer> getLayerImages() {
        return myImageList;
    }

    /**
     * Persian names in layer order, so entry i names the layer whose id is i.
     */
    public ArrayList<String> getLayersNames() {
        ArrayList<GeoObjectLayer> layers = getLayers();
        if (layers == null)
            return null;
        else {
            ArrayList<String> names = new ArrayList<String>();
            for (int i = 0, size = layers.size(); i < size; i++) {
                names.add(layers.get(i).getPersianName());
            }
            return names;
        }
    }

}
