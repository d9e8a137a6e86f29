package com.prirevik.titanempires.util;

import com.prirevik.titanempires.Platform;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Utility methods for the difference between client and server time and for
 * working out day boundaries in a time zone.
 */
public class ServerTime {

	/**
	 * Milliseconds the local clock runs ahead of the server; zero until syncClock is called.
	 */
	private static long serverOffset = 0;
	/**
	 * Local clock time of the last sample minus the device uptime then, i.e. (localTime - deviceUptime).
	 */
	private static long lastSampleTime = 0;

	private static final long MILLIS_PER_DAY = TimeUnit.MILLISECONDS.convert(
			1, TimeUnit.DAYS);

	/**
	 * Fixed at class load, so a DST change after startup is not picked up by clients.
	 */
	private static final long localOffset = computeOffset(TimeZone.getTimeZone("America/Chicago"));

	/**
	 * Records the offset between the local clock and the reported server
	 * time, together with the local time of the sample.
	 * 
	 * @param serverTime
	 *            - Current time the server reported
	 * @param deviceUptime
	 *            - Milliseconds since the device booted
	 */
	public static void syncClock(long serverTime, long deviceUptime) {
		// Positive when the local clock is ahead, e.g. local 10_000 and server 9_000 give 1_000.
		serverOffset = System.currentTimeMillis() - serverTime;
		lastSampleTime = System.currentTimeMillis() - deviceUptime;
	}

	/**
	 * Adjusts the offset by how far the local clock has moved against the device
	 * uptime since the last sample.
	 * 
	 * @param deviceUptime
	 *            - Milliseconds since the device booted
	 */
	public static void adjustForClockChange(long deviceUptime) {
		long localBootTime = System.currentTimeMillis() - deviceUptime;
		// With no earlier sample the first call makes diff zero, leaving the offset unchanged.
		if (lastSampleTime == 0) {
			lastSampleTime = localBootTime;
		}

		long diff = localBootTime - lastSampleTime;
		// Adds how far the local clock moved against the uptime since the previous sample.
		serverOffset += diff;
		lastSampleTime = localBootTime;
	}

	/**
	 * Converts a local clock timestamp to the server clock by removing the server offset.
	 * 
	 * @param time
	 *            - long representing Java time
	 * @return the time on the server clock
	 */
	public static long toServerTime(long time) {
		return time - serverOffset;
	}

	/**
	 * Converts a server clock timestamp to the local clock by adding the server offset.
	 * 
	 * @param time
	 *            - long representing Java time
	 * @return the time on the local clock
	 */
	public static long toLocalTime(long time) {
		return serverOffset + time;
	}

	/**
	 * Shifts the date from the server clock to the local clock.
	 * 
	 * @param date
	 *            - the date to shift in place
	 */
	public static void shiftDate(Date date) {
		long serverTime = date.getTime();
		long localTime = toLocalTime(serverTime);
		date.setTime(localTime);
	}

	/**
	 * Gets the current time with the server offset removed. See toServerTime.
	 * 
	 * @return The best guess of the Java time of the server, via local data.
	 */
	public static long currentServerTime() {
		long millis = System.currentTimeMillis();
		return toServerTime(millis);
	}

	/**
	 * @return The number of millis between now and the next midnight.
	 */
	public static long millisUntilNextDay() {
		// Get the time zone offset for adjusting our calendars
		long timeZoneOffset = getTimeZoneOffset();
		long now = currentServerTime();

		// Example with zero zone offset: now at 90_000_000 leaves 86_400_000 - 3_600_000 =
		// 82_800_000 until midnight. Times before the epoch give a negative remainder and a result
		// above one day.
		return MILLIS_PER_DAY
				- ((now + timeZoneOffset) % MILLIS_PER_DAY);
	}

	/**
	 * @return The number of millis into the day of the given time.
	 */
	public static long millisIntoDay(long time) {
		// Get the time zone offset for adjusting our calendars
		long timeZoneOffset = getTimeZoneOffset();

		// Java % keeps the sign, so a shifted time before the epoch yields a negative value.
		return (time + timeZoneOffset) % MILLIS_PER_DAY;
	}

	/**
	 * Returns true if the first time is in the same day as the second time,
	 * relative to midnight in the offset time zone.
	 * 
	 * @param a
	 *            the first time
	 * @param b
	 *            the second time
	 * @return true if a and b are in the same day.
	 */
	public static boolean isSameDay(long a, long b) {
		// Get the time zone offset for adjusting our calendars
		long timeZoneOffset = getTimeZoneOffset();

		// Integer division counts whole days since the epoch in the shifted zone; both sides use
		// the same offset so only the boundary matters.
		long aDay = (a + timeZoneOffset) / MILLIS_PER_DAY;
		long bDay = (b + timeZoneOffset) / MILLIS_PER_DAY;

		return aDay == bDay;
	}

	/**
	 * @return the offset in millis based on the default time zone
	 */
	public static long getDefaultOffset() {
		return computeOffset(TimeZone.getDefault());
	}

	/**
	 * Zone plus DST offset as of the current instant, not of the time later being converted.
	 */
	private static long computeOffset(TimeZone zone) {
		Calendar calendar = Calendar.getInstance(zone);
		int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
		int dstOffset = calendar.get(Calendar.DST_OFFSET);
		return zoneOffset + dstOffset;
	}

	/**
	 * The server uses its default zone; every other platform uses the fixed zone computed above.
	 */
	private static long getTimeZoneOffset() {
		// Default time zone on the server, central time otherwise
		return Platform.isServer() ? getDefaultOffset() : localOffset;
	}

}
