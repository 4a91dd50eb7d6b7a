/*
 * Keeps the application Context and opens the private SharedPreferences file skit_pref from
 * whichever Context is passed to provideSharedPreferences, which need not be the stored one.
 */
package com.calvirel.di.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppModule {
    private final Context application;

    public AppModule(Context application) {
        this.application = application;
    }

    public Context getApplication() {
        return application;
    }

    public SharedPreferences provideSharedPreferences(Context application) {
        return application.getSharedPreferences("skit_pref", Context.MODE_PRIVATE);
    }
}
