/*
 * Compares only date fields, each read in its own calendar's time zone, so any two times on one
 * day match.
 */
package com.welromex.content.shared.weekview;

import java.util.Calendar;

/**
 * Date helpers for the week view.
 */
public class WeekViewUtil {

    /**
     * Whether both calendars fall on the same calendar day (same year and day of the year).
     */
    public static boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)
                && dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR);
    }
}
