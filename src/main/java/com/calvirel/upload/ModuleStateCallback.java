package com.calvirel.upload;

import com.calvirel.model2.CardUserDetails;

public interface ModuleStateCallback {
    /**
     * Passes the initialized flag and a CardUserDetails in a single call.
     */
    void onStateChanged(boolean initialized, CardUserDetails cardUserDetails);
}
