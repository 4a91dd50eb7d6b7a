/*
 * Callback contract that reports completion, failure and loading-state changes to an observer.
 */
package com.calvirel.ui.fragment;

public interface StatusListener {
    void onComplete();

    void onFailure();

    void setLoading(boolean loading);
}
