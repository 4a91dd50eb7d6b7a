/*
 * Callback taking one int progress value; no range is checked here.
 */
package com.calvirel.callback;

public interface ProgressListener {
    void onProgress(int progress);
}
