package sama.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

public class PrayTimeTest {

	private static int minutes(String hhmm) {
		String[] s = hhmm.split(":");
		return Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
	}

	/** The setup the "getPrayTime" and "getNextPrayTime" commands use. */
	private static ArrayList<String> times(int y, int m, int d, double lat, double lng, double tz,
			int highLats, int[] tune) {
		PrayTime p = new PrayTime();
		p.setTimeFormat(PrayTime.Time24);
		p.setCalcMethod(PrayTime.Tehran);
		p.setAsrJuristic(PrayTime.Shafii);
		p.setAdjustHighLats(highLats);
		p.tune(tune);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return p.getPrayerTimes(c, lat, lng, tz);
	}

	@Test
	public void tehranAtEquinoxIsOrderedAroundSolarNoon() {
		ArrayList<String> t = times(2021, 3, 20, 35.69, 51.42, 3.5, PrayTime.AngleBased, new int[7]);
		// clock time of true noon: 12:00 + 3.5 h zone - 51.42/15 h longitude + 7.5 min equation of time
		int noon = 12 * 60 + 210 - (int) Math.round(51.42 * 4) + 7;
		int dhuhr = minutes(t.get(2));
		assertTrue(t.toString(), Math.abs(dhuhr - noon) <= 2);
		for (int i = 1; i < 7; i++)
			assertTrue(t.toString(), minutes(t.get(i - 1)) <= minutes(t.get(i)));
		assertTrue(t.toString(), minutes(t.get(0)) < minutes(t.get(1)) - 60);
		// at the equinox the sun is up about as long before noon as after it, a little over 6 h
		int morning = dhuhr - minutes(t.get(1)), evening = minutes(t.get(4)) - dhuhr;
		assertTrue(t.toString(), Math.abs(morning - evening) <= 2 && morning > 360 && morning < 370);

		ArrayList<String> summer = times(2021, 3, 20, 35.69, 51.42, 3.5, PrayTime.AngleBased,
				new int[] { 60, 60, 60, 60, 60, 60, 60 });
		assertEquals(dhuhr + 60, minutes(summer.get(2)));
		assertEquals(t.size(), new PrayTime().getTimeNames().indexOf("Isha") + 1);
	}

	@Test
	public void highLatitudeFajrFromAngleShareOfNight() {
		// at 64 N in midsummer the sun never gets 17.7 degrees below the horizon
		ArrayList<String> none = times(2021, 6, 21, 64.0, 25.0, 2, PrayTime.None, new int[7]);
		assertEquals(PrayTime.InvalidTime, none.get(0));

		ArrayList<String> t = times(2021, 6, 21, 64.0, 25.0, 2, PrayTime.AngleBased, new int[7]);
		int sunrise = minutes(t.get(1)), sunset = minutes(t.get(4));
		double night = 24 * 60 - (sunset - sunrise);
		assertEquals(sunrise - 17.7 / 60 * night, minutes(t.get(0)), 1.5);
	}
}
