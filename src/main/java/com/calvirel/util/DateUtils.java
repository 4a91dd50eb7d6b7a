/*
 * Converts between strings and dates in two fixed shapes. "dd MMM yyyy" goes through Joda-Time
 * LocalDateTime for display and validation. "yyyy-MM-dd" goes through java.util.Date for birth
 * dates, which must first match a pattern held in a string resource.
 */
package com.calvirel.util;

import com.calvirel.MyApplication;
import com.calvirel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class DateUtils {

    /**
     * Month names are written in the default locale, so the text differs between languages.
     */
    public static String formatDate(LocalDateTime date) {
        return date.toString("dd MMM yyyy");
    }
    /**
     * Null or empty input gives null. Any other text that does not match "dd MMM yyyy" makes Joda
     * throw IllegalArgumentException to the caller.
     */
    public static LocalDateTime parseDate(String dateString) {
        if(dateString != null && !dateString.isEmpty()) {
            return LocalDateTime.parse(dateString, DateTimeFormat.forPattern("dd MMM yyyy"));
        }
        else
            return null;
    }

    /**
     * Input must be non-null. Returns null when the text is empty, when it fails the
     * idpal_dateofbirth pattern, or when parsing throws, in which case the exception is recorded.
     */
    public static Date parseBirthDate(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        if(!dateString.isEmpty() && (dateString.matches(MyApplication.getInstance().getResources().getString(R.string.idpal_dateofbirth)))){
            try{
                return formatter.parse(dateString);
            } catch (ParseException e) {
               CrashReporter.recordException(e);
            }
        }
       return null;
    }

    /**
     * True only if Joda parses the whole text as "dd MMM yyyy"; any exception is swallowed and
     * gives false.
     */
    public static boolean isValidDate(String dateString) {
        boolean isValidDate = false;

        try {
            LocalDateTime localDate = LocalDateTime.parse(dateString, DateTimeFormat.forPattern("dd MMM yyyy"));
            isValidDate = true;
        } catch (Exception e) {
        }

        return isValidDate;

    }
}
