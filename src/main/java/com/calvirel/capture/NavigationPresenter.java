package com.calvirel.capture;

/**
 * Leads the upload screen on from a successful upload: the user is asked for a review.
 */
public class NavigationPresenter {
    private Callback callback;

    public interface Callback {
        void requestReview();
    }

    public void attachView(Callback callback) {
        this.callback = callback;
    }

    public void showSuccess() {
        callback.requestReview();
    }
}
