/*
 * Static setters that assign a MainPresenter, a CacheRepository and a NavigationPresenter into
 * package-visible fields of an UploadProgressFragment. Each call is a plain assignment with no
 * checks, so a later call for the same field replaces the earlier value.
 */
package com.calvirel.ui.fragment;

import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.NavigationPresenter;
import com.calvirel.repository.CacheRepository;

/**
 * UploadProgressFragment Injection.
 */
public final class ResultFragmentInjector {
    public static void injectViewModel(UploadProgressFragment instance, MainPresenter viewModel) {
        instance.statusPresenter = viewModel;
    }

    public static void injectPresenter(UploadProgressFragment instance, CacheRepository presenter){
        instance.submissionRepository = presenter;
    }

    public static void injectRouter(UploadProgressFragment instance, NavigationPresenter router){
        instance.navigationPresenter = router;
    }


}
