package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brinerix.av.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Both TimeUtils: com.brinerix.av.utils (progress, count-down and date texts) and
 * com.brinerix.av.api.utils (the player's times and the back end's timestamps).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void progressTextsShowDaysAndHoursOnlyWhenThereAreSome() {
        assertEquals("00:05", TimeUtils.convertMillisecondsToProgressFormat(5 * SECOND));
        assertEquals("10:15", TimeUtils.convertMillisecondsToProgressFormat(10 * MINUTE + 15 * SECOND));
        assertEquals("01:02:05", TimeUtils.convertMillisecondsToProgressFormat(HOUR + 2 * MINUTE + 5 * SECOND));
        assertEquals("12:00:00", TimeUtils.convertMillisecondsToProgressFormat(12 * HOUR));
        assertEquals("1 day and 01:01:01",
                TimeUtils.convertMillisecondsToProgressFormat(DAY + HOUR + MINUTE + SECOND));
        assertEquals("2 days and 10:00:00", TimeUtils.convertMillisecondsToProgressFormat(2 * DAY + 10 * HOUR));

        assertEquals("00:01:05", TimeUtils.convertMillisecondsToProgressFormatWith3(MINUTE + 5 * SECOND));
        assertEquals("11:00:10", TimeUtils.convertMillisecondsToProgressFormatWith3(11 * HOUR + 10 * SECOND));
        assertEquals("1 day and 00:00:00", TimeUtils.convertMillisecondsToProgressFormatWith3(DAY));
        assertEquals("3 days and 00:10:00", TimeUtils.convertMillisecondsToProgressFormatWith3(3 * DAY + 10 * MINUTE));
    }

    @Test
    public void countDownPadsEveryUnitAndKeepsAllTheDays() {
        TextView[] views = new TextView[4];
        for (int i = 0; i < views.length; i++) {
            views[i] = new TextView(RuntimeEnvironment.getApplication());
        }
        TimeUtils.convertMillisecondsToCountDownFormat(DAY + 2 * HOUR + 3 * MINUTE + 4 * SECOND,
                views[0], views[1], views[2], views[3]);
        assertEquals("01 02 03 04", texts(views));
        TimeUtils.convertMillisecondsToCountDownFormat(100 * DAY + 12 * HOUR + 30 * MINUTE + 45 * SECOND,
                views[0], views[1], views[2], views[3]);
        assertEquals("100 12 30 45", texts(views));
    }

    @Test
    public void datesShowEnglishShortMonthsWhateverTheLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Calendar march = Calendar.getInstance();
            march.set(2024, Calendar.MARCH, 7, 23, 59, 0);
            assertEquals("Mar 7 2024", TimeUtils.convertDateToDisplayFormat(march));
            assertEquals("Mar 7 2024", TimeUtils.convertDateToDisplayFormat(march.getTime()));
            Date later = new Date(march.getTimeInMillis() + 5000);
            assertEquals(5000, TimeUtils.subtractDates(later, march.getTime()));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void playerTimesWrapHoursAtADay() {
        assertEquals("00:00", com.brinerix.av.api.utils.TimeUtils.getTimeFromMillis(999));
        assertEquals("01:05", com.brinerix.av.api.utils.TimeUtils.getTimeFromMillis(MINUTE + 5 * SECOND));
        assertEquals("01:02:05",
                com.brinerix.av.api.utils.TimeUtils.getTimeFromMillis(HOUR + 2 * MINUTE + 5 * SECOND));
        assertEquals("01:00:00", com.brinerix.av.api.utils.TimeUtils.getTimeFromMillis(25 * HOUR));
        assertEquals("00:30", com.brinerix.av.api.utils.TimeUtils.getTimeFromMillis(DAY + 30 * SECOND));
    }

    @Test
    public void timestampsParseAsLocalTimeAndBadOnesBecomeNow() {
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2020, Calendar.JANUARY, 2, 3, 4, 5);
        long local = expected.getTimeInMillis();
        assertEquals(local + 678,
                com.brinerix.av.api.utils.TimeUtils.getDateFromTimeStamp("2020-01-02T03:04:05.678Z").getTime());
        assertEquals(local,
                com.brinerix.av.api.utils.TimeUtils.getDateFromTimeStampCMS("2020-01-02T03:04:05+02:00").getTime());
        assertEquals(local,
                com.brinerix.av.api.utils.TimeUtils.getDateFromTimeStampCMS("2020-01-02T03:04:05").getTime());

        long now = System.currentTimeMillis();
        assertTrue(Math.abs(com.brinerix.av.api.utils.TimeUtils.getDateFromTimeStamp("2020-01-02").getTime() - now) < 60000);
        assertTrue(Math.abs(com.brinerix.av.api.utils.TimeUtils.getDateFromTimeStampCMS("soon").getTime() - now) < 60000);
    }

    private static String texts(TextView[] views) {
        StringBuilder out = new StringBuilder();
        for (TextView view : views) {
            out.append(out.length() > 0 ? " " : "").append(view.getText());
        }
        return out.toString();
    }
}
