/*
 * Passes loading state to the one attached view; attachView must run first, since every call
 * dereferences it. setLoading(false) and clearViews() end the same way, both animating the logo
 * out.
 */
package com.calvirel.capture;

/**
 * Drives the loading state of the start screen: the progress view while its requests run, the
 * logo animated out once they end.
 */
public class ViewController {
    private ViewListener view;

    public interface ViewListener {
        void showProgress();

        void animateLogoOut();
    }

    public void attachView(ViewListener view) {
        this.view = view;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            view.showProgress();
        } else {
            view.animateLogoOut();
        }
    }

    /**
     * Takes the loading views (logo, progress) off the screen and shows the content again.
     */
    public void clearViews() {
        view.animateLogoOut();
    }
}
