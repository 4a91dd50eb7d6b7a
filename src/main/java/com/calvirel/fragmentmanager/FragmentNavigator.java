/*
 * Keeps no navigation state of its own: it reads only the container id and the FragmentManager,
 * which holds the back stack and restores it with the activity. Every change goes through commit.
 * Example: showing A in the empty container makes A the root; showing B adds entry "B";
 * popBackStack shows A again; a further popBackStack finds no entry and changes nothing.
 */
package com.calvirel.fragmentmanager;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows fragments in one container of an activity and walks the back stack behind them. The
 * first fragment shown in the empty container is the root and stays out of the back stack; each
 * later one replaces the one shown and goes on the back stack under its tag (its class's simple
 * name), so popping brings back the screen shown before it.
 * Transactions run at once on the main thread, so a caller reads the new state right after; from
 * another thread they are queued for the main thread.
 */
public class FragmentNavigator {

    private final FragmentManager fragmentManager;
    private final int containerId;

    public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Shows the fragment in the container, on top of the one shown now.
     */
    public void showFragment(Fragment fragment) {
        // Two fragments of the same class get the same tag and the same back-stack name.
        String tag = tagOf(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag);
        // Checked before the commit, so it sees the fragment about to be replaced; with nothing
        // there the new one becomes the root, and a pop can never empty the container.
        if (fragmentManager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(tag);
        }
        commit(transaction);
    }

    public void show(Fragment fragment) {
        showFragment(fragment);
    }

    /**
     * Shows the fragment in the container in place of the one shown now, without a back-stack entry.
     */
    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, containerId);
    }

    /**
     * Puts the fragment into another container of the activity (a drawer frame, for example) in place
     * of the one there, without a back-stack entry.
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        // Unlike showFragment it never adds a back-stack entry, so Back cannot return to the
        // fragment it replaced.
        commit(fragmentManager.beginTransaction().replace(containerId, fragment, tagOf(fragment)));
    }

    /**
     * Adds the fragment into the given container, taking the place of any fragment there.
     */
    public void addFragment(Fragment fragment, int containerId) {
        replaceFragment(fragment, containerId);
    }

    /**
     * Goes back to the screen shown before the current one; at the root nothing happens.
     */
    public void popBackStack() {
        // FragmentManager.popBackStack throws IllegalStateException once state is saved, so here
        // the pop is dropped, not deferred.
        if (fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            return;
        }
        fragmentManager.popBackStack();
        executePending();
    }

    public void navigateBack() {
        popBackStack();
    }

    /**
     * Goes back one screen, or, with no screen to go back to, takes the current one away.
     */
    public void popFragment() {
        // With no entry, removeCurrent empties the container, and the next showFragment makes a
        // new root.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            popBackStack();
        } else {
            removeCurrent();
        }
    }

    /**
     * Goes back to the root: every back-stack entry is popped.
     */
    public void clearBackStack() {
        if (fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            return;
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the root, which was never an
        // entry, remains.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        executePending();
    }

    /**
     * Empties the container: the back stack is cleared and the root taken away.
     */
    public void clearAll() {
        // Pops first so that the fragment left is the root, which removeCurrent then removes;
        // while state is saved the pop is skipped and only the shown fragment goes.
        clearBackStack();
        removeCurrent();
    }

    public void clearFragments() {
        clearAll();
    }

    /**
     * The fragment the container shows now, or null when it shows none (or one not hosted).
     */
    public HostedFragment<?> getCurrentFragment() {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        // A fragment that is not a HostedFragment reads the same as an empty container.
        return fragment instanceof HostedFragment ? (HostedFragment<?>) fragment : null;
    }

    private void removeCurrent() {
        Fragment current = fragmentManager.findFragmentById(containerId);
        if (current != null) {
            // There is no addToBackStack, so the removal cannot be popped back.
            commit(fragmentManager.beginTransaction().remove(current));
        }
    }

    private static String tagOf(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    /**
     * State loss is allowed: navigation also follows timers and server replies, which may come
     * after the activity saved its state. A destroyed activity has nothing left to show.
     */
    private void commit(FragmentTransaction transaction) {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        // Allowing state loss means a commit after onSaveInstanceState does not throw, but the
        // change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        executePending();
    }

    private void executePending() {
        // executePendingTransactions must run on the main thread; elsewhere the queued transaction
        // runs later, so the caller cannot read the new state at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // Called from a fragment's own lifecycle while a transaction runs: the new one runs
            // right after it.
        }
    }
}
