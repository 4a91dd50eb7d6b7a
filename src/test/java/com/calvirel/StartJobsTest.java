/*
 * Runs the app's start-up paths from their own entry points under Robolectric: the manifest's
 * Application, DeepLinkActivity on a link, HomeActivity built from an intent, the
 * uncaught-exception handler and SplashScreen. Most tests create an AppDriver whose stub backend
 * answers the app's calls and records each payload by endpoint. They then settle the main looper
 * and check the fragment in HomeActivity's container, AppState, dialogs and those payloads.
 * AppState's statics outlive a test in one JVM, so stop() resets the ones tests here change, and
 * tests that change others restore them.
 */
package com.calvirel;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.IBinder;

import com.calvirel.app.AppState;
import com.calvirel.service.IdpalService;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.SplashScreen;
import com.calvirel.ui.fragment.StartFragment;

import io.branch.referral.Branch;
import timber.log.Timber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start jobs (J1, J2, J8, J9, J3), each from the app's own entry against the stub backend. */
@RunWith(AppRunner.class)
public class StartJobsTest {
    private AppDriver driver;

    @After
    public void stop() {
        // The crash and splash tests never create a driver.
        if (driver != null) {
            driver.stop();
        }
        // the values a fresh process has, for the next test in this JVM (AppState's statics outlive a test)
        AppState.Companion.setSessionResumed(false);
        // Flow type 1, limit flag 0, an empty limit message and a zero memory threshold are what a
        // new process starts with; the push-token and alert tests change these.
        AppState.Companion.setFlowType(1);
        AppState.Companion.setLimitFlag(0);
        AppState.Companion.setSubmissionLimitMessage("");
        AppState.Companion.setLowMemoryThreshold(0L);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so an inherited field throws
        // NoSuchFieldException; setAccessible lets the test read private injected fields.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** J1: the Application from the manifest set up channel, service, handler, Branch, graph and tree. */
    @Test
    public void processStartSetsUpTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("ch_idpal_service"));
        // peek leaves the intent queued; the first service started at process start must be
        // IdpalService.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(IdpalService.class.getName(), started.getComponent().getClassName());
        // The name-prefix match accepts MyApplication itself or any class nested in it as the
        // default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith(MyApplication.class.getName()));
        assertNotNull(Branch.getInstance());
        assertNotNull(MyApplication.getInstance().createViewComponent());
        boolean planted = false;
        // The |= keeps planted true once any tree in Timber's forest is MyApplication's nested
        // CrashReportingTree.
        for (Timber.Tree tree : Timber.forest()) {
            planted |= tree.getClass().getName().equals(MyApplication.class.getName() + "$CrashReportingTree");
        }
        assertTrue(planted);
    }

    /** J2 + J8 + issue 10: a client key link is stored and lands on Start in HomeActivity; injected fields are set. */
    @Test
    public void clientKeyLinkLandsOnStartInHome() throws Exception {
        driver = new AppDriver();
        Activity launcher = driver.launch("calvirel://open?clientkey=CK-1001").get();
        // The first settle lets the launcher resolve the link and start HomeActivity; follow gives
        // that activity, and the second settle runs the Start screen's requests.
        AppDriver.settle(3000);
        HomeActivity home = AppDriver.follow(launcher, HomeActivity.class);
        assertNotNull("DeepLinkActivity opened HomeActivity", home);
        AppDriver.settle(5000);
        assertEquals("CK-1001", AppState.accessor.getClientKey());
        // the stored base URL took the Start screen's chain to this server (app details then clear it)
        assertEquals(1, driver.backend.received("getSession").size());
        assertEquals("7f1c2a90-0001", AppState.accessor.getUniqueId());
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof StartFragment);
        // These private fields are filled by injection; reading each by name checks that injection
        // ran in both activities.
        for (String name : new String[]{"sessionHelper", "navigator", "userStore", "stateHelper"}) {
            assertNotNull("DeepLinkActivity." + name, field(launcher, name));
        }
        for (String name : new String[]{"presenter", "resetHandler", "navigationPresenter", "stateHelper"}) {
            assertNotNull("HomeActivity." + name, field(home, name));
        }
        // J9: Start opens the screen of this invitation's flow (account type 1: business profiles)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(1000);
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof com.calvirel.ui.fragment.BusinessProfileFragment);
        // The first back returns from the profiles to Start; the second, with Start on top,
        // finishes HomeActivity.
        home.onBackPressed();
        AppDriver.settle(300);
        // J8 back on the Start screen finishes the shell
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** J9 + issue 11: the Start screen's chain, step after step, fills the app's state from the server's replies. */
    @Test
    public void startScreenChainFillsStateFromServer() throws Exception {
        driver = new AppDriver();
        driver.openHome("calvirel://open?clientkey=CK-1001");
        // the dictionaries of languages with a newer version come when the screen is shown again
        AppDriver.followed.pause().resume();
        AppDriver.settle(2000);
        for (String step : new String[]{"getSession", "getAppDetails", "getSubmissionID", "uploadlimitcount",
                "dictionary/languages", "dictionary/versions", "dictionaries"}) {
            // Each step must be called exactly once; a repeated or skipped step fails with the
            // step's name as the message.
            assertEquals(step, 1, driver.backend.received(step).size());
        }
        // each call carried the session value the reply before it issued
        String session = driver.backend.received("getSubmissionID").get(0).get("session_value");
        // The value must be non-empty and differ from the one sent to getAppDetails; a call that
        // reused the older value would fail here.
        assertTrue(session.length() > 0 && !session.equals(driver.backend.received("getAppDetails").get(0).get("session_value")));
        AppState.AppStateAccessor state = AppState.accessor;
        assertEquals("Example Company", state.getDisplayName());
        assertEquals("CK-1001", state.getClientKey());
        // String.valueOf turns the stored id into the text form the recorded payload holds.
        assertEquals(driver.backend.received("uploadlimitcount").get(0).get("submission_id"), String.valueOf(state.getSubmissionId()));
        assertEquals("3", state.getLanguages().get(1).getVersion());
        // The dictionaries request sends its language codes as one JSON object in a single field.
        assertEquals("{\"lang\":[\"en\",\"fr\"]}", driver.backend.received("dictionaries").get(0).get("language"));
    }

    /** J31: with a known app domain, the Start screen's chain asks the server for it first (app-base-url), then for the session. */
    @Test
    public void knownAppDomainStartsTheChainWithTheDomainRequest() throws Exception {
        driver = new AppDriver();
        HomeActivity home = driver.openHome("calvirel://open?clientkey=CK-1001");
        // Counts are taken before the flag is set, so the checks below see only the calls
        // refresh() makes.
        int domains = driver.backend.received("app-base-url").size();
        int sessions = driver.backend.received("getSession").size();
        // no code of the app sets this flag
        AppState.accessor.setHasAppDomain(true);
        home.refresh();
        AppDriver.settle(3000);
        // One more app-base-url call and one more getSession call mean the domain request came
        // first, and its reply led to the session request.
        assertEquals(domains + 1, driver.backend.received("app-base-url").size());
        // the accepted reply moves the chain on to the session
        assertEquals(sessions + 1, driver.backend.received("getSession").size());
    }

    /** J2 + issue 11: an unknown client key goes to the default server, whose refusal the app shows; no uuid is stored. */
    @Test
    public void unknownClientKeyShowsServersRefusal() throws Exception {
        driver = new AppDriver();
        driver.launch("calvirel://open?clientkey=CK-9999");
        AppDriver.settle(1500);
        // The unknown key still reaches the server: the first appDownloadLinkDetails payload
        // carries it as client_key.
        assertEquals("CK-9999", driver.backend.received("appDownloadLinkDetails").get(0).get("client_key"));
        assertEquals("This link is not valid.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No uuid is stored, so the accessor's value stays empty.
        assertEquals("", AppState.accessor.getUniqueId());
    }

    /** J4: the uncaught handler restarts DeepLinkActivity, schedules its relaunch and ends the process (System.exit refused here, so the refusal comes back). */
    @Test
    public void crashSchedulesRelaunch() {
        Application app = RuntimeEnvironment.getApplication();
        SecurityManager old = System.getSecurityManager();
        // The replacement manager lets every permission check pass, so the rest of the test runs
        // as usual, and turns System.exit into a SecurityException carrying the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkPermission(java.security.Permission p, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The handler is called directly on the current thread with a made-up exception;
            // reaching fail() would mean it returned without exiting.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process went on after the crash");
        } catch (SecurityException refused) {
            // The refusal's message shows the handler exited with status 0.
            assertEquals("exit 0", refused.getMessage());
        } finally {
            // The previous manager is put back even when an assertion fails.
            System.setSecurityManager(old);
        }
        // getNextStartedActivity consumes the queued intent. The relaunch must target
        // DeepLinkActivity and carry FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
        // non-activity context requires.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        // Exactly one alarm, the scheduled relaunch.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** J2: without a link, Branch can't reach its server, so the launcher shows its internet alert. */
    @Test
    public void noLinkShowsBranchInternetAlert() throws Exception {
        driver = new AppDriver();
        // launch(null) opens the launcher with no link at all.
        DeepLinkActivity launcher = driver.launch(null).get();
        AppDriver.settle(1500);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Branch internet error"));
        // Nothing was started: the launcher stays on its alert.
        assertEquals(null, shadowOf(launcher).peekNextStartedActivity());
    }

    /** J8: with an upload already running, HomeActivity goes to the upload screen (UploadPresenter.handleError). */
    @Test
    public void runningUploadOpensUploadScreen() throws Exception {
        driver = new AppDriver();
        Application app = RuntimeEnvironment.getApplication();
        final IBinder[] bound = new IBinder[1];
        // The connection hands back the service's binder, through which the test reaches the
        // service itself.
        app.bindService(new Intent(app, UploadService.class), new android.content.ServiceConnection() {
            @Override public void onServiceConnected(android.content.ComponentName n, IBinder b) { bound[0] = b; }
            @Override public void onServiceDisconnected(android.content.ComponentName n) { }
        }, 0);
        AppDriver.settle(100);
        // The binder is an inner-class instance whose outer-instance field is the owning
        // UploadService; its private isRunning is then set to true to put it in the running state.
        Object service = field(bound[0], "this$0");
        Field running = UploadService.class.getDeclaredField("isRunning");
        running.setAccessible(true);
        running.set(service, true);
        // HomeActivity is built from a plain intent with no extras after the flag is set, so only
        // the running upload can take it to UploadProgressFragment.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        AppDriver.settle(1500);
        assertTrue(String.valueOf(AppDriver.shownFragment(home, R.id.activity_home_fl_container)),
                AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof com.calvirel.ui.fragment.UploadProgressFragment);
    }

    /** J8: a resumed session whose last screen was the region step goes back to Start when its uuid status is 1. */
    @Test
    public void resumedSessionAtRegionStepWithUuidStatusOneReopensStart() throws Exception {
        driver = new AppDriver();
        Application app = RuntimeEnvironment.getApplication();
        AppState.Companion.setSessionResumed(true);
        Intent intent = new Intent(app, HomeActivity.class).putExtra("FRAGMENT", "SELECT_REGION_SCREEN").putExtra("UUID_STATUS", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppDriver.settle(1500);
        // Start is shown inside HomeActivity itself, and the next check rules out a restart
        // through another activity.
        assertTrue(String.valueOf(AppDriver.shownFragment(home, R.id.activity_home_fl_container)),
                AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof StartFragment);
        // not the new-session fallback (no key is stored in this process: back to the launcher)
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }

    /**
     * J8 + J9: Firebase Messaging gets the push token from Play services (here their stand-in); the
     * app stores it and the Start screen's chain sends it with firebase-tokens; no alert (the app is
     * up to date). Start opens the flow of the invitation's account type, 0: at the submission limit
     * the limit alert (Start and new submission), else the document hub.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = standin.PlayServicesRpc.class)
    public void pushTokenFromPlayServicesIsStoredAndSent() throws Exception {
        driver = new AppDriver();
        // CK-1002 is the invitation whose account type, 0, leads Start to the document hub.
        HomeActivity home = driver.openHome("calvirel://open?clientkey=CK-1002");
        // An empty list of dialog texts means no alert opened during launch.
        assertEquals(new java.util.ArrayList<String>(), AppDriver.dialogTexts());
        // the limit flag: no code of the app sets it
        AppState.Companion.setLimitFlag(1);
        AppState.Companion.setSubmissionLimitMessage("1 of 1 submissions made");
        // With the flag at 1, both Start and the new-submission link must show the limit message
        // and leave Start in the container.
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(500);
        assertTrue(AppDriver.dialogTexts().contains("1 of 1 submissions made"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.tv_new_submission).performClick();
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().contains("1 of 1 submissions made"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof StartFragment);
        // The flag goes back to 0 so that the next Start proceeds; stop() also resets it for later
        // tests.
        AppState.Companion.setLimitFlag(0);
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(1500);
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof com.calvirel.ui.fragment.PhotoActionsFragment);
        String token = AppState.Companion.getFirebaseToken();
        // The stored token must be non-null and contain a colon; the failure message shows the
        // token.
        assertTrue(token, token != null && token.contains(":"));
        java.util.List<java.util.Map<String, String>> sent = driver.backend.received("firebase-tokens");
        assertTrue(sent.size() > 0);
        // The last firebase-tokens payload, the most recent send, must carry the stored token.
        assertEquals(token, sent.get(sent.size() - 1).get("firebase_token"));
    }

    /**
     * J9: the Start button's checks (activation, low memory) each show their alert and open nothing;
     * add-document at flow type 1 shows the documents-limit alert.
     */
    @Test
    public void startScreenChecksShowTheirAlerts() throws Exception {
        driver = new AppDriver();
        HomeActivity home = driver.openHome("calvirel://open?clientkey=CK-1001");
        AppState.AppStateAccessor state = AppState.accessor;
        // Each tap first dismisses an open dialog so that the earlier alert does not stay on top,
        // then clicks Start, runs 500 ms and returns the dialog texts.
        java.util.function.Supplier<java.util.List<String>> tapStart = () -> {
            android.app.Dialog open = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (open != null && open.isShowing()) open.dismiss();
            home.findViewById(R.id.btn_start).performClick();
            AppDriver.settle(500);
            return AppDriver.dialogTexts();
        };
        // no display name: the invitation is not activated
        String name = state.getCompanyName();
        // The company name is emptied only for this check and put back after it, so later steps
        // see an activated invitation.
        state.setCompanyName("");
        assertTrue(tapStart.get().contains(com.calvirel.util.AppUtils.getLocalizedString("idpal_security_feature")));
        state.setCompanyName(name);
        // the host reports less free memory than the app's threshold
        android.app.ActivityManager am = (android.app.ActivityManager) home.getSystemService(Application.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo low = new android.app.ActivityManager.MemoryInfo();
        // 100 << 20 is 104,857,600 bytes free against a threshold of 200 << 20, which is
        // 209,715,200 bytes, so free memory is below it; the threshold is set back to 0 after the
        // check.
        low.availMem = 100L << 20;
        shadowOf(am).setMemoryInfo(low);
        state.setLowMemoryThreshold(200L << 20);
        assertTrue(tapStart.get().contains(com.calvirel.util.AppUtils.getLocalizedString("idpal_memory_warning_text")));
        state.setLowMemoryThreshold(0L);
        // flow type 1: no more documents may be added
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.btn_additional).performClick();
        AppDriver.settle(300);
        assertTrue(AppDriver.dialogTexts().contains(com.calvirel.util.AppUtils.getLocalizedString("idpal_additional_documents_exceeds")));
        // The first tap's activation failure must also be in the tracking log.
        assertTrue(logged(driver).contains("start_button_click_without_activation"));
    }

    private static java.util.List<String> logged(AppDriver driver) {
        // Collects the action_taken values in arrival order, like SideScreensTest's logged().
        java.util.List<String> out = new java.util.ArrayList<>();
        for (java.util.Map<String, String> f : driver.backend.received("trackApplicationProcess")) out.add(f.get("action_taken"));
        return out;
    }

    /** J3: SplashScreen opens HomeActivity after its delay. */
    @Test
    public void splashOpensHomeAfterDelay() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // peek right after setup shows that nothing has been started yet.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // After 5.5 seconds of real time, getNextStartedActivity must give the HomeActivity intent
        // and the splash must be finishing.
        Thread.sleep(5500);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
