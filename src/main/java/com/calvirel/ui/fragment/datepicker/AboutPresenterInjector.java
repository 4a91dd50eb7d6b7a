/*
 * Assigns a CacheRepository to the cacheRepository field of a UserDetailFragment.
 */
package com.calvirel.ui.fragment.datepicker;

import com.calvirel.repository.CacheRepository;

public final class AboutPresenterInjector {
    public static void setPresenter(UserDetailFragment instance, CacheRepository presenter) {
        instance.cacheRepository = presenter;
    }
}
