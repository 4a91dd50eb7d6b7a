/*
 * Assigns a CacheRepository to an AboutFragment's package-private presenter field.
 */
package com.calvirel.ui.fragment.about;

import com.calvirel.repository.CacheRepository;

public final class AboutFragmentInjector {
    public static void setPresenter(AboutFragment instance, CacheRepository presenter) {
        instance.presenter = presenter;
    }
}
