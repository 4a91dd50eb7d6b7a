/*
 * A stateless singleton created eagerly, whose one method passes all seven arguments unchanged to
 * uploadDocument. The session is looked up on each call, so events go to whichever ScanSession is
 * current at that moment.
 */
package com.calvirel;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Another name of ScanSession's event forwarding: logEvent is ScanSession.uploadDocument.
 */
public final class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void logEvent(String type, String status, String message, int code, HashMap<String, String> fields,
                         HashMap<String, Bitmap> images, boolean uploadNow) {
        ScanSession.getInstance().uploadDocument(type, status, message, code, fields, images, uploadNow);
    }
}
