/*
 * Assigns the CacheRepository that RegionFragment reads in onProgress to its package-private
 * presenter field.
 */
package com.calvirel.ui.fragment.region;

import com.calvirel.repository.CacheRepository;

public final class RegionFragmentInjector {
    public static void injectPresenter(RegionFragment fragment, CacheRepository presenter) {
        fragment.presenter = presenter;
    }
}
