/*
 * Static setter that assigns a HomeMenuActions into SettingsFragment's package-visible presenter
 * field, with no checks.
 */
package com.calvirel.ui.fragment;

import com.calvirel.capture.HomeMenuActions;

/**
 * HomeMenuActions Injection.
 */
public final class SettingsFragmentInjector {

    public static void injectPresenter(SettingsFragment instance, HomeMenuActions presenter){
        instance.presenter = presenter;
    }
}
