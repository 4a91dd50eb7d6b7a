/*
 * Static setters that assign the CacheRepository and MenuPresenter into VideoActionsFragment's
 * package-visible fields. videoPresenter must be set by the time onCreate calls attachView on it.
 */
package com.calvirel.ui.fragment;

import com.calvirel.capture.MenuPresenter;
import com.calvirel.repository.CacheRepository;

/**
 * VideoActionsFragment Injection.
 */
public final class VideoActionsFragmentInjector {
    public static void injectPresenter(VideoActionsFragment instance, CacheRepository presenter){
        instance.presenter = presenter;
    }

    public static void injectVideoPresenter(VideoActionsFragment instance, MenuPresenter videoPresenter){
        instance.videoPresenter = videoPresenter;
    }
}
