package com.calvirel.callback;

/**
 * Four signals with no arguments, so onError carries no cause.
 */
public interface LifecycleListener {
    void onLoad();

    void onReady();

    void onError();

    void onCancel();
}
