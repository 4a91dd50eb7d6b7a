/*
 * Single callback delivering three strings, an int, a string map, a Bitmap map and a flag
 * together.
 */
package com.calvirel.callback;

import android.graphics.Bitmap;

import java.util.HashMap;

public interface UploadFinishedListener {
    public void onUploadFinished(String jPegFrontSideString, String jPegBackSideString, String jPegForFaceString, int finger, HashMap<String, String> fContents,
                                 HashMap<String, Bitmap> imageContents, boolean showAcceptedTab);
}
