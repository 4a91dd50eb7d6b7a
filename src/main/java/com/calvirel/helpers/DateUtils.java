package com.calvirel.helpers;

import org.joda.time.LocalDateTime;

public class DateUtils {

    /**
     * Reads millis in the device's default time zone, so results vary by zone.
     */
    public static LocalDateTime fromMillis(long millis) {
        return new LocalDateTime(millis);
    }

    public static String formatDate(LocalDateTime dateTime) {
        return dateTime.toString("yyyy-MM-dd");
    }
}
