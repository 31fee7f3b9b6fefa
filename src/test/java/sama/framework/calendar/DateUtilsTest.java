package sama.framework.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	@Test
	public void jalaliAndGregorianAroundNowruzAndLeapYearEnd() {
		assertEquals("1398/12/29", DateUtils.gregorian2Jalali(new Date(2020, 3, 19)).toString());
		assertEquals("1399/01/01", DateUtils.gregorian2Jalali(new Date(2020, 3, 20)).toString());
		assertEquals("1399/12/30", DateUtils.gregorian2Jalali(new Date(2021, 3, 20)).toString());
		assertEquals("1400/01/01", DateUtils.gregorian2Jalali(new Date(2021, 3, 21)).toString());
		assertEquals("2020/03/20", DateUtils.jalali2Gregorian(new Date(1399, 1, 1)).toString());
		assertEquals("2021/03/20", DateUtils.jalali2Gregorian(new Date(1399, 12, 30)).toString());
		assertEquals("2021/03/21", DateUtils.jalali2Gregorian(new Date(1400, 1, 1)).toString());
		// a Gregorian leap day on the way back
		assertEquals("2024/02/29", DateUtils.jalali2Gregorian(
				DateUtils.gregorian2Jalali(new Date(2024, 2, 29))).toString());
	}

	@Test
	public void gregorianToHijriAroundNowruzAndIslamicLeapYearEnd() {
		assertEquals("1442/08/07", DateUtils.gregorian2Islamic(new Date(2021, 3, 20)).toString());
		assertEquals("1442/08/08", DateUtils.gregorian2Islamic(new Date(2021, 3, 21)).toString());
		// 1439 is a leap year by IslamicCalendar's rule, so its last month has 30 days
		assertEquals("1439/12/30", DateUtils.gregorian2Islamic(new Date(2018, 9, 10)).toString());
		assertEquals("1440/01/01", DateUtils.gregorian2Islamic(new Date(2018, 9, 11)).toString());
		// the conversion and IslamicCalendar count the same days between two dates
		Date a = new Date(1396, 11, 3), b = new Date(1401, 2, 17);
		assertEquals(PersianCalendar.minus(a, b),
				IslamicCalendar.minus(DateUtils.jalaliToIslamic(a), DateUtils.jalaliToIslamic(b)));
	}

	@Test
	public void isValidDateFollowsJalaliMonthLengths() {
		assertTrue(DateUtils.isValidDate("1399/12/30"));
		assertFalse(DateUtils.isValidDate("1400/12/30"));
		assertFalse(DateUtils.isValidDate("1400/07/31"));
		assertFalse(DateUtils.isValidDate("1400/ab/01"));
	}
}
