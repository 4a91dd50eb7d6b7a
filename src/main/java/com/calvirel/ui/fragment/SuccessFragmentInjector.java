/*
 * Static setter that assigns a CacheRepository into SuccessFragment's package-visible presenter
 * field, with no checks.
 */
package com.calvirel.ui.fragment;

import com.calvirel.repository.CacheRepository;

/**
 * SuccessFragment Injection.
 */
public final class SuccessFragmentInjector {
    public static void injectPresenter(SuccessFragment instance, CacheRepository presenter) {
        instance.presenter = presenter;
    }
}
