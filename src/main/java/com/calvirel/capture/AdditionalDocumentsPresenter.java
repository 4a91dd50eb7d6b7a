/*
 * Moves pictures waiting in the shared ScanSession picture cache into AppState's upload list, then
 * turns that list into a report. saveDocumentsSafely, which addPage also calls, and
 * saveAdditionalDocuments both turn each cached picture into an ImageUpload and then clear the
 * cache. save hands the whole list to PdfReportGenerator off the main thread and empties the list
 * once it finishes. All data is shared through AppState.accessor and the picture cache, and
 * attachView must run before any method that reports to the view.
 */
package com.calvirel.capture;

import android.content.Context;

import com.calvirel.MyApplication;
import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.model2.DocumentType;
import com.calvirel.data.model.ImageUpload;
import com.calvirel.data.model.ScanSession;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.PdfReportGenerator;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

public class AdditionalDocumentsPresenter {

    /**
     * Starts as null and is set by updateDocumentType.
     */
    DocumentType documentType;
    private io.reactivex.disposables.CompositeDisposable disposables;

    private View2 view;

    public interface View2 extends BaseView {

        void showStart();
        void showLoading();
        void hideLoading();
        void showError();
        void showDocument(byte[] data);
    }

    public void addPage() { saveDocumentsSafely(); }

    public void attachView(View2 view){
        this.view = view;
    }

    /**
     * Each picture is named from its cache key and the incremented summaryA counter: key "front"
     * with summaryA at 3 becomes "front-4", and the counter is left at 4. Any exception is
     * recorded and shown as an error. Uploads added before the failure stay in the list, and the
     * cache is not cleared.
     */
    public void saveDocumentsSafely() {
        try {

            for ( ConcurrentHashMap.Entry<String,byte[]> map: ScanSession.PictureCache.instance.getPictureCache().entrySet()) {
                AppState.accessor.setSummaryA(AppState.accessor.getSummaryA() + 1);
                ImageUpload imageUpload = new ImageUpload();
                imageUpload.setName(map.getKey() + "-" + AppState.accessor.getSummaryA());
                imageUpload.setChecksum("AdditionalDocument");
                imageUpload.setData(map.getValue());
                imageUpload.setContentType("AdditionalDocument");
                AppState.accessor.getImageUploads().add(imageUpload);
            }
            ScanSession.PictureCache.instance.getPictureCache().clear();
        }catch (Exception e){
            CrashReporter.recordException(e);
            view.showError();
        }
    }

    /**
     * Maps index 0 to 8 onto the matching constant, so 3 gives ADDITIONAL_DOCUMENT3. Any other
     * index falls to default and keeps the previous value.
     */
    public void updateDocumentType(){
        switch (AppState.accessor.getCurrentDocumentIndex()) {

            case 0: documentType = DocumentType.ADDITIONAL_DOCUMENT;
                break;
            case 1: documentType = DocumentType.ADDITIONAL_DOCUMENT1;
                break;
            case 2: documentType = DocumentType.ADDITIONAL_DOCUMENT2;
                break;
            case 3: documentType = DocumentType.ADDITIONAL_DOCUMENT3;
                break;
            case 4: documentType = DocumentType.ADDITIONAL_DOCUMENT4;
                break;
            case 5: documentType = DocumentType.ADDITIONAL_DOCUMENT5;
                break;
            case 6: documentType = DocumentType.ADDITIONAL_DOCUMENT6;
                break;
            case 7: documentType = DocumentType.ADDITIONAL_DOCUMENT7;
                break;
            case 8: documentType = DocumentType.ADDITIONAL_DOCUMENT8;
                break;
            default:
                break;
        }
    }

    /**
     * Drains the cache in the same way as saveDocumentsSafely but refreshes documentType first.
     * With no try block, exceptions reach the caller. It ends by showing loading, which
     * onSaveComplete later hides.
     */
    public void saveAdditionalDocuments() {
        updateDocumentType();
        for (ConcurrentHashMap.Entry<String, byte[]> map: ScanSession.PictureCache.instance.getPictureCache().entrySet()) {
            AppState.accessor.setSummaryA(AppState.accessor.getSummaryA() + 1);
            ImageUpload imageUpload = new ImageUpload();
            imageUpload.setName(map.getKey() + "-" + AppState.accessor.getSummaryA());
            imageUpload.setChecksum("AdditionalDocument");
            imageUpload.setData(map.getValue());
            imageUpload.setContentType("AdditionalDocument");
            AppState.accessor.getImageUploads().add(imageUpload);
        }
        ScanSession.PictureCache.instance.getPictureCache().clear();
        view.showLoading();
    }

    /**
     * Only records fileName as the image name in AppState.
     */
    public void saveImage(byte[] data, String fileName) {
        AppState.accessor.setImageName(fileName);
    }


    public void disposeAll() {
        RxUtils.dispose(disposables);
    }

    /**
     * The composite is renewed before the subscription is added, so a later disposeAll acts on
     * this run. The report is built on an IO thread and its outcome is handled on the main thread.
     */
    public void save() {
        view.showStart();
        disposables = RxUtils.renew(disposables);

        Context context = MyApplication.getInstance().getApplicationContext();
        // On error the list is not cleared, so the uploads stay queued for another save.
        Disposable generate = PdfReportGenerator.generateReport(AppState.accessor.getImageUploads(), context)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSaveComplete, e -> view.showError());

        disposables.add(generate);
    }
    /**
     * Clears the uploads whatever the Boolean says.
     */
    private void onSaveComplete(Boolean success) throws Exception {
        AppState.accessor.getImageUploads().clear();
        view.hideLoading();
    }

    /**
     * If no picture is cached under ADDITIONAL_DOCUMENT's type name, nothing happens. A picture
     * that is found stays in the cache, so a later saveDocumentsSafely still queues it.
     */
    public void loadDocument(){
        disposables = RxUtils.renew(disposables);
        if (ScanSession.PictureCache.instance.getPictureCache().containsKey(DocumentType.ADDITIONAL_DOCUMENT.getTypeName())) {
            byte[] data = ScanSession.PictureCache.instance.getPictureCache().get(DocumentType.ADDITIONAL_DOCUMENT.getTypeName());
            view.showDocument(data);
            saveImage(data, "additional_documents");
        }
    }

}
