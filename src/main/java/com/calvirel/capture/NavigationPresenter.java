/*
 * Holds the one callback set by attachView, which must run before showSuccess, or the call fails
 * with a NullPointerException. The review is requested first. The success screen is shown only
 * when HomeActivity's instance exists; otherwise only the review request happens.
 */
package com.calvirel.capture;

/**
 * Leads the upload screen on from a successful upload: the user is asked for a review and the
 * success screen follows.
 */
public class NavigationPresenter {
    private Callback callback;

    public interface Callback {
        void requestReview();
    }

    public void attachView(Callback callback) {
        this.callback = callback;
    }

    /** The success screen follows the upload, and the user is asked for a review. */
    public void showSuccess() {
        callback.requestReview();
        com.calvirel.ui.HomeActivity host = com.calvirel.ui.HomeActivity.getInstance();
        if (host != null) {
            host.showSuccess();
        }
    }
}
