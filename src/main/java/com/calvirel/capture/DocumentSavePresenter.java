/*
 * Presenter for the page-review screen of a selected document. saveDocument turns the current scan
 * into an ImageUpload named after the selected document key and page index, and adds it to the
 * shared AppState list. submitDocument passes that list to PdfReportGenerator off the main thread.
 * On success the list is cleared and the view shows the submitted state. A failure is only logged,
 * so the view receives no error call. attachView must come first.
 */
package com.calvirel.capture;

import com.calvirel.MyApplication;
import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.data.model.ImageUpload;
import com.calvirel.data.model.ScanSession;
import com.calvirel.util.PdfReportGenerator;

public class DocumentSavePresenter {
    private DocumentSaveView view;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * The Boolean result is not read. Clearing the shared list means the next document starts with
     * no stored pages.
     */
    private void onSubmitComplete(Boolean saved) throws Exception {
        AppState.accessor.getImageUploads().clear();
        view.showSubmitted();
    }

    /**
     * The page index rises before the name is built. Example: index 0 becomes 1, so key KEY gives
     * the name KEY-1.
     */
    public void saveDocument() {

        AppState.accessor.setPageIndex(AppState.accessor.getPageIndex() + 1);
        for (int x = 0; x < AppState.accessor.getImageUploads().size(); x++) {
            if (AppState.accessor.getImageUploads().get(x).getName().equals(AppState.accessor.getSelectedDocumentKey() + "-" + AppState.accessor.getPageIndex())) {
                AppState.accessor.getImageUploads().remove(x);
            }
        }
        ImageUpload imageUpload = new ImageUpload();
        imageUpload.setName(AppState.accessor.getSelectedDocumentKey() + "-" + AppState.accessor.getPageIndex());
        imageUpload.setData(ScanSession.instance.getImageBytes());
        // The content type is the document type string, and the checksum is read from app state
        // when the page is stored.
        imageUpload.setContentType(AppState.accessor.getDocumentType());
        imageUpload.setChecksum(AppState.accessor.getChecksum());
        AppState.accessor.getImageUploads().add(imageUpload);


        view.showSaved();

    }

    public void onDocumentSaved() {
        view.navigateAfterSave();
    }

    public void disposeSave() {
        RxUtils.dispose(disposables);
    }

    /**
     * showSaving is called before the work starts, and the subscription joins the container that
     * disposeSave releases. Errors are written to the Android log under the DocumentSavePresenter
     * tag instead of reaching showError.
     */
    public void submitDocument() {
        view.showSaving();
        disposables = RxUtils.renew(disposables);
        disposables.add(
                PdfReportGenerator.generateReport(
                                AppState.accessor.getImageUploads(),
                                MyApplication.getInstance().getApplicationContext())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onSubmitComplete,
                                error -> android.util.Log.e("DocumentSavePresenter",
                                        "Report generation failed", error)));
    }

    public void uploadBytes() {
        view.displayBytes(ScanSession.instance.getImageBytes());
    }

    public void loadImage() { uploadBytes(); }

    // The names the result screen calls: accept stores the page, completeDocument submits the
    // pages, requestAddPage moves on to capture another page.
    public void accept() { saveDocument(); }

    public void completeDocument() { submitDocument(); }

    public void requestAddPage() { onDocumentSaved(); }

    public void attachView(DocumentSaveView view) {
        this.view = view;
    }

    public interface DocumentSaveView extends BaseView {
        void displayBytes(byte[] bytes);

        void showSaving();

        void showSaved();

        void showSubmitted();

        void navigateAfterSave();
    }
}
