package com.brinerix.av.api.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * A parse failure yields the current time instead of null, so a bad timestamp becomes "now".
     * The 'Z' is matched literally and marks UTC, so the time is read in UTC.
     */
    public static Date getDateFromTimeStamp(String timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;

        try {
            date = dateFormat.parse(timeStamp);
        } catch (ParseException e) {
            date = new Date();
        }

        return date;
    }

    public static Date getDateFromTimeStampCMS(String timeStamp) {
        // Drops the offset after the time, e.g. "2020-01-02T03:04:05-05:00" becomes
        // "2020-01-02T03:04:05", and reads the time in that offset's zone (here GMT-05:00); without
        // an offset the time is read in the device's default time zone.
        int offset = Math.max(timeStamp.lastIndexOf('+'), timeStamp.lastIndexOf('-'));
        String truncatedTimestamp = timeStamp.substring(0, offset > timeStamp.indexOf('T') ? offset : timeStamp.length());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (offset > timeStamp.indexOf('T')) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + timeStamp.substring(offset)));
        }
        Date date = null;

        try {
            date = dateFormat.parse(truncatedTimestamp);
        } catch (ParseException e) {
            date = new Date();
        }

        return date;
    }


    /**
     * Hours wrap at 24, e.g. 90000000 ms gives "01:00:00"; under one hour the result is "mm:ss".
     */
    public static String getTimeFromMillis(long millis) {
        int seconds = (int) (millis / 1000) % 60;
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours   = (int) ((millis / (1000 * 60 * 60)) % 24);

        if (hours == 0)
            return String.format("%02d:%02d", minutes, seconds);
        else return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
