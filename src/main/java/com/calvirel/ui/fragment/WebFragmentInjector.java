/*
 * Static setter that assigns a HelpPresenter into WebFragment's package-visible presenter field,
 * with no checks.
 */
package com.calvirel.ui.fragment;

import com.calvirel.capture.HelpPresenter;

/**
 * WebFragment Injection.
 */
public final class WebFragmentInjector {
    public static void injectPresenter(WebFragment instance, HelpPresenter presenter){
        instance.presenter = presenter;
    }
}
