/*
 * Subclasses override the empty hooks, and the lifecycle overrides call them after super in fixed
 * pairs: onResume2 then onFragmentVisible, onPause2 then onPause5, onStopped then onStop3.
 * onFragmentVisible runs on every resume and on every unhide, so code in it must cope with running
 * again. On destruction dispose runs first, then release for a DisposableFragment.
 */
package com.calvirel.fragmentmanager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment shown by an SFMActivity whose callbacks are of type H. It tells whether it is
 * attached and gives its host, names itself (the names below are one name under the several
 * names the screens call it by), passes its lifecycle on to the hooks the screens override, and
 * disposes its work when it is destroyed.
 */
public abstract class HostedFragment<H> extends Fragment {

    public boolean isAttached() {
        // getHostActivity and getHostContext return null while this is false.
        return isAdded();
    }

    /**
     * The host activity, or null while detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * The host activity; throws IllegalStateException while detached.
     */
    public FragmentActivity requireHostActivity() {
        return requireActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    /**
     * The tag the navigator showed this fragment under: its class's simple name.
     */
    public String getFragmentTag() {
        // Comes from getTag, so it equals getScreenName for fragments that FragmentNavigator shows
        // and is null for one added without a tag.
        return getTag();
    }

    public String getScreenName() {
        // Uses the runtime class, so each subclass reports its own name, and every name getter
        // below returns it.
        return getClass().getSimpleName();
    }

    public String getTitle() {
        return getScreenName();
    }

    public String getFragmentName() {
        return getScreenName();
    }

    public String getName() {
        return getScreenName();
    }

    public String getLogTag() {
        return getScreenName();
    }

    /**
     * Ends the fragment's subscriptions; called from onDestroy.
     */
    public void dispose() {
    }

    /** Called from onResume. */
    public void onResume2() {
    }

    /** Called from onResume and when the fragment is shown again after being hidden. */
    public void onFragmentVisible() {
    }

    /** Called from onPause. */
    public void onPause2() {
    }

    /** Called from onPause, after onPause2. */
    public void onPause5() {
    }

    /** Called from onStop. */
    public void onStopped() {
    }

    /** Called from onStop, after onStopped. */
    public void onStop3() {
    }

    /** Called when the fragment is hidden. */
    public void onViewHidden() {
    }

    /** Called when a capture started from this screen ends without a result. */
    public void onCaptureAborted() {
    }

    /** A hook the screens override; nothing in this package calls it. */
    public void onDone() {
    }

    @Override
    public void onResume() {
        // Fragment requires the super call; the hooks run after it, so the fragment is already
        // resumed when they run.
        super.onResume();
        onResume2();
        onFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause2();
        onPause5();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopped();
        onStop3();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only show and hide transactions reach this method; FragmentNavigator only replaces and
        // removes, so under it onViewHidden never runs.
        if (hidden) {
            onViewHidden();
        } else {
            onFragmentVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
        // A DisposableFragment's own dispose overrides the one here, so it runs once, before
        // release.
        if (this instanceof DisposableFragment) {
            ((DisposableFragment) this).release();
        }
    }
}
