package com.ralvivik.tehranMap;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Converts between WGS84 latitude/longitude and UTM, written as text "zone band easting northing",
 * e.g. "39 S 536187 3950749": zone 1..60, the latitude band letter (C..X; N and later are north of
 * the equator), easting and northing in whole metres. Map data of Tehran is UTM zone 39 north.
 * Transverse Mercator series of Snyder, "Map Projections - A Working Manual" (USGS 1395), p. 61.
 */
public class CoordinateConversion {
    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double E2 = F * (2 - F);
    private static final double EP2 = E2 / (1 - E2);
    private static final double K0 = 0.9996;
    private static final double FALSE_EASTING = 500000;
    private static final double FALSE_NORTHING_SOUTH = 10000000;
    private static final String BANDS = "CDEFGHJKLMNPQRSTUVWXX";
    private static final int TEHRAN_ZONE = 39;

    /** For example latLon2UTM(35.7, 51.4) gives "39 S 536187 3950749". */
    public String latLon2UTM(double latitude, double longitude) {
        if (latitude < -80 || latitude > 84 || longitude < -180 || longitude > 180)
            throw new IllegalArgumentException("latitude/longitude out of UTM range: " + latitude + "," + longitude);
        int zone = Math.min(60, (int) Math.floor((longitude + 180) / 6) + 1);
        char band = BANDS.charAt((int) Math.floor((latitude + 80) / 8));
        double[] en = toUTM(latitude, longitude, zone);
        return String.format(Locale.US, "%d %c %d %d", zone, band, Math.round(en[0]), Math.round(en[1]));
    }

    /** Reads "zone band easting northing" and gives {latitude, longitude}. */
    public double[] utm2LatLon(String utm) {
        StringTokenizer st = new StringTokenizer(utm.trim());
        int zone = Integer.parseInt(st.nextToken());
        char band = Character.toUpperCase(st.nextToken().charAt(0));
        double easting = Double.parseDouble(st.nextToken());
        double northing = Double.parseDouble(st.nextToken());
        if (zone < 1 || zone > 60 || BANDS.indexOf(band) < 0)
            throw new IllegalArgumentException("not a UTM position: " + utm);
        return fromUTM(easting, northing, zone, band < 'N');
    }

    /** Tehran's easting x and northing y (UTM zone 39 north) as {latitude, longitude}. */
    public double[] utm2LatLonTehran(double x, double y) {
        return fromUTM(x, y, TEHRAN_ZONE, false);
    }

    private static double centralMeridian(int zone) {
        return Math.toRadians((zone - 1) * 6 - 180 + 3);
    }

    /** The meridian distance M from the equator, in metres. */
    private static double meridianArc(double phi) {
        double e4 = E2 * E2, e6 = e4 * E2;
        return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
    }

    private static double[] toUTM(double latitude, double longitude, int zone) {
        double phi = Math.toRadians(latitude);
        double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
        double n = A / Math.sqrt(1 - E2 * sin * sin);
        double t = tan * tan;
        double c = EP2 * cos * cos;
        double a = cos * (Math.toRadians(longitude) - centralMeridian(zone));
        double easting = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120) + FALSE_EASTING;
        double northing = K0 * (meridianArc(phi) + n * tan * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
        if (latitude < 0)
            northing += FALSE_NORTHING_SOUTH;
        return new double[]{easting, northing};
    }

    private static double[] fromUTM(double easting, double northing, int zone, boolean south) {
        double x = easting - FALSE_EASTING;
        double y = south ? northing - FALSE_NORTHING_SOUTH : northing;
        double e4 = E2 * E2, e6 = e4 * E2;
        double mu = y / K0 / (A * (1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
        double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
        double c1 = EP2 * cos * cos;
        double t1 = tan * tan;
        double n1 = A / Math.sqrt(1 - E2 * sin * sin);
        double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
        double d = x / (n1 * K0);
        double phi = phi1 - (n1 * tan / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lambda = centralMeridian(zone) + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
        return new double[]{Math.toDegrees(phi), Math.toDegrees(lambda)};
    }
}
