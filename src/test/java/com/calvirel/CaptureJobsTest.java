/*
 * Robolectric tests that drive the app's document and face capture flows against the stub backend
 * held by AppDriver. Each test opens Home through the invitation link, moves to the hub, and
 * clicks through rows, instruction screens and the capture activity. It then checks which fragment
 * Home shows, which dialog texts appear and which requests the backend recorded. Static app state
 * outlives a test, so the helpers reset what each flow reads, and stopBackend closes the gate,
 * resets image preparation and uninstalls the key store. The capture activity is started for its
 * result: tests build it from the recorded intent, feed it a synthetic bitmap, wait until it
 * finishes and hand its result intent back to Home with receiveResult.
 */
package com.calvirel;

import static com.calvirel.CaptureHost.dismissDialogs;
import static com.calvirel.CaptureHost.openForResult;
import static com.calvirel.CaptureHost.openImagePreparation;
import static com.calvirel.CaptureHost.photograph;
import static com.calvirel.CaptureHost.returnResult;
import static com.calvirel.CaptureHost.showFace;
import static com.calvirel.CaptureHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.fragment.app.Fragment;

import com.calvirel.app.AppState;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.acuantcamera.camera.NorrilinCameraActivity;
import com.calvirel.ui.fragment.CardReviewFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.calvirel.ui.fragment.licenseinstruction.DrivingLicenseInstructionFragment;
import com.calvirel.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.init.AuthResult;
import standin.StandInCamera;
import standin.StandInKeyStore;
import standin.StandInRecorder;

/**
 * The capture jobs, from the launcher opened with an invitation of the stub backend: Start, the
 * document hub's rows and their checks, the passport instructions and the capture SDK's gate.
 */
@RunWith(AppRunner.class)
@Config(shadows = {StandInCamera.class, standin.StandInYuvImage.class, StandInRecorder.class, standin.PlayServicesFaceDetector.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureJobsTest {

    // Created anew before every test and stopped after it; the tests read the requests the stub
    // backend received through driver.backend.
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        // A new AppDriver per test, so each test's backend assertions see the requests made
        // through this driver only.
        driver = new AppDriver();
    }

    @After
    public void stopBackend() throws Exception {
        // Closed before anything else, because the gate is a static flag on the initializer's
        // INSTANCE: a test that opened it with grantAuthorisation would otherwise leave the next
        // test's capture ungated.
        setGate(false);
        // An AuthResult never given setSuccess(true), undoing the granted one that
        // grantAuthorisation passes, so image preparation is not left initialised for the next
        // test.
        openImagePreparation(new AuthResult());
        // Undoes the install done by the video test; every other test reaches this call without
        // having installed the key store.
        StandInKeyStore.uninstall();
        // Stopped last, after the static state is reset, so nothing above depends on a live
        // driver.
        driver.stop();
    }

    /** The launcher opened with the invitation, Home's start screen, Start pressed: the hub. */
    private HomeActivity openHub() {
        // The deep link carries the invitation's uuid; assertNotNull fails early if the launcher
        // did not reach Home.
        HomeActivity home = driver.openHome("calvirel://open?uuid=7f1c2a90-0002");
        assertNotNull(home);
        // Clears the dialogs shown while Home starts, so they neither cover the Start button nor
        // appear in later dialogTexts checks.
        dismissDialogs();
        // the customer invitation's hub: no business profile, no licence captured yet (statics
        // outlive a test)
        AppState.accessor.setSelectedProfileId("");
        AppState.accessor.setDlCount(0);
        // Start leads on to the hub; the 3000 ms settle gives the hub time to load, including the
        // preference-details request the first test asserts.
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(3000);
        // Dismissed a second time because opening the hub can raise its own dialogs.
        dismissDialogs();
        return home;
    }

    /** The state a granted authorisation leaves in the app's gate (the licence server refuses here). */
    private static void setGate(boolean open) throws Exception {
        // Reflection reaches the field by its declared name; renaming isInitialized makes every
        // test that calls setGate fail with NoSuchFieldException, including stopBackend.
        Field f = NorrilinInitializer.class.getDeclaredField("isInitialized");
        // Allows the write even if the field is not public.
        f.setAccessible(true);
        f.setBoolean(NorrilinInitializer.INSTANCE, open);
    }

    // Counts the dialogs that are still showing and whose view tree holds a TextView with exactly
    // this text. Two showing dialogs with the same alert give 2, which lets a test prove an alert
    // was raised once and not stacked. Dialogs with no window or already dismissed are skipped.
    private static int shownWith(String text) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.isShowing()) {
                List<String> texts = new java.util.ArrayList<>();
                // Searches from the decor view, so the title, the message and the button labels
                // are all compared.
                collect(d.getWindow().getDecorView(), texts);
                if (texts.contains(text)) {
                    n++;
                }
            }
        }
        return n;
    }

    // Depth-first walk that adds every TextView's text, buttons included, because Button is a
    // TextView subclass; child views are visited in index order.
    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // Opens the hub and then the passport row, whose screen the tests check to be
    // DrivingLicenseInstructionFragment, and returns Home for the next clicks.
    private HomeActivity openPassportInstructions() {
        HomeActivity home = openHub();
        home.findViewById(R.id.fragment_actions_ail_passport).performClick();
        AppDriver.settle(1000);
        return home;
    }


    /**
     * The state a granted authorisation leaves: the app's gate open and the image preparation
     * initialised with the SDK's session (the licence server itself refuses here).
     */
    private static void grantAuthorisation() throws Exception {
        // Both halves are needed: the gate decides whether Continue starts capture at all, and
        // image preparation needs a successful AuthResult. The gate-refused test skips this call
        // and gets the camera alert instead.
        setGate(true);
        AuthResult granted = new AuthResult();
        granted.setSuccess(true);
        openImagePreparation(granted);
    }

    /** A card filling most of the camera's frame on a dark table, as the camera stand-in shows it. */
    private static Bitmap documentScene() {
        // A 640x480 frame on a dark grey background (40,40,40). The light rectangle spans x 40 to
        // 600 and y 63 to 417, which is 560x354 px or about 1.58:1, and covers 87.5% of the
        // frame's width.
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 200, 195));
        canvas.drawRect(40, 63, 600, 417, paint);
        paint.setColor(Color.BLACK);
        // Bars start at y = 100, 120, ..., 380, which gives fifteen 6 px black bars from x 70 to
        // 570 inside the card. The card therefore has inner detail rather than being a flat block.
        for (int y = 100; y < 390; y += 20) {
            canvas.drawRect(70, y, 570, y + 6, paint);
        }
        return scene;
    }

    /** The capture activity the given screen started for its result, opened as the system opens it. */
    private static ActivityController<NorrilinCaptureActivity> openCapture(Activity from, ShadowActivity.IntentForResult[] request) {
        // CAMERA is granted before the activity is set up, so capture does not take the
        // permission-denied path, which the denied test drives on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // This call consumes the recorded start, so the caller could not read it again; that is
        // why it is handed out through request.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(NorrilinCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code must match exactly; the retry test checks the same value for a second
        // start.
        assertEquals(1563, started.requestCode);
        // A one-element array serves as an out parameter, because the method already returns the
        // controller. Callers need the intent later for receiveResult.
        request[0] = started;
        // setup() runs the activity through create, start and resume, as a system launch would.
        return Robolectric.buildActivity(NorrilinCaptureActivity.class, started.intent).setup();
    }

    // Polls until done returns true or millis of wall-clock time pass, settling 100 ms between
    // checks. The condition is tested first, so it returns at once when already true. On timeout
    // it returns silently, which is why every caller asserts the condition again afterwards.
    private static void settleUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppDriver.settle(100);
        }
    }

    /** Presses the button of the dialog shown last that carries the given text. */
    private static void pressInDialog(String text) {
        // Only the latest shown dialog is searched; if none was shown, getLatestDialog gives
        // nothing to search and the call fails before the assertion.
        List<android.view.View> found = new java.util.ArrayList<>();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, found);
        // On failure the message lists the dialog texts, which shows what was on screen instead of
        // the expected button.
        assertFalse(AppDriver.dialogTexts().toString(), found.isEmpty());
        // Clicks the first match in depth-first order, so a title that carries the same text as
        // the button would be clicked instead.
        found.get(0).performClick();
    }

    private static void find(android.view.View v, String text, List<android.view.View> out) {
        // Exact equality of the whole text: a label that merely contains the text does not match.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                find(((android.view.ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    @Test
    public void hubLoadsPreferencesAndPassportRowOpensItsInstructions() {
        HomeActivity home = openHub();
        // The assertion message prints the fragment actually shown, which helps when navigation
        // ends somewhere else.
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof PhotoActionsFragment);
        // At least one preference-details request reached the stub backend while the hub loaded.
        assertFalse(driver.backend.received("preference-details").isEmpty());

        home.findViewById(R.id.fragment_actions_ail_passport).performClick();
        AppDriver.settle(1000);

        assertTrue(String.valueOf(shown(home)), shown(home) instanceof DrivingLicenseInstructionFragment);
    }

    /** J18: with the submission open, the hub's Continue goes on to the user details. */
    @Test
    public void hubContinueOpensTheUserDetails() {
        HomeActivity home = openHub();
        // With the submission open, Continue navigates straight to the user details; the 2000 ms
        // settle covers that navigation.
        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(2000);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.datepicker.UserDetailFragment);
    }

    /** J18: a passport already captured ticks its row; tapping it asks before a new submission instead of capturing. */
    @Test
    public void capturedPassportRowAsksBeforeCapturingAgain() {
        HomeActivity home = openHub();
        // the state a passport capture leaves (see the passport test), and the hub shown again after it
        com.calvirel.data.model.ScanResultStore.INSTANCE.setLoaded(true);
        // Re-showing the hub makes it read the store's loaded flag set just above and tick the
        // passport row.
        home.showPhotoActions();
        AppDriver.settle(3000);
        home.findViewById(R.id.fragment_actions_ail_passport).performClick();
        AppDriver.settle(500);
        // Home must stay on the hub: the click only raises a dialog and starts no capture.
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof PhotoActionsFragment);
        List<String> texts = AppDriver.dialogTexts();
        assertTrue(texts.toString(), texts.contains(AppUtils.getLocalizedString("idpal_document_already_captured")));
    }

    @Test
    public void expiredUuidKeepsTheHubAndShowsItsAlert() {
        HomeActivity home = openHub();
        // Set after the hub is open, so only the row's click, not the hub load, sees the changed
        // status.
        AppState.INSTANCE.setUuidStatus(1);

        home.findViewById(R.id.fragment_actions_ail_passport).performClick();
        AppDriver.settle(500);

        // The hub stays in place; the alert text is checked below.
        assertTrue(shown(home) instanceof PhotoActionsFragment);
        List<String> texts = AppDriver.dialogTexts();
        assertTrue(texts.toString(), texts.contains(AppUtils.getLocalizedString("idpal_uuid_has_expired_please_pass_new_uuid_to_sdk")));
    }

    @Test
    public void licenceRowAtTheCaptureLimitShowsTheLimitAlert() {
        HomeActivity home = openHub();
        // Set after the hub has loaded, so the limit is seen by the licence row's click only.
        AppState.INSTANCE.setDlCount(5);

        home.findViewById(R.id.fragment_actions_ail_driving_license).performClick();
        AppDriver.settle(500);

        assertTrue(shown(home) instanceof PhotoActionsFragment);
        List<String> texts = AppDriver.dialogTexts();
        // The expected text is built with String.format from the localized template and AppState's
        // name.
        assertTrue(texts.toString(), texts.contains(String.format(AppUtils.getLocalizedString("idpal_please_complete_your_submission"), AppState.Companion.getName())));
    }

    @Test
    public void passportCaptureRefusedByTheLicenceGateShowsItsAlertOnce() {
        // No grantAuthorisation here, and stopBackend closed the gate after the previous test, so
        // Continue meets a closed gate.
        HomeActivity home = openPassportInstructions();
        assertTrue(shown(home) instanceof DrivingLicenseInstructionFragment);

        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);

        // Exactly one showing dialog carries the camera-initialisation alert, so one press of
        // Continue raised it once.
        assertEquals(1, shownWith(AppUtils.getLocalizedString("idpal_there_was_an_issue_initialising_the_camera")));
        ShadowActivity.IntentForResult started;
        // Drains every recorded start for result and fails if any of them was the capture
        // activity.
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            assertFalse(NorrilinCaptureActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }
    }

    /** J19 on a 360x640 dp screen: the review shows photo, Accept and Retake; after the verdict the passport video screen, then the face step over the hub. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void passportPhotographedReviewedAndAcceptedReachesTheServersVerdict() throws Exception {
        HomeActivity home = openPassportInstructions();
        // Granted after the instructions are shown but before Continue, which is the click that
        // reads the gate.
        grantAuthorisation();
        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Fails unless Continue started the capture activity with the expected component and
        // request code.
        NorrilinCaptureActivity capture = openCapture(home, request).get();

        photograph(capture, documentScene());
        Fragment review = AppDriver.shownFragment(capture, R.id.activity_norrilin_capture_fl_container);
        assertTrue(String.valueOf(review), review instanceof CardReviewFragment);
        // Each review control must lie inside the window on the 360x640 dp screen set by this
        // test's qualifiers.
        for (int id : new int[]{R.id.iv_preview_image, R.id.btn_accept, R.id.btn_retake}) {
            AppDriver.assertInWindow(review.getView().findViewById(id));
        }
        AppDriver.assertOutlined(review.getView().findViewById(R.id.btn_retake));
        // Accepting sends the upload; the test then waits up to 20 s for the activity to finish
        // with the verdict.
        AppDriver.tap(review.getView().findViewById(R.id.btn_accept));
        settleUntil(capture::isFinishing, 20000);

        // The passport upload carries card_type "2"; the licence test expects "0" and the face
        // tests "3".
        assertEquals("2", driver.backend.received("uploadNorrilinDocument").get(0).get("card_type"));
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("Passed", result.getStringExtra("Authentication_result"));
        assertTrue(result.getBooleanExtra("key_passport_processing", false));
        // The capture's result is handed to Home by hand, using the intent recorded when the
        // capture was started.
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, result);
        AppDriver.settle(1000);
        // video capture not disabled by the server: the passport video screen, whose Continue
        // leads on to the face check (one ID document required) over the hub
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.VideoActionsFragment);
        // btn_start is the video screen's Continue.
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(1000);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.facialcapture.HgLivenessFragment);
        // Going back from the face step must land on the hub with its liveness row visible.
        home.getNavigator().navigateBack();
        AppDriver.settle(1000);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof PhotoActionsFragment);
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.view_liveness).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void licenceFrontThenBackReachesTheServersVerdict() throws Exception {
        HomeActivity home = openHub();
        home.findViewById(R.id.fragment_actions_ail_driving_license).performClick();
        AppDriver.settle(1000);
        // The region list of the licence instructions; its first row is chosen so Continue can go
        // on.
        androidx.recyclerview.widget.RecyclerView regions = shown(home).getView().findViewById(R.id.rv_region);
        // findViewHolderForAdapterPosition only returns a holder for a laid-out row, so this fails
        // if the list has not been laid out yet.
        regions.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.settle(1000);
        // Granted after the region is chosen and before Continue starts the capture.
        grantAuthorisation();
        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        NorrilinCaptureActivity capture = openCapture(home, request).get();

        photograph(capture, documentScene());
        Fragment front = AppDriver.shownFragment(capture, R.id.activity_norrilin_capture_fl_container);
        // The first photograph must be reviewed as the card's front.
        assertTrue(String.valueOf(front), front instanceof CardReviewFragment && ((CardReviewFragment) front).frontSide);
        AppDriver.tap(front.getView().findViewById(R.id.btn_accept));
        // The settle lets the activity go on to the back side before the second photograph.
        AppDriver.settle(500);
        photograph(capture, documentScene());
        Fragment back = AppDriver.shownFragment(capture, R.id.activity_norrilin_capture_fl_container);
        // The same scene photographed again must now be reviewed as the back.
        assertTrue(String.valueOf(back), back instanceof CardReviewFragment && !((CardReviewFragment) back).frontSide);
        AppDriver.tap(back.getView().findViewById(R.id.btn_accept));
        settleUntil(capture::isFinishing, 20000);
        // A licence upload carries card_type "0".
        assertEquals("0", driver.backend.received("uploadNorrilinDocument").get(0).get("card_type"));
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("Passed", result.getStringExtra("Authentication_result"));
        // The licence flag in the result tells Home which document came back.
        assertTrue(result.getBooleanExtra("key_driver_license_processing", false));
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, result);
        AppDriver.settle(1000);
        // a passed licence goes back to the hub and on to the face check (one ID document
        // required); a refused one shows the licence instructions again
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.facialcapture.HgLivenessFragment);
        // Home must still be running after the licence result.
        assertFalse(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void paperLicenceFromTheLicenceInstructionsIsPhotographedAcceptedAndUploaded() throws Exception {
        HomeActivity home = openHub();
        home.findViewById(R.id.fragment_actions_ail_driving_license).performClick();
        AppDriver.settle(1000);
        androidx.recyclerview.widget.RecyclerView regions = shown(home).getView().findViewById(R.id.rv_region);
        regions.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.settle(1000);
        // Clicking the paper-licence label moves from the licence instructions to the paper
        // capture instructions.
        shown(home).getView().findViewById(R.id.tv_paper_licence_instruction_label).performClick();
        AppDriver.settle(1000);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.paper.PaperCaptureInstructionFragment);
        // Granted on the paper instructions, before their Continue starts the capture.
        grantAuthorisation();
        shown(home).getView().findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        NorrilinCaptureActivity capture = openCapture(home, request).get();
        // No accept step follows: the result intent is read right after the photograph.
        photograph(capture, documentScene());

        // no crop for a paper licence: the photograph itself comes back
        Intent result = shadowOf(capture).getResultIntent();
        // The non-technical flag marks the result as the paper case for Home.
        assertTrue(result.getBooleanExtra("key_non_technical", false));
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, result);
        AppDriver.settle(1000);
        // The paper licence is reviewed in Home's PaperLicenseFragment, not inside the capture
        // activity.
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.paper.PaperLicenseFragment);
        AppDriver.assertOutlined(shown(home).getView().findViewById(R.id.btn_retake));
        AppDriver.tap(shown(home).getView().findViewById(R.id.btn_accept));
        // Waits up to 5 s for the paper upload to reach the submission documents endpoint.
        settleUntil(() -> !driver.backend.received("captured-submission-documents").isEmpty(), 5000);

        // The first submission document must be typed paperlicence.
        assertEquals("paperlicence", driver.backend.received("captured-submission-documents").get(0).get("document_type"));
        // the hub, and on to the face check (one ID document required)
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.facialcapture.HgLivenessFragment);
    }

    @Test
    public void passportCaptureDeniedTheCameraOrFindingNoDocumentEndsOnItsAlerts() throws Exception {
        HomeActivity home = openPassportInstructions();
        grantAuthorisation();
        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);
        // Read without checks here: the gate-refused test covers starts that fail, and
        // openCapture's checks are not repeated.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();

        // the camera permission refused for good: the settings alert, no camera
        NorrilinCaptureActivity denied = Robolectric.buildActivity(NorrilinCaptureActivity.class, started.intent).setup().get();
        // The denial is delivered by calling onRequestPermissionsResult directly, since CAMERA has
        // not been granted at this point in the test.
        denied.onRequestPermissionsResult(231, new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_deny_permission_message")));
        ShadowActivity.IntentForResult next;
        // Drains the denied activity's starts: none may be the camera activity. An intent without
        // a component is compared as null instead of throwing.
        while ((next = shadowOf(denied).getNextStartedActivityForResult()) != null) {
            assertFalse(NorrilinCameraActivity.class.getName().equals(next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName()));
        }
        // The settings alert is dismissed before the second attempt, so it cannot be taken for the
        // next alert.
        dismissDialogs();

        // granted, but no document in the frame: no auto capture; after the server's timeout the
        // user's tap takes the picture, and the not-detected alert follows; trying again closes the capture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A second capture activity built from the same recorded intent, now with CAMERA granted.
        NorrilinCaptureActivity capture = Robolectric.buildActivity(NorrilinCaptureActivity.class, started.intent).setup().get();
        // The same dark background as documentScene but with no card, so no document is found in
        // the frame.
        Bitmap empty = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.rgb(40, 40, 40));
        // Unlike photograph, this takes the picture through the user's tap, since no auto capture
        // happens on an empty frame.
        CaptureHost.photographByHand(capture, empty);
        // Waits up to 5 s for the not-detected alert, then asserts it, because settleUntil does
        // not fail on its own.
        settleUntil(() -> AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_document_not_detected_try_again")), 5000);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_document_not_detected_try_again")));
        pressInDialog(AppUtils.getLocalizedString("idpal_try_again"));
        AppDriver.settle(300);
        // Trying again closes the capture activity.
        assertTrue(capture.isFinishing());
        // Nothing reached the upload endpoint in either attempt.
        assertTrue(driver.backend.received("uploadNorrilinDocument").isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void passportUploadThatTimesOutIsResentOnRetry() throws Exception {
        HomeActivity home = openPassportInstructions();
        grantAuthorisation();
        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        NorrilinCaptureActivity capture = openCapture(home, request).get();
        // The photograph is taken while the upload address still points at the stub backend; it is
        // changed before Accept.
        photograph(capture, documentScene());

        // the connection drops: nothing answers where the upload goes
        String serverUrl = AppState.Companion.getUploadNorrilinDocumentUrl();
        // The upload is pointed at port 1 on the loopback address, so it cannot reach the stub
        // backend. The original address was saved just above so it can be restored.
        AppState.Companion.setUploadNorrilinDocumentUrl("https://127.0.0.1:1/uploadNorrilinDocument");
        // Must come after the address change, because Accept is what starts the upload.
        AppDriver.tap(AppDriver.shownFragment(capture, R.id.activity_norrilin_capture_fl_container).getView().findViewById(R.id.btn_accept));
        settleUntil(() -> AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_connection_issues")), 10000);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_connection_issues")));
        // The failed upload leaves the capture open behind the connection alert.
        assertFalse(capture.isFinishing());

        // back online, Retry sends the capture again and the verdict comes back
        AppState.Companion.setUploadNorrilinDocumentUrl(serverUrl);
        // Retry runs with the restored address.
        pressInDialog(AppUtils.getLocalizedString("idpal_retry"));
        settleUntil(capture::isFinishing, 20000);
        // The failed attempt never reached the stub backend, so exactly one recorded upload shows
        // that Retry sent the capture once.
        assertEquals(1, driver.backend.received("uploadNorrilinDocument").size());
        assertEquals("Passed", shadowOf(capture).getResultIntent().getStringExtra("Authentication_result"));
    }

    /** J22: the passport's Passed verdict (J19 photographs it) opens the video screen: demo, recording, upload. */
    @Test
    public void passportVideoPlaysTheDemoThenIsRecordedEncryptedAndUploaded() throws Exception {
        HomeActivity home = openPassportInstructions();
        grantAuthorisation();
        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);
        // The capture is skipped: a result with the passport flag and a Passed verdict is fed
        // straight to Home, which is enough to reach the video screen.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("key_passport_processing", true).putExtra("Authentication_result", "Passed"));
        AppDriver.settle(1000);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.VideoActionsFragment);

        shown(home).getView().findViewById(R.id.ail_example).performClick();
        // Follows the start Home recorded and opens the demo activity.
        com.calvirel.ui.fragment.PlayVideoDialogActivity demo = AppDriver.follow(home, com.calvirel.ui.fragment.PlayVideoDialogActivity.class);
        assertNotNull(demo);
        List<android.widget.VideoView> players = new java.util.ArrayList<>();
        videos(demo.getWindow().getDecorView(), players);
        // The player's URI must end with the raw demo resource's id.
        assertTrue(shadowOf(players.get(0)).getVideoURIString().endsWith("/" + R.raw.idpal_demo));
        // Completion is triggered by hand with a null player, and the demo activity must finish on
        // it.
        shadowOf(players.get(0)).getOnCompletionListener().onCompletion(null);
        assertTrue(demo.isFinishing());

        // the device: permissions granted, its key store, its back camera and recording profile
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        StandInKeyStore.install();
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one camera, id 0, facing back.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        // A high-quality profile for camera 0: 30 s, MPEG-4 with H.264 at 10 Mbit/s and 30 fps,
        // 1920x1080, plus AAC audio at 96 kbit/s, 44.1 kHz and one channel.
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_HIGH,
                        android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264, 10_000_000, 30,
                        1920, 1080, android.media.MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
        StandInRecorder.setScene(documentScene());

        // The video row opens the recording fragment.
        shown(home).getView().findViewById(R.id.ail_video).performClick();
        AppDriver.settle(500);
        Fragment recorder = shown(home);
        assertTrue(String.valueOf(recorder), recorder instanceof com.calvirel.ui.fragment.licenseinstruction.VideoCaptureFragment);
        // the display creates the preview surface (the camera opens on it)
        android.view.SurfaceView preview = recorder.getView().findViewById(R.id.fragment_passport_video_cv_main);
        // The fake surface holder only keeps the callbacks, so each is called by hand to give the
        // camera its preview surface.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Starts recording; the completed alert appears once recording, encryption and read-back
        // are done.
        recorder.getView().findViewById(R.id.fragment_passport_video_iv_capture).performClick();
        // four seconds of recording, then encrypted, read back and offered for upload
        String completed = AppUtils.getLocalizedString("idpal_video_capture_completed");
        // Up to 10 s of wall-clock time is allowed for the recording to complete.
        settleUntil(() -> AppDriver.dialogTexts().contains(completed), 10000);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(completed));
        // OK on the completed alert starts the upload.
        pressInDialog(AppUtils.getLocalizedString("idpal_ok"));
        settleUntil(() -> !driver.backend.received("captured-submission-documents").isEmpty(), 5000);
        // The first submission document must be typed passportvideo.
        assertEquals("passportvideo", driver.backend.received("captured-submission-documents").get(0).get("document_type"));
    }

    // Collects every VideoView in the tree depth-first; the demo test uses the first one found.
    private static void videos(android.view.View v, List<android.widget.VideoView> out) {
        if (v instanceof android.widget.VideoView) {
            out.add((android.widget.VideoView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                videos(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---- J23 liveness: the retry screen and the passive face capture ----

    /** No face captured yet in this process (statics outlive a test in this class). */
    private static void faceCheckProfile() {
        // Both liveness counters are reset to 0, so the retry test's expectation of exactly one
        // retry holds whatever earlier tests did.
        AppState.accessor.setLivenessCount(0);
        AppState.accessor.setLivenessRetryCount(0);
        // The captured-data store is marked inactive as well.
        com.calvirel.data.model.CapturedDataStore.INSTANCE.setActive(false);
    }

    /**
     * J23: the hub's liveness row after a paper licence only: the live face is uploaded, but with
     * no checked document to match it the face check is Failed; with retries left Home shows the
     * retry screen, whose Retry opens the face capture again.
     */
    @Test
    public void livenessWithNoDocumentToMatchShowsTheRetryScreenWhichCapturesAgain() throws Exception {
        // The hub is opened through CaptureHost instead of this class's openHub.
        HomeActivity home = CaptureHost.openHub(driver);
        // The cameras the face capture needs.
        CaptureHost.addCameras();
        faceCheckProfile();
        // only a paper licence captured in this process (statics outlive a test in this class)
        com.calvirel.data.model.ScanResultStore.INSTANCE.setLoaded(false);
        // No passport image is loaded either, while the result cache is marked ready.
        com.calvirel.data.model.ImageStore.INSTANCE.setLoaded(false);
        com.calvirel.data.model.ResultCache.INSTANCE.setResultReady(true);
        // The liveness row must lead to the face instructions; the message also prints any dialog
        // texts in case an alert appeared instead.
        home.findViewById(R.id.view_liveness).performClick();
        AppDriver.settle(800);
        assertTrue(String.valueOf(shown(home)) + AppDriver.dialogTexts(), shown(home) instanceof com.calvirel.ui.fragment.facialcapture.HgLivenessFragment);
        // Granted on the face instructions, before Continue starts the capture.
        grantAuthorisation();
        shown(home).requireView().findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);

        ShadowActivity.IntentForResult[] toCapture = new ShadowActivity.IntentForResult[1];
        // Home starts the capture activity, which then starts the liveness activity itself.
        NorrilinCaptureActivity capture = openForResult(home, NorrilinCaptureActivity.class, toCapture);
        AppDriver.settle(300);
        ShadowActivity.IntentForResult[] toLiveness = new ShadowActivity.IntentForResult[1];
        com.calvirel.norrilin.hgliveness.FacialLivenessActivity liveness = openForResult(capture, com.calvirel.norrilin.hgliveness.FacialLivenessActivity.class, toLiveness);
        // The liveness activity is shown a face and returns its result to the capture activity.
        showFace(liveness);
        returnResult(capture, toLiveness[0], liveness);
        settleUntil(capture::isFinishing, 10000);

        // The face upload carries card_type "3".
        assertEquals("3", driver.backend.received("uploadNorrilinDocument").get(0).get("card_type"));
        // With no checked document to match, the face check comes back Failed.
        assertEquals("Failed", shadowOf(capture).getResultIntent().getStringExtra("liveness_result"));
        returnResult(home, toCapture[0], capture);
        AppDriver.settle(1000);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.facialcapture.FacialRetryFragment);
        // The count rose from the 0 set in faceCheckProfile to 1.
        assertEquals(1, AppState.accessor.getLivenessRetryCount());

        shown(home).requireView().findViewById(R.id.btn_retry).performClick();
        AppDriver.settle(300);
        // Retry must start the capture activity again with the same request code.
        ShadowActivity.IntentForResult again = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(again);
        assertEquals(NorrilinCaptureActivity.class.getName(), again.intent.getComponent().getClassName());
        assertEquals(1563, again.requestCode);
        // The new start's config asks for capture type 3, the face capture.
        assertEquals(3, ((com.calvirel.config.CaptureRequest2) again.intent.getSerializableExtra("key_config")).getCaptureType());
    }

    /**
     * J23 passive: after a checked passport Home shows the passive liveness instructions; Continue
     * opens the capture, which takes the face with the front camera's face detection; the selfie
     * goes to the server and its verdict to Home.
     */
    @Test
    public void passiveLivenessCapturesTheFaceUploadsItAndReturnsTheVerdict() throws Exception {
        // the second business profile checks the face passively (its liveness_mode)
        HomeActivity home = CaptureHost.openHub(driver, 1);
        // Cameras are added before the capture, as in the retry test.
        CaptureHost.addCameras();
        faceCheckProfile();
        // the passport captured and checked before (J19): Home's step after its verdict
        com.calvirel.data.model.ScanResultStore.INSTANCE.setLoaded(true);
        // Called directly instead of running a passport capture; with ScanResultStore loaded, it
        // leads to the passive instructions.
        home.handleCaptureResult(2);
        AppDriver.settle(800);
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.facialcapture.PassiveLivenessInstructionFragment);
        // Granted on the passive instructions, before Continue.
        grantAuthorisation();
        shown(home).requireView().findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);

        ShadowActivity.IntentForResult[] toCapture = new ShadowActivity.IntentForResult[1];
        NorrilinCaptureActivity capture = openForResult(home, NorrilinCaptureActivity.class, toCapture);
        AppDriver.settle(300);
        ShadowActivity.IntentForResult[] toFace = new ShadowActivity.IntentForResult[1];
        // For passive liveness, the capture activity starts the face capture activity rather than
        // the liveness one.
        com.calvirel.norrilin.acuantfacecapture.FaceCaptureActivity face = openForResult(capture, com.calvirel.norrilin.acuantfacecapture.FaceCaptureActivity.class, toFace);
        showFace(face);
        // Showing the face alone makes the face activity set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        returnResult(capture, toFace[0], face);
        settleUntil(capture::isFinishing, 10000);

        List<java.util.Map<String, String>> uploads = driver.backend.received("uploadNorrilinDocument");
        // Exactly one upload: the selfie.
        assertEquals(uploads.toString(), 1, uploads.size());
        assertEquals("3", uploads.get(0).get("card_type"));
        assertEquals("Passed", shadowOf(capture).getResultIntent().getStringExtra("liveness_result"));
        returnResult(home, toCapture[0], capture);
        AppDriver.settle(1000);
        // A Passed face verdict brings Home to the success screen.
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof com.calvirel.ui.fragment.facialcapture.FacialSuccessFragment);
    }
}
