/*
 * Writes one info line through Timber per call and sends nothing, so uploadNow is only printed. A
 * null map counts as zero: a call with two fields and no images map logs 2 fields and 0 images.
 */
package com.calvirel.sdk.callback;

import android.graphics.Bitmap;

import java.util.HashMap;

import timber.log.Timber;

/**
 * The uploader the app itself uses when no host app takes the events: each event goes to the
 * app's log with its status, message and code, and how many fields and images came with it.
 */
public class EventLogUploader implements DocumentUploader {

    @Override
    public void uploadDocument(String type, String country, String submissionId, int classificationId,
                               HashMap<String, String> fields, HashMap<String, Bitmap> images, boolean uploadNow) {
        Timber.i("event %s: %s, %s, %d (%d fields, %d images, upload now: %b)", type, country, submissionId,
                classificationId, fields == null ? 0 : fields.size(), images == null ? 0 : images.size(), uploadNow);
    }
}
