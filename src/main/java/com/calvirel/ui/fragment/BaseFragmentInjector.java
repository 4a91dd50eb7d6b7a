/*
 * Static setters that write each dependency straight into a package-visible field of a
 * StartFragment, so an injection component can fill the fragment without a constructor. Each
 * method only assigns, with no null check. The field written is the one named in the method body,
 * not the one suggested by the method or parameter name.
 */
package com.calvirel.ui.fragment;

import com.calvirel.app.api.ApiService;
import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.ViewController;
import com.calvirel.data.repository.SubmissionRepository;
import com.calvirel.repository.CacheRepository;

/**
 * StartFragment Injection.
 */
public final class BaseFragmentInjector {
    public static void injectViewModel(StartFragment instance, MainPresenter viewModel) {
        instance.sessionCleaner = viewModel;
    }

    public static void injectPresenter(StartFragment instance, CacheRepository presenter){
        instance.presenter = presenter;
    }

    public static void injectRouter(StartFragment instance, ViewController router){
        instance.viewController = router;
    }

    public static void injectInteractor(StartFragment instance, ApiService interactor){
        instance.dataManager = interactor;
    }

    public static void injectRepository(StartFragment instance, SubmissionRepository repository){
        instance.repository = repository;
    }


}
