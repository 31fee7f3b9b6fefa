package sama.framework.utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Prayer times of a day for a place, worked out from the sun's declination and the equation of
 * time. Times come back in the order of getTimeNames(): Fajr, Sunrise, Dhuhr, Asr, Sunset,
 * Maghrib, Isha.
 */
public class PrayTime {

	// calculation methods
	public static final int Jafari = 0;
	public static final int Karachi = 1;
	public static final int ISNA = 2;
	public static final int MWL = 3;
	public static final int Makkah = 4;
	public static final int Egypt = 5;
	public static final int Tehran = 6;

	// Asr juristic methods: the shadow is one (Shafii) or two (Hanafi) lengths of the object
	public static final int Shafii = 0;
	public static final int Hanafi = 1;

	// adjustment of Fajr and Isha at higher latitudes
	public static final int None = 0;
	public static final int MidNight = 1;
	public static final int OneSeventh = 2;
	public static final int AngleBased = 3;

	// time formats
	public static final int Time24 = 0;
	public static final int Time12 = 1;
	public static final int Time12NS = 2;
	public static final int Floating = 3;

	public static final String InvalidTime = "-----";

	/**
	 * Per method: Fajr angle, Maghrib (0 = angle, 1 = minutes after sunset), Maghrib value, Isha
	 * (0 = angle, 1 = minutes after Maghrib), Isha value.
	 */
	private static final double[][] METHOD_PARAMS = {
			{ 16, 0, 4, 0, 14 },		// Jafari (Qom)
			{ 18, 1, 0, 0, 18 },		// Karachi
			{ 15, 1, 0, 0, 15 },		// ISNA
			{ 18, 1, 0, 0, 17 },		// Muslim World League
			{ 18.5, 1, 0, 1, 90 },		// Umm al-Qura, Makkah
			{ 19.5, 1, 0, 0, 17.5 },	// Egyptian General Authority
			{ 17.7, 0, 4.5, 0, 14 },	// Institute of Geophysics, Tehran
	};

	private static final String[] TIME_NAMES = { "Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset",
			"Maghrib", "Isha" };

	private int timeFormat = Time24;
	private int calcMethod = Jafari;
	private int asrJuristic = Shafii;
	private int adjustHighLats = MidNight;
	private int[] offsets = new int[7];

	private double lat, lng, timeZone, jDate;

	public void setTimeFormat(int format) {
		timeFormat = format;
	}

	public void setCalcMethod(int method) {
		calcMethod = method;
	}

	public void setAsrJuristic(int method) {
		asrJuristic = method;
	}

	public void setAdjustHighLats(int method) {
		adjustHighLats = method;
	}

	/** Minutes added to each time, in the order of getTimeNames(). */
	public void tune(int[] offsetTimes) {
		for (int i = 0; i < offsets.length && i < offsetTimes.length; i++)
			offsets[i] = offsetTimes[i];
	}

	public ArrayList<String> getTimeNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (String n : TIME_NAMES)
			names.add(n);
		return names;
	}

	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude,
			double tZone) {
		lat = latitude;
		lng = longitude;
		timeZone = tZone;
		// Julian day at 0h UT, moved back by the longitude so jDate + t/24 is local solar time t
		jDate = julianDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH)) - lng / (15.0 * 24.0);

		// first guess, then one refinement with the sun taken at each guessed time
		double[] times = { 5, 6, 12, 13, 18, 18, 18 };
		for (int pass = 0; pass < 2; pass++)
			times = computeTimes(times);
		adjustTimes(times);

		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < times.length; i++)
			result.add(format(times[i]));
		return result;
	}

	// ---------------------------------------------------------------- astronomy

	private static double julianDay(int year, int month, int day) {
		if (month <= 2) {
			year--;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b
				- 1524.5;
	}

	/** Returns { declination in degrees, equation of time in hours } at Julian day jd. */
	private static double[] sunPosition(double jd) {
		double d = jd - 2451545.0;
		double g = fixAngle(357.529 + 0.98560028 * d); // mean anomaly
		double q = fixAngle(280.459 + 0.98564736 * d); // mean longitude
		double l = fixAngle(q + 1.915 * dSin(g) + 0.020 * dSin(2 * g)); // ecliptic longitude
		double e = 23.439 - 0.00000036 * d; // obliquity of the ecliptic
		double ra = fixHour(dAtan2(dCos(e) * dSin(l), dCos(l)) / 15.0);
		double decl = dAsin(dSin(e) * dSin(l));
		double eqt = q / 15.0 - ra;
		eqt -= 24 * Math.round(eqt / 24);
		return new double[] { decl, eqt };
	}

	/** Local solar time of true noon for day fraction t. */
	private double midDay(double t) {
		return fixHour(12 - sunPosition(jDate + t / 24.0)[1]);
	}

	/** Time the sun is at the given angle below the horizon, before (ccw) or after noon. */
	private double sunAngleTime(double angle, double t, boolean beforeNoon) {
		double decl = sunPosition(jDate + t / 24.0)[0];
		double noon = midDay(t);
		double h = dAcos((-dSin(angle) - dSin(decl) * dSin(lat)) / (dCos(decl) * dCos(lat))) / 15.0;
		return noon + (beforeNoon ? -h : h);
	}

	/** Asr: the time an object's shadow is its noon shadow plus factor times its length. */
	private double asrTime(double factor, double t) {
		double decl = sunPosition(jDate + t / 24.0)[0];
		double altitude = dAtan(1.0 / (factor + dTan(Math.abs(lat - decl))));
		return sunAngleTime(-altitude, t, false);
	}

	private double[] computeTimes(double[] t) {
		double[] p = METHOD_PARAMS[calcMethod];
		double[] r = new double[7];
		r[0] = sunAngleTime(p[0], t[0], true);
		r[1] = sunAngleTime(0.833, t[1], true);
		r[2] = midDay(t[2]);
		r[3] = asrTime(asrJuristic == Hanafi ? 2 : 1, t[3]);
		r[4] = sunAngleTime(0.833, t[4], false);
		r[5] = p[1] == 0 ? sunAngleTime(p[2], t[5], false) : r[4] + p[2] / 60.0;
		r[6] = p[3] == 0 ? sunAngleTime(p[4], t[6], false) : r[5] + p[4] / 60.0;
		return r;
	}

	private void adjustTimes(double[] times) {
		double[] p = METHOD_PARAMS[calcMethod];
		if (adjustHighLats != None) {
			double night = 24 - (times[4] - times[1]); // sunset to next sunrise
			double fajrLimit = nightPortion(p[0]) * night;
			if (Double.isNaN(times[0]) || times[1] - times[0] > fajrLimit)
				times[0] = times[1] - fajrLimit;
			if (p[1] == 0) {
				double maghribLimit = nightPortion(p[2]) * night;
				if (Double.isNaN(times[5]) || times[5] - times[4] > maghribLimit)
					times[5] = times[4] + maghribLimit;
			}
			if (p[3] == 0) {
				double ishaLimit = nightPortion(p[4]) * night;
				if (Double.isNaN(times[6]) || times[6] - times[4] > ishaLimit)
					times[6] = times[4] + ishaLimit;
			}
		}
		for (int i = 0; i < times.length; i++)
			times[i] += timeZone - lng / 15.0 + offsets[i] / 60.0;
	}

	private double nightPortion(double angle) {
		switch (adjustHighLats) {
		case AngleBased:
			return angle / 60.0;
		case OneSeventh:
			return 1.0 / 7.0;
		default:
			return 0.5;
		}
	}

	private String format(double time) {
		if (Double.isNaN(time))
			return InvalidTime;
		if (timeFormat == Floating)
			return String.valueOf(time);
		time = fixHour(time + 0.5 / 60.0); // round to the minute
		int hours = (int) Math.floor(time);
		int minutes = (int) Math.floor((time - hours) * 60);
		String mm = (minutes < 10 ? "0" : "") + minutes;
		if (timeFormat == Time24)
			return (hours < 10 ? "0" : "") + hours + ":" + mm;
		String suffix = hours >= 12 ? " pm" : " am";
		int h12 = (hours + 11) % 12 + 1;
		return h12 + ":" + mm + (timeFormat == Time12 ? suffix : "");
	}

	// ---------------------------------------------------------------- degree trigonometry

	private static double dSin(double d) {
		return Math.sin(Math.toRadians(d));
	}

	private static double dCos(double d) {
		return Math.cos(Math.toRadians(d));
	}

	private static double dTan(double d) {
		return Math.tan(Math.toRadians(d));
	}

	private static double dAsin(double x) {
		return Math.toDegrees(Math.asin(x));
	}

	private static double dAcos(double x) {
		return Math.toDegrees(Math.acos(x));
	}

	private static double dAtan(double x) {
		return Math.toDegrees(Math.atan(x));
	}

	private static double dAtan2(double y, double x) {
		return Math.toDegrees(Math.atan2(y, x));
	}

	private static double fixAngle(double a) {
		a = a - 360.0 * Math.floor(a / 360.0);
		return a < 0 ? a + 360.0 : a;
	}

	private static double fixHour(double a) {
		a = a - 24.0 * Math.floor(a / 24.0);
		return a < 0 ? a + 24.0 : a;
	}
}
