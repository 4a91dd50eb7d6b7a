package com.calvirel;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    // J32: an event reaches the uploader the app itself sets up, and results its listener, with
    // all they carry (a result under both keys is the primary one).
    @Test
    public void eventAndResultsReachTheAppsListeners() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("NameFirst", "Ann");
        ScanSession.getInstance().uploadDocument("final_submission", "PASS", "Upload completed", 7, fields, null, true);
        assertTrue(logged.toString(), logged.contains(
                "event final_submission: PASS, Upload completed, 7 (1 fields, 0 images, upload now: true)"));
        HashMap<String, Integer> flags = new HashMap<>();
        flags.put("LIVENESS", 1);
        HashMap<String, org.json.JSONObject> primary = new HashMap<>();
        primary.put("firstname", new org.json.JSONObject("{\"value\":\"Ann\"}"));
        HashMap<String, org.json.JSONObject> secondary = new HashMap<>();
        secondary.put("firstname", new org.json.JSONObject("{\"value\":\"A.\"}"));
        ScanSession.getInstance().sendResults(1, true, true, "IE", flags, new ArrayList<>(), primary, secondary,
                false, false, false, false, false, "+353");
        assertTrue(logged.toString(), logged.contains("results IE: {LIVENESS=1} {firstname={\"value\":\"Ann\"}} (accept tab: true)"));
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

    // J33: an error logged with a throwable is recorded (a non-fatal report on the device) with
    // the throwable's text and the log message capped at 100 characters.
    @Test
    public void loggedErrorIsRecordedWithItsMessageCapped() throws Exception {
        String message = "j33 upload step " + new String(new char[150]).replace('\0', 'x');
        Timber.e(new java.io.IOException("disk full"), message);
        String recorded = ("disk full\n" + message.substring(0, 100)).replace("\n", "\\n");
        File data = RuntimeEnvironment.getApplication().getFilesDir();
        long deadline = System.currentTimeMillis() + 10_000;
        String found = null;
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            found = fileHolding(data, "disk full");
        }
        assertTrue(found != null && found.contains(recorded));
        assertFalse(found.contains(recorded + "x"));
    }

    /** The text of a file under dir that holds the text, or null. */
    private static String fileHolding(File dir, String text) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            String found = f.isDirectory() ? fileHolding(f, text)
                    : new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
            if (found != null && found.contains(text)) {
                return found;
            }
        }
        return null;
    }
}
