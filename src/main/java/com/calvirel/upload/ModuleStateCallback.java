package com.calvirel.upload;

import com.calvirel.model2.CardUserDetails;

public interface ModuleStateCallback {
    /**
     * Passes the initialized flag and a CardUserDetails in a single call.
     */
    void onStateChanged(boolean initialized, CardUserDetails cardUserDetails);

    /**
     * UploadService reports a processed document: whether it passed, and the details read from it.
     */
    default void onDocumentProcessed(boolean processed, CardUserDetails cardUserDetails) {
        onStateChanged(processed, cardUserDetails);
    }
}
