/*
 * A single-method callback, so a lambda can implement it. The maps pair names with string values
 * and with bitmaps, and EventLogUploader treats either map being null as empty.
 */
package com.calvirel.sdk.callback;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Receives what com.calvirel.ScanSession forwards: each capture or flow event with its status,
 * message, code, the fields and images that go with it, and whether to send it at once.
 */
public interface DocumentUploader {

    void uploadDocument(String type, String country, String submissionId, int classificationId,
                        HashMap<String, String> fields, HashMap<String, Bitmap> images, boolean uploadNow);
}
