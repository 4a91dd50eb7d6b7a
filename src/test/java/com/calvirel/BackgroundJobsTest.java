package com.calvirel;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK-mode calls, from their callers' calls in the running application. */
@RunWith(AppRunner.class)
public class BackgroundJobsTest {
    private final List<String> logged = new ArrayList<>();
    private final Timber.Tree watcher = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logged.add(message);
        }
    };

    @Before
    public void setUp() {
        // the session of this test's application, not one a former test's application made
        ScanSession.instance = null;
        Timber.plant(watcher);
    }

    @After
    public void tearDown() {
        Timber.uproot(watcher);
    }

    // J32: an event reaches the uploader the app itself sets up, with all it carries.
    @Test
    public void eventReachesTheAppsUploader() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("NameFirst", "Ann");
        ScanSession.getInstance().uploadDocument("final_submission", "PASS", "Upload completed", 7, fields, null, true);
        assertTrue(logged.toString(), logged.contains(
                "event final_submission: PASS, Upload completed, 7 (1 fields, 0 images, upload now: true)"));
    }

    // J32: the saved results go to the SDK's preferences under their keys.
    @Test
    public void savedResultsReachPreferences() {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("firstname", "{\"value\":\"Ann\"}");
        ScanSession.getInstance().saveResults(true, new ArrayList<>(), hash, true, false, true, false, true, "IE");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("IDPalSDkLibs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("continue", false));
        assertTrue(prefs.getBoolean("facialPass", false));
        assertTrue(prefs.getBoolean("passCheck", false));
        assertTrue(prefs.getBoolean("facialCheck", false));
        assertEquals("{\"firstname\":\"{\\\"value\\\":\\\"Ann\\\"}\"}", prefs.getString("hashString", null));
        assertEquals("[]", prefs.getString("customArray", null));
        assertEquals("IE", prefs.getString("countryCode", null));
    }
}
