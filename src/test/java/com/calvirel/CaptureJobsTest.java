package com.calvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.calvirel.app.AppState;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.calvirel.ui.fragment.licenseinstruction.DrivingLicenseInstructionFragment;
import com.calvirel.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The capture jobs, from the launcher opened with an invitation of the stub backend: Start, the
 * document hub's rows and their checks, the passport instructions and the capture SDK's gate.
 */
@RunWith(AppRunner.class)
public class CaptureJobsTest {

    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void stopBackend() throws Exception {
        setGate(false);
        driver.stop();
    }

    /** The launcher opened with the invitation, Home's start screen, Start pressed: the hub. */
    private HomeActivity openHub() {
        HomeActivity home = driver.openHome("calvirel://open?uuid=7f1c2a90-0001");
        assertNotNull(home);
        dismissDialogs();
        // what the start screen's bootstrap (getAppDetails, getSubmissionID, uploadlimitcount)
        // leaves for this invitation; that chain does not yet finish here (see the report)
        AppState.accessor.setCompanyName("Calvirel");
        AppState.accessor.setSubmissionId(1L);
        AppState.accessor.setFlowType(0);
        AppState.accessor.setMaxCaptureCount(5);
        AppState.accessor.setUuidStatus(0);
        AppState.accessor.setDlCount(0);
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(3000);
        dismissDialogs();
        return home;
    }

    private static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        ShadowDialog.reset();
    }

    private static Fragment shown(HomeActivity home) {
        return AppDriver.shownFragment(home, R.id.activity_home_fl_container);
    }

    /** The state a granted authorisation leaves in the app's gate (the licence server refuses here). */
    private static void setGate(boolean open) throws Exception {
        Field f = NorrilinInitializer.class.getDeclaredField("isInitialized");
        f.setAccessible(true);
        f.setBoolean(NorrilinInitializer.INSTANCE, open);
    }

    private static int shownWith(String text) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.isShowing()) {
                List<String> texts = new java.util.ArrayList<>();
                collect(d.getWindow().getDecorView(), texts);
                if (texts.contains(text)) {
                    n++;
                }
            }
        }
        return n;
    }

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

    private HomeActivity openPassportInstructions() {
        HomeActivity home = openHub();
        home.findViewById(R.id.fragment_actions_ail_passport).performClick();
        AppDriver.settle(1000);
        return home;
    }

    @Test
    public void hubLoadsPreferencesAndPassportRowOpensItsInstructions() {
        HomeActivity home = openHub();
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof PhotoActionsFragment);
        assertFalse(driver.backend.received("preference-details").isEmpty());

        home.findViewById(R.id.fragment_actions_ail_passport).performClick();
        AppDriver.settle(1000);

        assertTrue(String.valueOf(shown(home)), shown(home) instanceof DrivingLicenseInstructionFragment);
    }

    @Test
    public void expiredUuidKeepsTheHubAndShowsItsAlert() {
        HomeActivity home = openHub();
        AppState.INSTANCE.setUuidStatus(1);

        home.findViewById(R.id.fragment_actions_ail_passport).performClick();
        AppDriver.settle(500);

        assertTrue(shown(home) instanceof PhotoActionsFragment);
        List<String> texts = AppDriver.dialogTexts();
        assertTrue(texts.toString(), texts.contains(AppUtils.getLocalizedString("idpal_uuid_has_expired_please_pass_new_uuid_to_sdk")));
    }

    @Test
    public void licenceRowAtTheCaptureLimitShowsTheLimitAlert() {
        HomeActivity home = openHub();
        AppState.INSTANCE.setDlCount(5);

        home.findViewById(R.id.fragment_actions_ail_driving_license).performClick();
        AppDriver.settle(500);

        assertTrue(shown(home) instanceof PhotoActionsFragment);
        List<String> texts = AppDriver.dialogTexts();
        assertTrue(texts.toString(), texts.contains(String.format(AppUtils.getLocalizedString("idpal_please_complete_your_submission"), AppState.Companion.getName())));
    }

    @Test
    public void passportCaptureRefusedByTheLicenceGateShowsItsAlertOnce() {
        HomeActivity home = openPassportInstructions();
        assertTrue(shown(home) instanceof DrivingLicenseInstructionFragment);

        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);

        assertEquals(1, shownWith(AppUtils.getLocalizedString("idpal_there_was_an_issue_initialising_the_camera")));
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            assertFalse(NorrilinCaptureActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }
    }

    @Test
    public void passportCaptureBehindAnOpenGateStartsTheCaptureActivity() throws Exception {
        HomeActivity home = openPassportInstructions();
        setGate(true);

        home.findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(500);

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(NorrilinCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1563, started.requestCode);
    }
}
