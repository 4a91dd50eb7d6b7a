/*
 * Holds no state of its own: both accessors read the static instances of HomeActivity and
 * MyApplication on each call, so the activity can be null while the context is still available.
 */
package com.calvirel;

import android.app.Activity;
import android.content.Context;

import com.calvirel.ui.HomeActivity;

/**
 * The app's current activity and its application context, for work that runs outside any
 * screen (an upload task finishing the submission).
 */
public final class ActivityHolder {

    private ActivityHolder() {
    }

    /**
     * The home activity that hosts the flow, or null when it is not running.
     */
    public static Activity getActivity() {
        return HomeActivity.getInstance();
    }

    public static Context getContext() {
        return MyApplication.getInstance();
    }
}
