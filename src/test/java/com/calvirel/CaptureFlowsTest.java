package com.calvirel;

import static com.calvirel.CaptureHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.calvirel.app.AppState;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.hgliveness.FacialLivenessActivity;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.calvirel.ui.fragment.facialcapture.FacialSuccessFragment;
import com.calvirel.ui.fragment.facialcapture.HgLivenessFragment;
import com.calvirel.ui.fragment.address.AddressInstructionsFragment;
import com.calvirel.util.AppUtils;
import com.norrilin.acuantimagepreparation.NorrilinImagePreparation;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.StandInCamera;
import standin.StandInPdfDocument;

/**
 * The capture flows behind the capture SDK's gate, from the launcher opened with an invitation of
 * the stub backend: liveness / selfie (J23), proof of address (J24), additional documents (J25)
 * and a document added after the submission (J26), each to the server's verdict.
 */
@RunWith(AppRunner.class)
@Config(shadows = {StandInCamera.class, standin.StandInYuvImage.class, StandInPdfDocument.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureFlowsTest {

    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        driver = new AppDriver();
        addCameras();
    }

    @After
    public void stopBackend() throws Exception {
        setGate(false);
        // no document being added after a submission, as in a fresh process (statics outlive a test)
        AppState.accessor.setAddingDocument(false);
        driver.stop();
    }

    /** The state a granted authorisation leaves (the licence server refuses here). */
    private static void setGate(boolean open) throws Exception {
        Field f = NorrilinInitializer.class.getDeclaredField("isInitialized");
        f.setAccessible(true);
        f.setBoolean(NorrilinInitializer.INSTANCE, open);
        Field p = NorrilinImagePreparation.class.getDeclaredField("isInitialized");
        p.setAccessible(true);
        p.setBoolean(NorrilinImagePreparation.INSTANCE, open);
    }

    /** J23: hub's liveness row, instructions, capture with a live face, selfie and report uploaded, the verdict handed to Home. */
    @Test
    public void activeLivenessUploadsTheSelfieAndReturnsTheVerdict() throws Exception {
        HomeActivity home = openHub(driver);
        // no face capture yet in this process (statics outlive a test in this class)
        AppState.accessor.setLivenessCount(0);
        AppState.accessor.setLivenessRetryCount(0);
        // the passport captured and checked before (J19): the face is matched against it
        com.calvirel.data.model.ScanResultStore.INSTANCE.setLoaded(true);
        home.findViewById(R.id.view_liveness).performClick();
        AppDriver.settle(800);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(), shown(home) instanceof HgLivenessFragment);
        setGate(true);
        shown(home).requireView().findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);

        ShadowActivity.IntentForResult[] toCapture = new ShadowActivity.IntentForResult[1];
        NorrilinCaptureActivity capture = openForResult(home, NorrilinCaptureActivity.class, toCapture);
        assertEquals(1563, toCapture[0].requestCode);
        AppDriver.settle(300);
        ShadowActivity.IntentForResult[] toLiveness = new ShadowActivity.IntentForResult[1];
        FacialLivenessActivity liveness = openForResult(capture, FacialLivenessActivity.class, toLiveness);
        showFace(liveness);
        returnResult(capture, toLiveness[0], liveness);
        AppDriver.settle(3000);

        List<Map<String, String>> uploads = driver.backend.received("uploadNorrilinDocument");
        assertEquals(uploads.toString(), 1, uploads.size());
        assertEquals("3", uploads.get(0).get("card_type"));
        assertFalse(uploads.get(0).getOrDefault("liveness_test", "").isEmpty());
        // the capture screen closes with the face check's result for Home
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertTrue(shadowOf(capture).getResultIntent().getBooleanExtra("key_facial_recognition", false));
        returnResult(home, toCapture[0], capture);
        AppDriver.settle(1000);
        // the server passed the face: the liveness result is Passed and the success screen shows
        assertEquals("Passed", shadowOf(capture).getResultIntent().getStringExtra("liveness_result"));
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof FacialSuccessFragment);
    }

    /** A printed page: dark lines of text on white paper. */
    private static Bitmap page(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.rgb(20, 20, 20));
        for (int y = h / 10; y < h * 9 / 10; y += h / 20) {
            c.drawRect(w / 10f, y, w * 0.9f - (y % 3) * w / 10f, y + h / 60f, p);
        }
        return b;
    }

    /** The capture Home started: one printed page photographed there, its result handed back to Home. */
    private static void photographPage(HomeActivity home) {
        ShadowActivity.IntentForResult[] toCapture = new ShadowActivity.IntentForResult[1];
        NorrilinCaptureActivity capture = openForResult(home, NorrilinCaptureActivity.class, toCapture);
        AppDriver.settle(300);
        photograph(capture, page(800, 1100));
        returnResult(home, toCapture[0], capture);
        AppDriver.settle(1000);
    }

    /** J25: the hub's additional-document row (one category), its page photographed, reviewed, accepted, made into a PDF and uploaded. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void additionalDocumentPageIsPhotographedReviewedAndAccepted() throws Exception {
        HomeActivity home = openHub(driver);
        home.findViewById(R.id.fragment_actions_ail_additional).performClick();
        AppDriver.settle(800);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(), shown(home) instanceof AddressInstructionsFragment);
        setGate(true);
        shown(home).requireView().findViewById(R.id.btn_take_pictures).performClick();
        AppDriver.settle(500);

        photographPage(home);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(),
                shown(home) instanceof com.calvirel.ui.fragment.address.ProofResultFragment);

        AppDriver.assertOutlined(shown(home).requireView().findViewById(R.id.btn_retake));
        AppDriver.tap(shown(home).requireView().findViewById(R.id.btn_accept));
        AppDriver.settle(3000);
        // the accepted page went into the PDF, the PDF to the server, and the review closed back to the hub
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof PhotoActionsFragment);
        List<Map<String, String>> uploads = driver.backend.received("captured-submission-documents");
        assertEquals(uploads.toString(), 1, uploads.size());
        assertEquals(AppState.accessor.getAdditionalDocuments().get(0).getDocumentUploadKey(), uploads.get(0).get("document_type"));
        assertTrue(AppState.accessor.getPendingDocumentTypes().isEmpty());
    }

    /** J24: the hub's proof-of-address row, a two-page category chosen from the list, both pages photographed, reviewed, made into one PDF and uploaded. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void proofOfAddressCategoryPageIsMadeIntoAPdfAndUploaded() throws Exception {
        HomeActivity home = openHub(driver);
        home.findViewById(R.id.fragment_actions_ail_proof_of_address).performClick();
        AppDriver.settle(800);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(),
                shown(home) instanceof com.calvirel.ui.fragment.proof.ProofOfAddressListFragment);
        View row = listRow(shown(home).requireView());
        assertNotNull("category row", row);
        row.performClick();
        AppDriver.settle(800);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(),
                shown(home) instanceof com.calvirel.ui.fragment.address.ProofOfAddressInstructionsFragment);
        setGate(true);
        shown(home).requireView().findViewById(R.id.btn_take_pictures).performClick();
        AppDriver.settle(500);

        photographPage(home);
        // the utility bill has two pages: Add another page, the second page, then no more pages
        View addPage = shown(home).requireView().findViewById(R.id.cl_add_page);
        assertEquals(View.VISIBLE, addPage.getVisibility());
        AppDriver.tap(addPage);
        AppDriver.settle(500);
        photographPage(home);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(),
                shown(home) instanceof com.calvirel.ui.fragment.proof.ProofResultFragment);
        assertEquals(View.GONE, shown(home).requireView().findViewById(R.id.cl_add_page).getVisibility());

        AppDriver.assertOutlined(shown(home).requireView().findViewById(R.id.btn_retake));
        AppDriver.tap(shown(home).requireView().findViewById(R.id.btn_accept));
        AppDriver.settle(3000);
        // one PDF page per photographed page, uploaded under the category's key, which the server took
        List<Map<String, String>> uploads = driver.backend.received("captured-submission-documents");
        assertEquals(uploads.toString(), 1, uploads.size());
        try (PDDocument pdf = Loader.loadPDF(driver.backend.receivedFiles("captured-submission-documents").get(0).get(uploads.get(0).get("document_type")))) {
            assertEquals(2, pdf.getNumberOfPages());
        }
        assertEquals(AppState.accessor.getSelectedDocumentKey(), uploads.get(0).get("document_type"));
        assertTrue(AppState.accessor.getPendingDocumentTypes().isEmpty());
        assertTrue(AppState.accessor.getAcceptedDocuments().contains(uploads.get(0).get("document_type")));
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.proof.ProofOfAddressListFragment);
    }

    /** J23's checks: liveness before a document, the capture limit, the closed gate, the retry limit. */
    @Test
    public void livenessChecksRefuseWithTheirAlerts() throws Exception {
        HomeActivity home = openHub(driver);
        String limit = String.format(AppUtils.getLocalizedString("idpal_please_complete_your_submission"), AppState.Companion.getName());
        // no document captured yet (as a new process starts)
        com.calvirel.data.model.ScanResultStore.INSTANCE.setLoaded(false);
        com.calvirel.data.model.ImageStore.INSTANCE.setLoaded(false);

        home.findViewById(R.id.view_liveness).performClick();
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_capture_either_passport_or_dl")));
        dismissDialogs();

        // the passport captured (J19)
        com.calvirel.data.model.ScanResultStore.INSTANCE.setLoaded(true);
        AppState.accessor.setLivenessCount(AppState.accessor.getMaxCaptureCount());
        home.findViewById(R.id.view_liveness).performClick();
        AppDriver.settle(300);
        assertTrue(shown(home) instanceof PhotoActionsFragment);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(limit));
        dismissDialogs();

        AppState.accessor.setLivenessCount(0);
        home.findViewById(R.id.view_liveness).performClick();
        AppDriver.settle(500);
        assertTrue(shown(home) instanceof HgLivenessFragment);
        View cont = shown(home).requireView().findViewById(R.id.btn_continue);
        cont.performClick();
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_there_was_an_issue_initialising_the_camera")));
        dismissDialogs();

        setGate(true);
        AppState.accessor.setLivenessRetryCount(AppState.accessor.getMaxRetries());
        cont.performClick();
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(limit));
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            assertFalse(NorrilinCaptureActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }
    }

    /** The hub reached, the user details sent and accepted, start over pressed: the Start screen after a finished submission. */
    private HomeActivity afterFinishedSubmission() {
        HomeActivity home = openHub(driver);
        // the user details filled in and confirmed: the upload screen sends them
        SubmissionJobsTest.fillForm(home, "Sam", "Byrne").onSubmissionConfirmed();
        AppDriver.settle(12000);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.SuccessFragment);
        home.findViewById(R.id.fragment_success_bt_start_over).performClick();
        AppDriver.settle(3000);
        dismissDialogs();
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.StartFragment);
        return home;
    }

    /** J26: after a finished submission, Start's Add document: the alert, the page photographed, the result accepted, the PDF sent to upload/additional, the reply applied. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void documentAddedAfterTheSubmissionGoesToIt() throws Exception {
        HomeActivity home = afterFinishedSubmission();
        long submitted = AppState.accessor.getLastSubmissionId();
        // told by the server of the finished submission, the Start screen offers to add a document
        View add = home.findViewById(R.id.btn_additional);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_start).getVisibility());
        add.performClick();
        AppDriver.settle(500);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(
                String.format(AppUtils.getLocalizedString("idpal_confirm_submission_to"), AppState.Companion.getName())));
        setGate(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppDriver.settle(500);

        photographPage(home);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(),
                shown(home) instanceof com.calvirel.ui.fragment.postadditional.PostAdditionalResultFragment);
        AppDriver.assertOutlined(shown(home).requireView().findViewById(R.id.btn_retake));
        AppDriver.tap(shown(home).requireView().findViewById(R.id.btn_accept));
        AppDriver.settle(14000);

        // the page's one-page PDF went to the finished submission; the server took it (it refuses
        // a missing PDF or an unfinished submission) and the app shows the success screen
        try (PDDocument pdf = Loader.loadPDF(com.calvirel.data.model.ScanSession.PictureCache.instance.getPictureBytes())) {
            assertEquals(1, pdf.getNumberOfPages());
        }
        List<Map<String, String>> uploads = driver.backend.received("upload/additional");
        assertEquals(uploads.toString(), 1, uploads.size());
        assertEquals(String.valueOf(submitted), uploads.get(0).get("submission_id"));
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(), shown(home) instanceof com.calvirel.ui.fragment.SuccessFragment);
    }

    /** J26's checks: the additional-document limit reached, and no open submission: each its alert, no capture. */
    @Test
    public void addDocumentRefusesAtTheLimitAndWithoutASubmission() throws Exception {
        HomeActivity home = afterFinishedSubmission();
        View add = home.findViewById(R.id.btn_additional);
        assertEquals(View.VISIBLE, add.getVisibility());
        setGate(true);
        // one additional document added already: the limit of 1 is reached
        AppState.accessor.setDocumentCount(1);
        add.performClick();
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_additional_documents_exceeds")));
        dismissDialogs();

        // none added, but no open submission id (as when getSubmissionID failed)
        AppState.accessor.setDocumentCount(0);
        AppState.accessor.setSubmissionId(0L);
        add.performClick();
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_additional_document_cannot_be_processed")));
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            assertFalse(NorrilinCaptureActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }
        assertTrue(driver.backend.received("upload/additional").isEmpty());
    }
}
