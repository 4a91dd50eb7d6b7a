package com.calvirel.helpers;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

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

    /**
     * A date of birth as the user entered it ("dd MMM yyyy", as util.DateUtils shows it) in the
     * server's format; empty when none was entered.
     */
    public static String toServerDate(String date) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        return formatDate(LocalDateTime.parse(date, DateTimeFormat.forPattern("dd MMM yyyy")));
    }
}
