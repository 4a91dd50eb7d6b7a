/*
 * Forwards calls to the attached view: showError passes its message to showMessage, and
 * showDefaultView calls showDefault. attachView must run first.
 */
package com.calvirel.capture;

public class MessagePresenter {

    private View2 view;

    public interface View2 extends BaseView {
        void showDefault();
        void showMessage(String message);
    }

    public void showError(String message) {
        view.showMessage(message);
    }

    public void showDefaultView() {
        view.showDefault();
    }

    public void attachView(View2 view)
    {
        this.view = view;
    }


}
