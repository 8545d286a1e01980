/*
 * Turns millisecond durations into padded clock strings or fills four countdown TextViews with
 * them, and formats calendar dates with English short month names. Each duration method splits the
 * value the same way into days, hours below 24, minutes and seconds below 60.
 */
package com.brinerix.av.utils;

import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Takes care of time conversions and manipulations
 */

public class TimeUtils {

    /**
     * Picks the shortest form that fits: 125000 gives "02:05", 3723000 gives "01:02:03", and
     * 90061000 gives "1 day and 01:01:01", using "days" when there is more than one. Values under
     * 10 get a leading zero.
     */
    public static String convertMillisecondsToProgressFormat(long milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
        int days = (int) (milliseconds / (1000 * 60 * 60 * 24));

        if (days > 0) {
            return (days > 1 ? days + " days and " : days + " day and ") +
                    (hours >= 10 ? hours : "0" + hours) + ":" +
                    (minutes >= 10 ? minutes : "0" + minutes) + ":" +
                    (seconds >= 10 ? seconds : "0" + seconds);
        } else if (hours > 0) {
            return (hours >= 10 ? hours : "0" + hours) + ":" +
                    (minutes >= 10 ? minutes : "0" + minutes) + ":" +
                    (seconds >= 10 ? seconds : "0" + seconds);
        } else {
            return (minutes >= 10 ? minutes : "0" + minutes) + ":" +
                    (seconds >= 10 ? seconds : "0" + seconds);
        }
    }

    /**
     * Like the method above, but always shows at least hours, minutes and seconds: 125000 gives
     * "00:02:05". Values of a day or more still get the "day(s) and" prefix.
     */
    public static String convertMillisecondsToProgressFormatWith3(long milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
        int days = (int) (milliseconds / (1000 * 60 * 60 * 24));

        if (days > 0) {
            return (days > 1 ? days + " days and " : days + " day and ") +
                    (hours >= 10 ? hours : "0" + hours) + ":" +
                    (minutes >= 10 ? minutes : "0" + minutes) + ":" +
                    (seconds >= 10 ? seconds : "0" + seconds);
        } else {
            return (hours >= 10 ? hours : "0" + hours) + ":" +
                    (minutes >= 10 ? minutes : "0" + minutes) + ":" +
                    (seconds >= 10 ? seconds : "0" + seconds);
        }
    }

    /**
     * Returns date1 minus date2 in milliseconds. The result is positive when date1 is later.
     */
    public static long subtractDates(Date date1, Date date2) {
        return date1.getTime() - date2.getTime();
    }

    /**
     * Writes each unit to its own view, padded to two digits. For example, 90061000 sets all four
     * views to "01". Days are not capped, so 123 days shows as "123".
     */
    public static void convertMillisecondsToCountDownFormat(long milliseconds, TextView tvDays, TextView tvHours, TextView tvMinutes, TextView tvSeconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
        int days = (int) (milliseconds / (1000 * 60 * 60 * 24));

        tvDays.setText(days >= 10 ? String.valueOf(days) : "0" + days);
        tvHours.setText(hours >= 10 ? String.valueOf(hours) : "0" + hours);
        tvMinutes.setText(minutes >= 10 ? String.valueOf(minutes) : "0" + minutes);
        tvSeconds.setText(seconds >= 10 ? String.valueOf(seconds) : "0" + seconds);
    }

    /**
     * Month names are always English, whatever the device locale. The zero-based Calendar.MONTH
     * indexes the short month array, so index 2 with day 5 gives "Mar 5 " followed by the year.
     * The day is not zero-padded.
     */
    public static String convertDateToDisplayFormat(Calendar calendar) {
        String returnDate;

        returnDate = DateFormatSymbols.getInstance(Locale.ENGLISH).getShortMonths()[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH);

        returnDate += " " + calendar.get(Calendar.YEAR);

        return returnDate;
    }

    /**
     * Uses Calendar.getInstance(), so the month, day and year come from the default time zone.
     */
    public static String convertDateToDisplayFormat(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return convertDateToDisplayFormat(calendar);
    }
}
