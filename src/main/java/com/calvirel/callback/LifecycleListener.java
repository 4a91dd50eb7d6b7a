package com.calvirel.callback;

/**
 * Four signals with no arguments, so onError carries no cause. The capture SDK's initialisation
 * reports through them: onReady when it starts (the screen shows its progress), onLoad when it
 * succeeded (the screen goes on to capture), onError when it ended without success (the progress
 * goes away) and onCancel for the failure itself (the screen shows NORRILIN_INITIALISE_FAILED).
 */
public interface LifecycleListener {
    default void onLoad() { onProfileLoaded(); }

    void onReady();

    void onError();

    void onCancel();

    /** onLoad, under the name some screens give it: the capture SDK is ready, capture goes on. */
    default void onProfileLoaded() {}
}
