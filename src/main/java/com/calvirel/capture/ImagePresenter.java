/*
 * Presenter for an image screen. sendImage hands the view the result bytes held by
 * ScanSession.ResultCache, while showImage only hides the view's progress indicator. attachView
 * must run before either method.
 */
package com.calvirel.capture;

import com.calvirel.helpers.RxUtils;
import com.calvirel.data.model.ScanSession;

public class ImagePresenter {
    private io.reactivex.disposables.CompositeDisposable disposables;
    private ImageView2 view;

    public void showImage() {
        view.hideProgress();
    }

    public void dispose() {
        RxUtils.dispose(disposables);
    }

    public void sendImage() {
        view.sendBytes(ScanSession.ResultCache.instance.getResultBytes());
    }

    public void attachView(ImageView2 view) {
        this.view = view;
    }

    public interface ImageView2 extends BaseView {

        void sendBytes(byte[] bytes);

        void hideProgress();
    }
}
