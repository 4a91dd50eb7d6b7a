/*
 * Drives a timed progress display over roughly 9.7 seconds. doInBackground sleeps 100 ms for each
 * of 97 steps and publishes the step index. onProgressUpdate forwards each value, 0 through 96, to
 * the StatusListener on the main thread.
 */
package com.calvirel.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calvirel.ui.StatusListener;

public class ProgressTask extends AsyncTask<Void, Integer, Void> {
    Context context;
    private StatusListener progressListener;

    public ProgressTask(Context applicationContext, StatusListener progressListener) {
       context=applicationContext;
       this.progressListener = progressListener;
    }
    @Override
    protected Void doInBackground(Void... params) {
        // After an interrupt the flag is restored, so every later sleep throws at once and the
        // remaining steps are published with no delay.
        for (int i = 0; i < 97; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                CrashReporter.recordException(e);
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
            publishProgress(i);
        }

        return null;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        int currentProgress = values[0];
        // The listener passed to the constructor must be non-null.
        progressListener.onProgress(currentProgress);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
