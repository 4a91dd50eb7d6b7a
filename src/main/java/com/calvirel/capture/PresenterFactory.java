/*
 * Provider that builds a new MenuPresenter on every call. get, create and createPresenter each
 * return a fresh instance with no repository set.
 */
package com.calvirel.capture;

import javax.inject.Provider;

public final class PresenterFactory implements Provider {
    public static MenuPresenter createPresenter() {
        return new MenuPresenter();
    }

    public static MenuPresenter create() { return createPresenter(); }

    @Override
    public MenuPresenter get() { return createPresenter(); }
}
