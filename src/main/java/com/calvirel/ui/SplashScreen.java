/*
 * Shows the splash layout without a title bar, then after splashDelay milliseconds (5000) a Timer
 * task finishes this activity and starts HomeActivity. The task runs on the Timer's background
 * thread, not the UI thread.
 */
package com.calvirel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.calvirel.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
    long splashDelay = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.idpal_activity_splash);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                finish();
                Intent mainIntent = new Intent(SplashScreen.this, HomeActivity.class);
                startActivity(mainIntent);
            }
        };

        Timer timer = new Timer();
        timer.schedule(task, splashDelay);
    }
}
