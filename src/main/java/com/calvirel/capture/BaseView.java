package com.calvirel.capture;

/**
 * Shared by every view here; presenters route failures to showError.
 */
public interface BaseView {
    void showError(Throwable throwable);
}
