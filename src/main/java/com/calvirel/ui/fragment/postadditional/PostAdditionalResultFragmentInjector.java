/*
 * Assigns the package-private presenter and pageView fields of a PostAdditionalResultFragment.
 */
package com.calvirel.ui.fragment.postadditional;

import com.calvirel.capture.AdditionalDocumentsPresenter;
import com.calvirel.repository.CacheRepository;

public final class PostAdditionalResultFragmentInjector {
    /**
     * onViewCreated calls attachView on this presenter, so it must be set first.
     */
    public static void setPresenter(PostAdditionalResultFragment instance, AdditionalDocumentsPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setPageView(PostAdditionalResultFragment instance, CacheRepository pageView) {
        instance.pageView = pageView;
    }
}
