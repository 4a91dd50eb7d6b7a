/*
 * Assigns the CacheRepository that SendLinkFragment reads in onViewCreated to its package-private
 * presenter field.
 */
package com.calvirel.ui.fragment.sendlink;

import com.calvirel.repository.CacheRepository;

public final class SendLinkFragmentInjector {
    public static void injectPresenter(SendLinkFragment fragment, CacheRepository presenter) {
        fragment.presenter = presenter;
    }
}
