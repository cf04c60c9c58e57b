/*
 * Collects static helpers for strings, system properties, byte and hex conversion, time zone
 * offsets, and license dates and periods; none of them keep state between calls.
 */
package com.syletia.ias.utilities;

import com.syletia.ias.license.LicensePeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.util.encoders.Hex;

/**
 * Static helpers shared by the library and the tools.
 */
public class Utilities {

    // the form of a license date, as SatGen's --enddate takes it
    private static final String LICENSE_DATE_FORMAT = "yyyy-MM-dd";

    // not null and not empty
    public static boolean isValidString(String value) {
        return (null != value) && (value.length() > 0);
    }

    // throws IllegalArgumentException(message) unless value is a valid string
    public static void validateString(String value, String message) {
        if (!isValidString(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    // the JVM system property of that name
    public static String getProperty(String name) {
        return System.getProperty(name);
    }

    // the JVM system property of that name is "true"
    public static boolean isPropertyTrue(String name) {
        // Only the exact lowercase text counts: "TRUE" or an unset property gives false.
        return "true".equals(getProperty(name));
    }

    // the same int with its four bytes in reverse order
    public static int swapInt(int value) {
        // For example, 0x01020304 becomes 0x04030201.
        return Integer.reverseBytes(value);
    }

    // 16 bytes as hex digits grouped 8-4-4-4-12
    public static String bytesToGUID(byte[] bytes) {
        // Needs at least 16 bytes: fewer make substring throw, and any bytes past 16 all land in
        // the last group.
        String hex = new String(Hex.encode(bytes));
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20);
    }

    // this machine's offset from GMT now, daylight saving included, in ms
    public static int getLocalGMTDeltaMS() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    // this machine's offset from GMT now, daylight saving included, in s
    public static int getLocalGMTDeltaSeconds() {
        // Integer division truncates toward zero: -19800000 ms gives -19800 s.
        return getLocalGMTDeltaMS() / 1000;
    }

    // parses yyyy-MM-dd strictly; any other form throws ParseException
    public static Date parseLicenseDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(LICENSE_DATE_FORMAT);
        // Non-lenient parsing rejects impossible values such as month 13 instead of rolling them
        // into the next year.
        format.setLenient(false);
        Date date = format.parse(text);
        // parse accepts a matching prefix and one-digit fields, so formatting back and comparing
        // rejects trailing text or a month written with one digit.
        if (!format.format(date).equals(text)) {
            throw new ParseException("A license date must be in " + LICENSE_DATE_FORMAT + " format: " + text, 0);
        }
        return date;
    }

    // the midnight that ends the day of date (00:00 of the next day, local time)
    public static Date roundUpToMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already at midnight still moves a full day, so 00:00 of one day gives 00:00 of
        // the following day.
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    // a period that starts now as it reads in the user's zone and lasts amount of calendarField
    public static LicensePeriod newLicensePeriod(int usersGMTDeltaSeconds, int calendarField, int amount) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // Shifting by the user's offset minus this machine's makes the local Calendar's fields
        // read as the user's clock: with the user at +3600 s and the machine at 0 ms, the start
        // lies one hour later in absolute time.
        calendar.setTimeInMillis(now + usersGMTDeltaSeconds * 1000L - getLocalGMTDeltaMS());
        Date startDate = calendar.getTime();
        calendar.add(calendarField, amount);
        return new LicensePeriod(startDate, calendar.getTime());
    }
}
