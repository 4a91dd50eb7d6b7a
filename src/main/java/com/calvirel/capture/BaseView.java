package com.calvirel.capture;

/**
 * Shared by every view here; presenters route failures to showError.
 */
public interface BaseView {
    void showError(Throwable throwable);

    /** A failure as the presenters report it: shown through showError. */
    default void onError(Throwable throwable) {
        showError(throwable);
    }
}
