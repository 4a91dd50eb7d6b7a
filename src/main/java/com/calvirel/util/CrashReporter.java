/*
 * Wraps one static Crashlytics instance: exceptions are recorded after nine custom keys read from
 * AppState.accessor are attached, and plain messages go to the Crashlytics log.
 */
package com.calvirel.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calvirel.app.AppState;

/**
 * Error logger utility class.
 */
public class CrashReporter {
    /**
     * Fetched once at class load and shared by every method.
     */
    static FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * Send crash log to Firebase console.
     *
     * @param ex Error
     */
    public static void recordException(Exception ex) {
        // Keys are refreshed on every report, so each recorded exception carries the AppState
        // values current at that moment.
        setCrashKeys();
        crashlytics.recordException(ex);
    }

    /**
     * Send log to Firebase console.
     *
     * @param message Log message
     */

    /**
     * Same as recordException.
     */
    public static void logException(Exception ex) {
        recordException(ex);
    }

    public static void logMessage(String message) {
        crashlytics.log(message);
    }


    /**
     * Public, so callers can refresh the keys without recording anything; each setCustomKey
     * overwrites the earlier value under that key.
     */
    public static void setCrashKeys() {
        crashlytics.setCustomKey("UUID", AppState.accessor.sizes());
        crashlytics.setCustomKey("Client Key", AppState.accessor.token());
        crashlytics.setCustomKey("RAM Memory", AppState.accessor.labelP());
        crashlytics.setCustomKey("ROM Memory", AppState.accessor.maxWidth());
        crashlytics.setCustomKey("Hardware Type", AppState.accessor.hardwareType());
        crashlytics.setCustomKey("Company Name", AppState.accessor.nameA());
        crashlytics.setCustomKey("Session Value", AppState.accessor.encrypted());
        crashlytics.setCustomKey("Submission Id", AppState.accessor.focused());
        crashlytics.setCustomKey("Incident Number", AppState.accessor.vibrate());
    }
}
