/*
 * Picks the stored bitmap the view shows for a document type. Type 0 shows ImageStore's bitmap and
 * type 2 shows ScanResultStore's, and each then calls showDone. Any other type goes to onError as
 * a PictureTypeException. The capturing flag reaches the view only through updateCounter, and
 * attachView must run first.
 */
package com.calvirel.capture;

import android.graphics.Bitmap;

import com.calvirel.helpers.RxUtils;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.domain.exception.PictureTypeException;

public class DocumentPresenter {

    private io.reactivex.disposables.CompositeDisposable disposables;

    private View2 view;

    public void updateCounter(int type, boolean capturing) {
        view.showState(type, capturing);
    }

    public interface View2 extends BaseView {
        void showImage(Bitmap bitmap);
        void showState(int type, boolean capturing);
        void showDone();
    }

    public void disposeAll() {
        RxUtils.dispose(disposables);
    }

    public void handleDocumentType(int documentType, boolean capturing) {
        switch (documentType) {
            case 0:
                view.showImage(ImageStore.INSTANCE.getBitmap());
                view.showDone();
                break;
            case 2:
                view.showImage(ScanResultStore.INSTANCE.getBitmap());
                view.showDone();
                break;
            // Type 1 lands here too, as do negative values.
            default:
                view.onError(new PictureTypeException("Driver license and passport types are supported only."));
                break;
        }
    }

    public void attachView(View2 view) {
        this.view = view;
    }
}
