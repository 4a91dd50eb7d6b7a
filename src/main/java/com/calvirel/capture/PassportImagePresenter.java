/*
 * Loads a passport image for display. It reads a stored alias from AppState's encrypted values
 * through a keystore decryptor, then calls FileDecryptor.decryptFile with the passport type name
 * and that alias. Next it reads the given file into memory, deletes the file, and hands the bytes
 * to the view. When there is no alias, the view gets null. checkTimeout separately emits an
 * accepted result at once and a rejected one four seconds later. attachView must come first.
 */
package com.calvirel.capture;

import android.content.Context;

import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.model2.DocumentVariant;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.FileDecryptor;
import com.calvirel.util.crypto.EncryptedData;
import com.calvirel.util.crypto.KeyStoreDecryptor;
import com.calvirel.util.crypto.KeyStoreEncryptor;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

public class PassportImagePresenter {
    private PassportImageView view;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private KeyStoreDecryptor decryptor;
    private KeyStoreEncryptor encryptor;
    /**
     * The alias is used up: after one successful decrypt its entry is removed, so a second call
     * returns null. Any failure, including a decryptor that was never created, is swallowed and
     * also yields null.
     */
    private String getVideoAlias() {
        String alias = null;
        try {
            if (AppState.accessor.getEncryptedValues().containsKey("idpal_video_alias")) {
                EncryptedData encryptedData = AppState.accessor.getEncryptedValues().get("idpal_video_alias");
                String decrypted = decryptor.decrypt(encryptedData);
                AppState.accessor.getEncryptedValues().remove("idpal_video_alias");
                alias = decrypted;
            }
        } catch (Exception ignored){}
        return alias;
    }

    private void onResult(Boolean result) throws Exception {
        if (result) {
            view.showAccepted();
        } else {
            view.showRejected();
        }
    }

    public void dispose() {
        RxUtils.dispose(disposables);
    }


    public void loadPassportImage(File passportFile, Context context) {
        try {
            // Both keystore helpers are created again on each load. A failure is reported and
            // loading goes on; if the decryptor was never created, getVideoAlias then returns
            // null.
            decryptor=new KeyStoreDecryptor();
            encryptor=new KeyStoreEncryptor();
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
        com.calvirel.util.FileDecryptor fileDecryptor = new FileDecryptor();
        String alias = getVideoAlias();
        if (alias != null) {
            fileDecryptor.decryptFile(context, DocumentVariant.PASSPORT.getTypeName(), alias);
            view.showLoading();
            byte[] bytes = new byte[(int) passportFile.length()];
            try {
                FileInputStream fileInputStream = new FileInputStream(passportFile);
                fileInputStream.read(bytes);
            } catch (Exception e) {
                view.hideLoading();
                CrashReporter.logMessage(e.getMessage());
            }
            // The file is deleted whether or not the read succeeded.
            AppUtils.deleteIfExists(passportFile);
            view.hideLoading();
            view.displayPassportImage(bytes);
        }else {
            view.hideLoading();
            view.displayPassportImage(null);
        }
    }

    public void attachView(PassportImageView view) {
        this.view = view;
    }

    /**
     * merge emits true at once and false when the 4-second timer fires. onResult therefore shows
     * accepted first and rejected later, unless dispose runs before the timer ends.
     */
    public void checkTimeout() {
        disposables = RxUtils.renew(disposables);
        disposables.add(
                Flowable.merge(
                        Flowable.just(true),
                        Flowable.timer(4, TimeUnit.SECONDS)
                                .map(t -> false)
                ).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onResult, view::showError));
    }

    public interface PassportImageView extends BaseView {

        void showRejected();

        void showLoading();

        void showAccepted();

        void hideLoading();

        void displayPassportImage(byte[] bytes);
    }
}
