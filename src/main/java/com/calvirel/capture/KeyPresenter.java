/*
 * Either saves a given license key or, when none is given, looks up a stored one, and tells the
 * view whether a key is present. loadKey chooses the path, runs the work on an IO thread and
 * handles each result on the main thread through the private callbacks. The view, keyLoader and
 * keyStorage must be set before loadKey runs.
 */
package com.calvirel.capture;

import android.text.TextUtils;

import com.calvirel.helpers.RxUtils;
import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.cache.PictureTypeSaver;

import io.reactivex.disposables.Disposable;

public class KeyPresenter {

    private io.reactivex.disposables.CompositeDisposable disposables;
    private View2 view;

    CacheKeyLoader keyLoader;
    PictureTypeSaver keyStorage;

    public interface View2 {
        void onSaveError();
        void showNoKey();
        void showKeyFound();
    }

    public KeyPresenter() {}

    public void onNoKey() {
        view.showNoKey();
    }

    private void onKeySaved(Object saveKeyTask) throws Exception {
        view.showKeyFound();
    }

    /**
     * Only a failed save reaches onSaveError; every other outcome ends in showNoKey or
     * showKeyFound.
     */
    private void onSaveKeyError(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "On SaveKey execute.");
        view.onSaveError();
    }

    /**
     * A null or empty loaded key counts as no key.
     */
    private void onKeyLoaded(String o) throws Exception {
        if (TextUtils.isEmpty(o)) {
            view.showNoKey();
        } else {
            view.showKeyFound();
        }
    }

    /**
     * A failed lookup is logged and then treated as no key, not as an error.
     */
    private void onGetKeyError(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "On GetKey execute.");
        view.showNoKey();
    }

    public void loadKey(String licenseKey) {
        disposables = RxUtils.renew(disposables);
        // A null or empty argument means look up. Anything else is saved, and a successful save
        // shows key found without reading the key back.
        if (!TextUtils.isEmpty(licenseKey)) {
            Disposable disposable = keyStorage.saveKey(licenseKey)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onKeySaved, this::onSaveKeyError);
            disposables.add(disposable);
        } else {
            Disposable disposable = keyLoader.fetchKey()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onKeyLoaded, this::onGetKeyError);
            disposables.add(disposable);
        }
    }

    public void attachView(View2 view){
        this.view = view;
    }

    public void detachView() { }
}
