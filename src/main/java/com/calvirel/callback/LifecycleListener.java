package com.calvirel.callback;

/**
 * Four signals with no arguments, so onError carries no cause. The capture SDK's initialisation
 * reports through them: onReady when it starts (the screen shows its progress), onLoad when it
 * succeeded (the screen goes on to capture), onError when it ended without success (the progress
 * goes away) and onCancel for the failure itself (the screen shows NORRILIN_INITIALISE_FAILED).
 */
public interface LifecycleListener {
    default void onLoad() { onProfileLoaded(); }

    default void onReady() { showProgress(); }

    default void onError() { hideProgress(); }

    void onCancel();

    // The names some screens give the signals above.

    /** The capture SDK is ready: the screen goes on to capture. */
    default void onProfileLoaded() {}

    /** An initialisation started: the screen shows its progress view. */
    default void showProgress() {}

    /** The initialisation ended: the screen shows its content again. */
    default void hideProgress() {}
}
