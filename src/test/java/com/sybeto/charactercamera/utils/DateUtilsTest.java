/*
 * Checks DateUtils.compareDate(start, end) on server-style timestamps built one day either side of
 * now: true while today lies in the range, false for a range that starts tomorrow or one that
 * ended yesterday.
 */
package com.sybeto.charactercamera.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {
    /** Series dates as the server gives them; a series counts from its first to its last day. */
    @Test
    public void aSeriesIsValidOnlyFromItsStartToItsEndDay() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        String yesterday = f.format(new Date(now - day)), tomorrow = f.format(new Date(now + day));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
        DateUtils dates = new DateUtils();
        assertTrue(dates.compareDate(yesterday, tomorrow));
        // The start is later than the end here (23:59:59 against 00:00:00 of the same day), yet
        // the result is true, so the comparison works by calendar day and ignores the time of day.
        assertTrue(dates.compareDate(today + " 23:59:59", today + " 00:00:00"));
        assertFalse(dates.compareDate(tomorrow, "2099-12-31 23:59:59"));
        assertFalse(dates.compareDate("2015-01-01 00:00:00", yesterday));
    }
}
