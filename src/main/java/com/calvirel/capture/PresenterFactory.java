package com.calvirel.capture;

import e.a.a_2;

public final class PresenterFactory implements a_2 {
    /**
     * Returns a new presenter on every call; PresenterInjector sets its repository afterwards.
     */
    public static MenuPresenter createPresenter() {
        return new MenuPresenter();
    }
}
