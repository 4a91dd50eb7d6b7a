/*
 * Checks that AppState's several names (accessor, INSTANCE, instance and Companion) read and write
 * the same values, so a value written under the writer's name is what each reader's name returns.
 * Each test writes a value through one name and asserts it through the others. Every test writes
 * the value it asserts first, so it does not depend on what another test left behind.
 */
package com.calvirel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvirel.data.model.CaptureInfo;
import java.util.ArrayList;
import org.junit.Test;

public class AppStateTest {

    @Test
    public void baseUrlSetByTheDeepLinkIsTheOneTheUploadAndTheUrlFetchRead() {
        // DeepLinkActivity/UploadService write it through AppState.accessor.setBaseUrl
        AppState.accessor.setBaseUrl("https://region.example/");
        // The three getters below are reached through different names and must all return the one
        // URL written above.
        assertEquals("https://region.example/", AppState.INSTANCE.getBaseUrl());      // UploadProgressFragment
        assertEquals("https://region.example/", AppState.accessor.getAppBaseUrl());   // DeepLinkActivity.fetchBaseUrl
        assertEquals("https://region.example/", AppState.Companion.getApiBaseUrl());
    }

    @Test
    public void submissionIdFromTheServerReachesTheFormAndTheEventLog() {
        // UploadService.applySubmissionId stores the server's id as a number
        AppState.accessor.setSubmissionIdNumber(4711);
        // The int 4711 stored above comes back as the long 4711L from every reader, so each
        // assertion compares longs.
        assertEquals(4711L, AppState.Companion.getSubmissionId());   // FormSubmitter
        assertEquals(4711L, AppState.Companion.getSessionCode());    // HomeActivity event log
        assertEquals(4711L, AppState.accessor.focused());            // CrashReporter "Submission Id"
        // UploadProgressFragment records it as the last submission; the additional upload reads that
        AppState.INSTANCE.setLastSubmissionId(AppState.INSTANCE.getSubmissionId());
        assertEquals(4711L, AppState.accessor.getAdditionalSubmissionId());
    }

    @Test
    public void languageSetByTheDeepLinkIsTheCodeTheScreensCompare() {
        AppState.AppStateAccessor state = AppState.accessor;
        state.setLanguage("ar");                                     // DeepLinkActivity
        assertEquals("ar", AppState.Companion.getLanguageCode());   // SendLinkFragment
        assertEquals("ar", AppState.instance.getUrlsA());            // UserDetailsPagerAdapter
    }

    @Test
    public void pushNotificationListIsTheListTheHomeScreenShows() {
        ArrayList<CaptureInfo> received = new ArrayList<>();
        AppState.Companion.setNotificationList(received);           // FirebaseBackgroundService
        assertSame(received, AppState.Companion.getNotifications()); // HomeActivity
        assertSame(received, AppState.accessor.getCaptureInfos());   // ProcessingTimePresenter
    }

    @Test
    public void documentFlagsFromTheUploadLimitReplyAreOnOnlyForOne() {
        // UploadService.handleUploadLimitCount passes the server's 0/1 flags
        AppState.accessor.setIsPassport(1);
        AppState.accessor.setIsLiveness(2);
        assertTrue(AppState.Companion.isPassport());                 // FormSubmitter "is_passport"
        assertFalse(AppState.Companion.isSelfie());                  // FormSubmitter "is_selfie"
    }
}
