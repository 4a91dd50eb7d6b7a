/*
 * Exposes builders for the activity and upload-service subcomponents; the two default methods are
 * aliases that forward to createActivityBuilder and createClientBuilder.
 */
package com.calvirel.di.app;

import com.calvirel.di.activity.ActivityComponent;
import com.calvirel.upload.UploadServiceComponent;

/**
 * Application-wide component that creates the builders of its subcomponents.
 */
public interface AppComponent {

    UploadServiceComponent.Builder createClientBuilder();
    ActivityComponent.Builder createActivityBuilder();

    default ActivityComponent.Builder activityComponentBuilder() { return createActivityBuilder(); }

    default UploadServiceComponent.Builder uploadServiceComponentBuilder() { return createClientBuilder(); }

}
