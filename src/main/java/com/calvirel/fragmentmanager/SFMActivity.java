/*
 * Subclasses give the container id and showError. The navigator exists only from onCreate on, so
 * before that getNavigator returns null and popBackStack throws NullPointerException.
 */
package com.calvirel.fragmentmanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that shows its screens as fragments in one container (getContainerId) through a
 * FragmentNavigator, which keeps the back stack. fragmentNavigator and fragmentController are the
 * same navigator, set in onCreate.
 */
public abstract class SFMActivity extends AppCompatActivity {

    protected FragmentNavigator fragmentNavigator;
    protected FragmentNavigator fragmentController;

    /**
     * The id of the view the screens are shown in.
     */
    protected abstract int getContainerId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContainerId runs during super.onCreate, so it must not depend on fields a subclass
        // sets later in its own onCreate; the view need not exist yet, since the navigator only
        // stores the id.
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), getContainerId());
        fragmentController = fragmentNavigator;
    }

    public FragmentNavigator getNavigator() {
        return fragmentNavigator;
    }

    public FragmentNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    /**
     * Goes back to the screen shown before the current one.
     */
    public void popBackStack() {
        fragmentNavigator.popBackStack();
    }

    /**
     * An error a screen could not handle itself is shown to the user.
     */
    public void handleError(Throwable throwable) {
        // Only forwards to showError, so the subclass chooses how errors appear.
        showError(throwable);
    }

    public abstract void showError(Throwable throwable);
}
