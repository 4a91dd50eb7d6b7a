/*
 * Sets a MenuPresenter's package-private repository field from outside; this works because both
 * classes share a package. injectRepository only forwards to inject.
 */
package com.calvirel.capture;

import com.calvirel.repository.CacheRepository;

public final class PresenterInjector {
    public static void inject(MenuPresenter instance, CacheRepository repository) {
        instance.repository = repository;
    }

    public static void injectRepository(MenuPresenter instance, CacheRepository repository) { inject(instance, repository); }
}
