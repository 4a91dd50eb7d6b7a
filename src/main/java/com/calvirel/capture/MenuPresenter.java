/*
 * Chooses the next screen based on whether ScanResultStore holds face bytes, and records the
 * outcome in AppState. When bytes exist, onNext shows the register screen and sets face-captured
 * to true; otherwise it shows the login screen. onBack shows success or failure, and sets the flag
 * to false only on failure.
 */
package com.calvirel.capture;

import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.repository.CacheRepository;

public class MenuPresenter {
    CacheRepository repository;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private MenuView view;
    public void dispose() {
        RxUtils.dispose(disposables);
    }

    public void onNext() {
        if (ScanResultStore.INSTANCE.getFaceBytes() != null) {
            view.showRegister();
            AppState.accessor.setFaceCaptured(true);
        } else {
            view.showLogin();
        }
    }



    public void onBack() {
        if (ScanResultStore.INSTANCE.getFaceBytes() != null) {
            view.showSuccess();
        } else {
            view.showFailure();
            AppState.accessor.setFaceCaptured(false);

        }
    }

    public void attachView(MenuView view) {
        this.view = view;
    }

    public interface MenuView extends BaseView {

        void showSuccess();

        void showFailure();

        void showLogin();

        void showRegister();
    }
}
