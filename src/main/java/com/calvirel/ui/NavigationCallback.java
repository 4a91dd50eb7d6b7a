package com.calvirel.ui;

/**
 * Two navigation events, back and home, that take no arguments.
 */
public interface NavigationCallback {
    void onNavigateBack();
    void onNavigateHome();
}
