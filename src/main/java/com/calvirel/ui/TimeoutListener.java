package com.calvirel.ui;

/**
 * Timeout callback; BusinessProfileFragment answers it with a TIMEOUT alert.
 */
public interface TimeoutListener {
    void onTimeout();
}
