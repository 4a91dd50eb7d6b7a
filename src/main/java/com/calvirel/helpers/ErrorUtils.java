package com.calvirel.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.calvirel.app.AppState;
import com.calvirel.data.exception.NorrilinProcessingException;
import com.calvirel.data.exception.DrivingLicenseFilesNotFound;
import com.calvirel.data.exception.RetrofitException;
import com.calvirel.util.AppUtils;

import io.reactivex.exceptions.CompositeException;

import java.security.SecureRandom;

/**
 * Helpers for generating ids and describing errors
 */
public class ErrorUtils {
    /**
     * One shared generator serves every id.
     */
    private static SecureRandom random = new SecureRandom();
    /**
     * Generates a random string.
     *
     * @return A random lowercase alphanumeric string starting with a letter
     */
    public static String generateRandomId() {
        // Six characters from 36 choices give 36^6 = 2,176,782,336 possible ids. The fixed "a"
        // prefix guarantees a leading letter and makes the length 7.
        StringBuilder s = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            s.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        return "a" + s.toString();
    }

    /**
     * Describes an error or exception in a human-readable way
     *
     * @param throwable The thrown throwable or exception
     * @param context   When not null, localized texts are used for known document errors
     * @return A human-readable description of the error, or null for an IllegalStateException
     */
    public static String describeError(Throwable throwable, Context context) {
        // Checks run in order and the first matching type wins, so a subtype must stay above its
        // supertype.
        if (throwable instanceof RetrofitException) {
            // Uses the exception's toString() text rather than getMessage().
            return String.valueOf(throwable);
        }
        if (throwable instanceof CompositeException) {
            CompositeException c = (CompositeException) throwable;
            // Only the first wrapped exception is described; the others are dropped.
            return c.getExceptions().get(0).getMessage();
        }

        if (throwable instanceof NorrilinProcessingException) {
            // context is only tested for null; the localized lookup does not receive it.
            return context != null ? AppUtils.getLocalizedString("idpal_error_occurred_on_document") : throwable.getMessage();
        }

        if (throwable instanceof DrivingLicenseFilesNotFound) {
            return context != null ? AppUtils.getLocalizedString("idpal_driving_license") : throwable.getMessage();
        }

        if (throwable instanceof IllegalStateException) {
            return null;
        }

        String message = throwable.getMessage();
        // Falls back to the class name when the message is null or empty.
        return TextUtils.isEmpty(message) ? throwable.getClass().getName() : message;
    }

    /**
     * AppState.sharedState must be non-null here, or this throws NullPointerException.
     */
    public static void resetState() {
        AppState.sharedState.setLevel(0);
    }
}
