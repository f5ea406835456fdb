/*
 * JUnit 4 checks of the rounding, date, time-zone, UTF-8 cutting and weather-icon helpers; the
 * time test changes the JVM-wide default zone and restores it in finally.
 */
package com.jalvofen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvofen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** Issue 18: the number, date, text and weather helpers. */
public class UtilTest {

	@Test
	public void floatsRoundHalfUpOnTheirDecimalForm() {
		// 1.005f is stored as 1.00499999..., so rounding its binary value would give 1.00;
		// expecting 1.01 shows the helpers round the float's printed decimal 1.005.
		assertEquals(1.01, BigDecimalUtil.keepDecimal(1.005f, 2), 0);
		assertEquals(1.01f, BigDecimalUtil.divide(1.005f, 1f, 2), 0);
	}

	@Test
	public void datesAndTimes() throws Exception {
		Calendar back = Calendar.getInstance();
		back.add(Calendar.DAY_OF_YEAR, -400);
		assertEquals(400, DateTimeUtil.isYestoday(new SimpleDateFormat("yyyy-MM-dd").format(back.getTime()), "yyyy-MM-dd"));

		TimeZone given = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			Date noonUtc = new Date(12 * 3600 * 1000L);
			// The epoch plus 12 hours is 12:00 UTC, and Tokyo is UTC+9, giving 21:00.
			assertEquals("21:00", DateTimeUtil.changeTimezoneToStr(noonUtc, TimeZone.getTimeZone("Asia/Tokyo"), "HH:mm"));
			// A zone where it is now the 12 o'clock hour: 11:59 lies before now.
			TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) * 3600 * 1000, "noon"));
			assertTrue(DateTimeUtil.isBeforeNowTime("11:59"));
		} finally {
			TimeZone.setDefault(given);
		}
	}

	@Test
	public void aCutInsideAChineseCharacterDropsThatCharacter() {
		// UTF-8: three bytes a character.
		assertEquals("逆变器", new SpliteStringByByteNum("逆变器温度", 11).splitIt());
		// A 9-byte limit ends exactly after three characters, while the 11-byte limit above ends
		// inside the fourth, which is dropped rather than split.
		assertEquals("逆变器", new SpliteStringByByteNum("逆变器温度", 9).splitIt());
	}

	@Test
	public void aTorrentialRainShowerShowsHeavyRain() {
		assertEquals(R.drawable.weather_big_rain, new WeatherImage().getLocalImageByWeatherCode("359"));
	}
}
