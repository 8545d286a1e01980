/*
 * Checks TimeUtils.getTimeFromMillis on worked values: under an hour gives mm:ss, an hour or more
 * gives hh:mm:ss.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;

import com.brinerix.av.api.utils.TimeUtils;

import org.junit.Test;

/**
 * The player's elapsed and total time texts (com.brinerix.av.api.utils.TimeUtils).
 */
public class TimeUtilsTest {

    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void playerTimesWrapHoursAtADay() {
        assertEquals("00:00", TimeUtils.getTimeFromMillis(999));
        assertEquals("01:05", TimeUtils.getTimeFromMillis(MINUTE + 5 * SECOND));
        assertEquals("01:02:05",
                TimeUtils.getTimeFromMillis(HOUR + 2 * MINUTE + 5 * SECOND));
        // Hours wrap at a day: 25 hours gives 01:00:00, and a day plus 30 seconds gives the short
        // 00:30.
        assertEquals("01:00:00", TimeUtils.getTimeFromMillis(25 * HOUR));
        assertEquals("00:30", TimeUtils.getTimeFromMillis(DAY + 30 * SECOND));
    }
}
