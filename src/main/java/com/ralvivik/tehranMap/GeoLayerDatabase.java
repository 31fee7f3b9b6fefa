package com.ralvivik.tehranMap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Database for saving and reading layer's data
 */
public class GeoLayerDatabase extends SQLiteOpenHelper {


    /**
     * File name of the SQLite database that holds every layer's objects in one table.
     */
    private static final String DATABASE_NAME = "geoLayers.db";
    /**
     * Raising this runs onUpgrade, which leaves the existing table as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String GEO_OBJECT_TABLE = "geo_objects";

    //creating table
    private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS " + GEO_OBJECT_TABLE +
            "(id integer primary key autoincrement, lat real,"
            + "long real,name text,layer text,line text);";

    //definition of key and value
    private static final String COL_LAYER = "layer";
    private static final String COL_NAME = "name";
    private static final String COL_LAT = "lat";
    private static final String COL_LON = "long";
    private static final String COL_LINE = "line";
    private static final String COL_ID = "id";

    /**
     * Opening is lazy: nothing touches the file until a readable or writable database is
     * requested.
     */
    public GeoLayerDatabase(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Create Database, Call Once When Database Create for the First Time
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run again without failing when the table is already
        // there.
        db.execSQL(DATABASE_CREATE);
    }

    // Needed Update Database, Automatically Executed if There is New DATABASE VERSION
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }


    /**
     * Inserting GeoObjectPoint List
     *
     * @param objectPointArrayList : the list of geoObjectPoints
     * @param layer                :layer name
     */
    void insertGeoObjects(ArrayList<GeoObjectPoint> objectPointArrayList, String layer) {
        // All rows go in one transaction, so the list is committed together and not one row at a
        // time.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for (GeoObjectPoint geoObject : objectPointArrayList) {
            ContentValues values = new ContentValues();
            values.put(COL_LAYER, layer);
            values.put(COL_NAME, geoObject.getPersianName());
            values.put(COL_LAT, geoObject.getLat());
            values.put(COL_LON, geoObject.getLong());
            values.put(COL_LINE, geoObject.getLine());
            db.insert(GEO_OBJECT_TABLE, null, values);
        }
        // Without this mark, endTransaction rolls back every insert made in the loop above.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Reading GoeObjectPoint list  from Database by layer
     *
     * @param layerNames an ArrayList of string containing layers information like LAYER( = ) name.
     *                   if the layerNames list is empty, an empty list is returned
     * @return ArrayList of GeoObjectPoint  according to layers name
     */
    ArrayList<GeoObjectPoint> getGeoObjects(ArrayList<String> layerNames) {
        return getGeoObjects(layerNames, false);
    }

    /**
     * When getAll is true, layerNames is never read, so callers may pass null, as getAllGeoPoints
     * does.
     */
    ArrayList<GeoObjectPoint> getGeoObjects(ArrayList<String> layerNames, boolean getAll) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GeoObjectPoint> geoObjectPoints = new ArrayList<GeoObjectPoint>();
        String[] columns = null;
        Cursor c;
        if (!getAll) {
            // An empty list would build an empty WHERE clause, so it returns early with no rows.
            if (layerNames.size() == 0) {
                db.close();
                return geoObjectPoints;
            }
            // The clause ORs one equality per layer, for example "layer = 'a' OR layer = 'b'" for
            // two names.
            StringBuffer where = new StringBuffer();
            where.append(COL_LAYER + " = " + "'" + layerNames.get(0) + "'");
            for (int i = 1; i < layerNames.size(); i++) {
                where.append(" OR ");
                where.append(COL_LAYER + " = " + "'" + layerNames.get(i) + "'");
            }
            c = db.query(GEO_OBJECT_TABLE, columns, where.toString(), null, null, null, null);
        } else {
            // A null selection returns every row of the table.
            c = db.query(GEO_OBJECT_TABLE, columns, null, null, null, null, null);
        }
        // With no rows, isAfterLast is already true after this call, so the loop body never runs.
        c.moveToFirst();
        String name;
        double lats;
        double longs;
        String layer;
        while (!c.isAfterLast()) {
            // Column indexes follow DATABASE_CREATE: 0 id, 1 lat, 2 long, 3 name, 4 layer, 5 line.
            name = c.getString(3);
            lats = c.getDouble(1);
            longs = c.getDouble(2);
            layer = c.getString(4);
            // This constructor always yields a POINT, because the line column is not read here.
            GeoObjectPoint gop = new GeoObjectPoint(name, lats, longs, layer);
            geoObjectPoints.add(gop);
            c.moveToNext();
        }
        return geoObjectPoints;
    }

    /**
     * Delete All Objects of the Special Layer, Then Insert Updates
     *
     * @param geoObjectPoints : new updated Object
     * @param geoObjectLayer  : layer to be updated
     */

    void updateLayer(ArrayList<GeoObjectPoint> geoObjectPoints, String geoObjectLayer) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The old rows of the layer are removed before the new ones go in, so repeated downloads
        // do not duplicate objects.
        db.delete(GEO_OBJECT_TABLE, "layer='" + geoObjectLayer + "'", null);
        // The delete runs outside the insert's transaction.
        insertGeoObjects(geoObjectPoints, geoObjectLayer);
    }


    /**
     * Matches any name that contains title; the wildcards are added around the bound argument.
     */
    public ArrayList<GeoObjectPoint> search(String title) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GeoObjectPoint> geoObjectPoints = new ArrayList<GeoObjectPoint>();
        Cursor c;
        StringBuffer where = new StringBuffer();
        where.append(COL_NAME + " LIKE ?;");
        String query = "SELECT * FROM "+
            GEO_OBJECT_TABLE + " WHERE " + where.toString();
        // The title is passed as a bound argument, not joined into the SQL text.
        c = db.rawQuery(query, new String[]{"%" + title + "%"});
        c.moveToFirst();
        String name;
        double lats;
        double longs;
        String layer;
        String line;
        while (!c.isAfterLast()) {
            name = c.getString(3);
            lats = c.getDouble(1);
            longs = c.getDouble(2);
            layer = c.getString(4);
            // Reading the line column lets the five-argument constructor choose POINT or LINE.
            line = c.getString(5);
            GeoObjectPoint gop = new GeoObjectPoint(name, lats, longs, layer, line);
            geoObjectPoints.add(gop);
            c.moveToNext();
        }
        db.close();
        return geoObjectPoints;
    }
}
