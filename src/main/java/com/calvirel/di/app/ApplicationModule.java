/*
 * Holds the MyApplication instance it is constructed with in a final field.
 */
package com.calvirel.di.app;

import com.calvirel.MyApplication;

public class ApplicationModule {
    private final MyApplication application;

    public ApplicationModule(MyApplication application) {
        this.application = application;
    }
}
