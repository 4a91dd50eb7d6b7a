package com.calvirel.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calvirel.app.AppState;

/**
 * Error logger utility class.
 */
public class CrashReporter {
    /**
     * Obtained once when the class is first loaded and shared by every call.
     */
    static FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * Send crash log to Firebase console.
     *
     * @param ex Error
     */
    public static void recordException(Exception ex) {
        // Keys are rewritten before every recorded exception, so each report carries the AppState
        // values current at that moment.
        setCrashKeys();
        crashlytics.recordException(ex);
    }

    /**
     * Send log to Firebase console.
     *
     * @param message Log message
     */

    public static void logMessage(String message) {
        crashlytics.c(message);
    }


    /**
     * Public, so callers can also refresh the keys without recording an exception.
     */
    public static void setCrashKeys() {
        crashlytics.f("UUID", AppState.accessor.sizes());
        crashlytics.f("Client Key", AppState.accessor.token());
        crashlytics.f("RAM Memory", AppState.accessor.labelP());
        crashlytics.f("ROM Memory", AppState.accessor.maxWidth());
        crashlytics.f("Hardware Type", AppState.accessor.hardwareType());
        crashlytics.f("Company Name", AppState.accessor.nameA());
        crashlytics.f("Session Value", AppState.accessor.encrypted());
        crashlytics.e("Submission Id", AppState.accessor.focused());
        crashlytics.f("Incident Number", AppState.accessor.vibrate());
    }
}
