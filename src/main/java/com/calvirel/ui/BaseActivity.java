/*
 * Base for screens: on create it sets a light status bar and marks the window secure unless
 * AppState allows capture. It also obtains activity components from MyApplication and reports
 * errors by logging them and showing a short toast.
 */
package com.calvirel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.calvirel.MyApplication;
import com.calvirel.app.AppState;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.di.activity.ActivityComponent;
import com.calvirel.fragmentmanager.SFMActivity;

public abstract class BaseActivity extends SFMActivity {
    public ActivityComponent getActivityComponent() {
        // Asks MyApplication on every call, caching nothing; the cast throws ClassCastException if
        // the application context is another class.
        return ((MyApplication) getApplicationContext()).createActivityComponent(this);
    }

    public ActivityComponent getAppComponent() {
        return getActivityComponent();
    }

    public void showError(Throwable e) {
        timber.log.Timber.e(e);
        Toast.makeText(this, ErrorUtils.describeError(e, this), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces every system UI flag with the light-status-bar flag alone.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Screen capture is blocked unless the app state allows it
        if (AppState.INSTANCE.isScreenCaptureAllowed())
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
