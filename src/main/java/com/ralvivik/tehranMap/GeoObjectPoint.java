package com.ralvivik.tehranMap;

import org.osmdroid.bonuspack.overlays.Marker;

import sama.framework.utils.SamaUtils;

/**
 * Geographical object to define points
 */
class GeoObjectPoint {

    public enum GeoType{
        POINT,
        LINE
    }

    /**
     * Geo object name Persian
     */
    private String persianName;

    /**
     * Geo object name English
     */
    private String englishName;

    /**
     * Geo object location on globe
     */
    private double lat, longi;


    private Marker marker;

    /**
     * type of geographical object
     */
    private GeoType type;

    /**
     * Name of layer the geo point is belong to
     */
    private String layer;


    /**
     * Instance Constructor
     *
     * @param persianName: Name of geo object
     * @param lat:         latitude of this geo object
     * @param longi:       longitude of this geo object
     * @param layer        : belonging layer of this geo object
     */
    GeoObjectPoint(String persianName, double lat, double longi, String layer) {
        // Every constructor passes the Persian name through SamaUtils in the same way.
        this.persianName = SamaUtils.currectFarsiText(persianName);
        this.lat = lat;
        this.longi = longi;
        this.layer = layer;
        this.type = GeoType.POINT;
    }

    /**
     * Line objects leave lat and long at 0.0.
     */
    GeoObjectPoint(String persianName, String line, String layer){
        this.persianName = SamaUtils.currectFarsiText(persianName);
        this.line = line;
        this.layer = layer;
        type = GeoType.LINE;
    }

    public GeoObjectPoint(String persianName, double lat, double longi, String layer, String line){
        this.persianName = SamaUtils.currectFarsiText(persianName);
        this.lat = lat;
        this.longi = longi;
        this.layer = layer;
        this.line = line;
        // An empty or null line means POINT; any other text means LINE.
        if(line==null || line.length()==0)
            type = GeoType.POINT;
        else
            type = GeoType.LINE;
    }

    public GeoType getType(){
        return type;
    }

    public String getPersianName() {
        return persianName;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public double getLat() {
        return lat;
    }

    public double getLong() {
        return longi;
    }

    public String getLayer() {
        return layer;
    }

    /**
     * text representing line, wkt
     */
    private String line;
    /**
     * WKT text for LINE objects; null for points built with the four-argument constructor.
     */
    public String getLine(){
        return line;
    }
}
