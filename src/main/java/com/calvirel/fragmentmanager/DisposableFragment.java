/*
 * Both methods run when the fragment is destroyed, dispose first; release runs only for fragments
 * that implement this interface.
 */
package com.calvirel.fragmentmanager;

/**
 * A hosted fragment that holds work to let go of when it is destroyed: HostedFragment.onDestroy
 * calls dispose, then release.
 */
public interface DisposableFragment {

    void dispose();

    /**
     * Frees what the fragment holds beside its subscriptions. Nothing, unless the fragment says.
     */
    default void release() {
    }
}
