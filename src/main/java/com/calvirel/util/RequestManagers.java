package com.calvirel.util;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Gives the app's request manager for a fragment.
 */
public final class RequestManagers {

    /**
     * The cast holds only if Glide.with returns a GlideRequests for this fragment.
     */
    public static GlideRequests getRequestManager(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
