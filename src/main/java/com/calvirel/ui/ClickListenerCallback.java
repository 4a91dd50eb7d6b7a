/*
 * Single-method callback that hands a text message to its implementer.
 */
package com.calvirel.ui;

public interface ClickListenerCallback {
    void onMessage(String msg);
}
