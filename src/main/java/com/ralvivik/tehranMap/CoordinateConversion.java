package com.ralvivik.tehranMap;

import java.util.StringTokenizer;

/**
 * Converts between latitude/longitude (WGS84, degrees) and UTM, written as
 * "zone band easting northing", e.g. "39 S 538935 3949087". The Tehran map data use UTM zone 39 of
 * the northern hemisphere.
 */
public class CoordinateConversion {
	private static final double A = 6378137.0;
	private static final double F = 1 / 298.257223563;
	private static final double K0 = 0.9996;
	private static final double E2 = F * (2 - F);
	private static final double EP2 = E2 / (1 - E2);
	private static final String BANDS = "CDEFGHJKLMNPQRSTUVWXX";

	public String latLon2UTM(double latitude, double longitude) {
		int zone = (int) Math.floor((longitude + 180) / 6) + 1;
		double lat = Math.toRadians(latitude);
		double dLon = Math.toRadians(longitude - (zone * 6 - 183));
		double n = A / Math.sqrt(1 - E2 * Math.sin(lat) * Math.sin(lat));
		double t = Math.tan(lat) * Math.tan(lat);
		double c = EP2 * Math.cos(lat) * Math.cos(lat);
		double a = Math.cos(lat) * dLon;
		double easting = K0 * n * (a + (1 - t + c) * a * a * a / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120) + 500000;
		double northing = K0 * (meridian(lat) + n * Math.tan(lat) * (a * a / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
		if (latitude < 0)
			northing += 10000000;
		char band = BANDS.charAt(Math.max(0, Math.min(20, (int) Math.floor((latitude + 80) / 8))));
		return zone + " " + band + " " + (int) Math.round(easting) + " " + (int) Math.round(northing);
	}

	/**
	 * Returns {latitude, longitude}.
	 */
	public double[] utm2LatLon(String utm) {
		StringTokenizer st = new StringTokenizer(utm, " ");
		int zone = Integer.parseInt(st.nextToken());
		char band = st.nextToken().charAt(0);
		double easting = Double.parseDouble(st.nextToken());
		double northing = Double.parseDouble(st.nextToken());
		return utm2LatLon(zone, band >= 'N', easting, northing);
	}

	/**
	 * Returns {latitude, longitude} of a point of the Tehran map data (UTM zone 39 north).
	 */
	public double[] utm2LatLonTehran(double x, double y) {
		return utm2LatLon(39, true, x, y);
	}

	private static double meridian(double lat) {
		return A * ((1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256) * lat
				- (3 * E2 / 8 + 3 * E2 * E2 / 32 + 45 * E2 * E2 * E2 / 1024) * Math.sin(2 * lat)
				+ (15 * E2 * E2 / 256 + 45 * E2 * E2 * E2 / 1024) * Math.sin(4 * lat)
				- (35 * E2 * E2 * E2 / 3072) * Math.sin(6 * lat));
	}

	private static double[] utm2LatLon(int zone, boolean north, double easting, double northing) {
		double x = easting - 500000;
		double y = north ? northing : northing - 10000000;
		double m = y / K0;
		double mu = m / (A * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256));
		double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
		double phi = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu);
		double n = A / Math.sqrt(1 - E2 * Math.sin(phi) * Math.sin(phi));
		double t = Math.tan(phi) * Math.tan(phi);
		double c = EP2 * Math.cos(phi) * Math.cos(phi);
		double r = A * (1 - E2) / Math.pow(1 - E2 * Math.sin(phi) * Math.sin(phi), 1.5);
		double d = x / (n * K0);
		double lat = phi - (n * Math.tan(phi) / r) * (d * d / 2
				- (5 + 3 * t + 10 * c - 4 * c * c - 9 * EP2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t + 298 * c + 45 * t * t - 252 * EP2 - 3 * c * c) * Math.pow(d, 6) / 720);
		double lon = (d - (1 + 2 * t + c) * Math.pow(d, 3) / 6
				+ (5 - 2 * c + 28 * t - 3 * c * c + 8 * EP2 + 24 * t * t) * Math.pow(d, 5) / 120) / Math.cos(phi);
		return new double[] { Math.toDegrees(lat), zone * 6 - 183 + Math.toDegrees(lon) };
	}
}
