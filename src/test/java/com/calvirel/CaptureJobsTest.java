package com.calvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.calvirel.app.AppState;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.calvirel.ui.fragment.licenseinstruction.DrivingLicenseInstructionFragment;
import com.calvirel.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The capture jobs, run from the launcher opened with an invitation of the stub backend:
 * Start, the document hub's rows, the capture screens and the server's verdict.
 */
@RunWith(AppRunner.class)
public class CaptureJobsTest {

    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void stopBackend() {
        driver.stop();
    }

    /** Home reached from the launcher, the FCM alert dismissed, Start pressed: the document hub. */
    private HomeActivity openHub() {
        HomeActivity home = driver.openHome("calvirel://open?clientkey=CK-1001");
        assertNotNull(home);
        dismissDialogs();
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(3000);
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
}
