/*
 * Presenter for the screen shown after a page is captured. It turns the scanned bytes held by
 * ScanSession into an ImageUpload entry in the shared AppState upload list, then tells the
 * attached view which screen to open. saveAll passes that whole list to PdfReportGenerator on an
 * io thread. Back on the main thread it clears the list and reports submission. attachView must
 * run before any other public method, since each of them calls the view. accept, completeCapture,
 * loadResult and detachView only forward to the longer-named methods.
 */
package com.calvirel.capture;

import com.calvirel.MyApplication;
import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.data.model.ImageUpload;
import com.calvirel.data.model.ScanSession;
import com.calvirel.util.PdfReportGenerator;

import java.util.Iterator;

public class DocumentAddPresenter {
    private DocumentAddView view;
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Runs on the main thread once the report completes. The Boolean result is not read. Emptying
     * the shared list here means the next document starts with no pages.
     */
    private void onSaveAllComplete(Boolean saved) throws Exception {
        AppState.accessor.getImageUploads().clear();
        view.showSubmitted();
    }

    /**
     * The page entry is added to the list before the view moves on, so the next screen already
     * sees it.
     */
    public void addAndShow() {
        addDocumentEntry();
        view.openNextDocument();
    }

    public void addAdditional() {
        addDocumentEntry();
        view.openAdditionalDocument();

    }

    public void dispose() {
        RxUtils.dispose(disposables);
    }


    /**
     * openDocumentAdded is called before generation starts, so the view changes at once while the
     * report runs. The subscription joins the container that dispose releases, and report errors
     * go to the view's showError.
     */
    public void saveAll() {
        view.openDocumentAdded();
        disposables = RxUtils.renew(disposables);
        disposables.add(
                PdfReportGenerator.generateReport(
                                AppState.accessor.getImageUploads(),
                                MyApplication.getInstance().getApplicationContext())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onSaveAllComplete, view::showError));
    }

    public void uploadAdditional() {
        view.displayBytes(ScanSession.instance.getImageBytes());
    }


    public void accept() { addAndShow(); }

    public void completeCapture() { saveAll(); }

    public void loadResult() { uploadAdditional(); }

    public void detachView() { dispose(); }

    public void attachView(DocumentAddView view) {
        this.view = view;
    }

    public void addDocumentEntry() {

        // The page count rises before the name is built. Example: a count of 0 becomes 1, so
        // document key ABC yields the name ABC-1.
        AppState.accessor.setPageCount(AppState.accessor.getPageCount() + 1);

        ImageUpload imageUpload = new ImageUpload();

        // Any upload that already has the same key-and-page name is removed first, so capturing
        // that page again replaces it instead of adding a second copy. get(0) needs a non-empty
        // proof-of-address list, or it throws IndexOutOfBoundsException.
        if (AppState.accessor.getDocumentType().equalsIgnoreCase("ProofOfAddress")) {
            for (Iterator<ImageUpload> iterator = AppState.accessor.getImageUploads().iterator(); iterator.hasNext(); ) {
                ImageUpload item = iterator.next();
                if ((AppState.accessor.getProofOfAddressDocuments().get(0).getDocumentUploadKey() + "-" + AppState.accessor.getPageCount()).equals(item.getName())) {
                    iterator.remove();
                }
            }
            imageUpload.setName(AppState.accessor.getProofOfAddressDocuments().get(0).getDocumentUploadKey() + "-" + AppState.accessor.getPageCount());
        } else if (AppState.accessor.getDocumentType().equalsIgnoreCase("AdditionalDocument")) {
            for (Iterator<ImageUpload> iterator = AppState.accessor.getImageUploads().iterator(); iterator.hasNext(); ) {
                ImageUpload item = iterator.next();
                if ((AppState.accessor.getAdditionalDocuments().get(0).getDocumentUploadKey() + "-" + AppState.accessor.getPageCount()).equals(item.getName())) {
                    iterator.remove();
                }
            }
            imageUpload.setName(AppState.accessor.getAdditionalDocuments().get(0).getDocumentUploadKey() + "-" + AppState.accessor.getPageCount());
        }
        // The content type stored is the document type string itself, for example ProofOfAddress,
        // and the checksum is taken from app state.
        imageUpload.setData(ScanSession.instance.getImageBytes());
        imageUpload.setChecksum(AppState.accessor.getChecksum());
        imageUpload.setContentType(AppState.accessor.getDocumentType());

        AppState.accessor.getImageUploads().add(imageUpload);

    }

    public interface DocumentAddView extends BaseView {
        void displayBytes(byte[] bytes);

        void openDocumentAdded();

        void openNextDocument();

        void showSubmitted();

        void openAdditionalDocument();
    }
}
