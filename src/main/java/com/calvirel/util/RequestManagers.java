package com.calvirel.util;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Gives the app's request manager for a fragment.
 */
public final class RequestManagers {

    /**
     * The cast holds only if Glide.with returns an ImageRequestManager for this fragment.
     */
    public static ImageRequestManager getRequestManager(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }
}
