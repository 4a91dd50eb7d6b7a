package com.calvirel.ui;

/**
 * Two navigation events, back and home, that take no arguments.
 */
public interface NavigationCallback {
    /** Cancel: the submission is declined. */
    default void onNavigateBack() { onSubmissionCancelled(); }
    /** Confirm: the submission goes ahead. */
    default void onNavigateHome() { onSubmissionConfirmed(); }

    void onSubmissionCancelled();

    void onSubmissionConfirmed();
}
