package com.calvirel;

import android.app.Application;
import android.content.Intent;

import com.calvirel.app.AppState;
import com.calvirel.model.Submission;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The jobs that end in the submission and the process log, run from their callers' calls
 * against the stub backend. The caller's state (the invitation's uuid, its session value and its
 * open submission) is what the start chain leaves in AppState; the test gets it from the server.
 */
@RunWith(AppRunner.class)
public class SubmissionJobsTest {
    private static final String UUID = "7f1c2a90-0001";
    private AppDriver driver;
    private Application app;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** One form call to the stub server, as the start chain makes it; the reply's JSON. */
    private JsonObject call(String endpoint, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpsURLConnection c = (HttpsURLConnection) new URL(driver.backend.baseUrl() + "3.0.0/api/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The state the start chain leaves: the invitation, a live session and an open submission. */
    private void openSession() throws Exception {
        assertNotNull(driver.openHome("calvirel://open?clientkey=CK-1001"));
        String session = call("getSession", "uuid", UUID).get("session_value").getAsString();
        JsonObject sub = call("getSubmissionID", "uuid", UUID, "session_value", session);
        AppState.accessor.setUuid(UUID);
        AppState.accessor.setClientKey("CK-1001");
        AppState.accessor.setSessionValue(sub.get("session_value").getAsString());
        AppState.accessor.setSubmissionId(sub.get("submission_id").getAsLong());
    }

    /** The requests the server got for an endpoint whose field has the value. */
    private List<Map<String, String>> received(String endpoint, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> f : driver.backend.received(endpoint)) {
            if (value.equals(f.get(field))) {
                out.add(f);
            }
        }
        return out;
    }

    // J31: a process-log line reaches trackApplicationProcess with the session's fields, and the
    // answer clears the last error id.
    @Test
    public void processLogReachesServerWithItsFields() throws Exception {
        openSession();
        AppState.accessor.setLastErrorId("E-1");
        UploadService.logProcess(app, "j31_step_done");
        AppDriver.settle(2000);
        List<Map<String, String>> sent = received("trackApplicationProcess", "action_taken", "j31_step_done");
        assertFalse(sent.isEmpty());
        Map<String, String> f = sent.get(0);
        assertEquals(UUID, f.get("uuid"));
        assertEquals("android", f.get("device_os"));
        assertEquals(String.valueOf(AppState.accessor.getSubmissionId()), f.get("submission_id"));
        assertEquals("", AppState.accessor.getLastErrorId());
    }

    // J31: a guaranteed delivery the server refuses is sent again in silent mode, and only then.
    @Test
    public void refusedGuaranteedDeliveryIsResentOnlyInSilentMode() throws Exception {
        openSession();
        AppState.accessor.setSessionValue("stale-session");
        UploadService.sendGuaranteedDelivery(app, "j31_not_silent", false);
        AppDriver.settle(2000);
        int sent = driver.backend.received("trackApplicationProcess").size();
        assertTrue(sent > 0);
        assertEquals(sent, received("trackApplicationProcess", "action_taken", "j31_not_silent").size());
        UploadService.sendGuaranteedDelivery(app, "j31_silent", true);
        AppDriver.settle(3000);
        int first = received("trackApplicationProcess", "action_taken", "j31_silent").size();
        assertTrue(first > 0);
        assertTrue(driver.backend.received("trackApplicationProcess").size() > sent + first);
    }

    // J30: UploadService's own upload of a Submission reaches 'upload' and its reply is applied.
    @Test
    public void serviceUploadsSubmissionAndAppliesReply() throws Exception {
        openSession();
        Submission submission = Submission.newBuilder().setFirstName("Ann").setLastName("Lee")
                .setEmail("ann@example.org").setTown("Cork").setPostalCode("T12").build();
        Intent intent = new Intent(app, UploadService.class).putExtra("key_user_data", submission);
        androidx.core.content.ContextCompat.startForegroundService(app, intent);
        AppDriver.settle(4000);
        List<Map<String, String>> sent = driver.backend.received("upload");
        assertFalse(sent.isEmpty());
        Map<String, String> form = sent.get(0);
        assertEquals("Ann", form.get("firstname"));
        assertEquals("Lee", form.get("lastname"));
        assertEquals("ann@example.org", form.get("email"));
        assertEquals("Cork", form.get("city"));
        assertEquals("T12", form.get("postalcode"));
        assertEquals(Long.parseLong(form.get("submission_id")), AppState.accessor.getLastSubmissionId());
        assertTrue(AppState.accessor.isUploadComplete());
    }

    // J30: a form the server refuses (no names) is not applied.
    @Test
    public void refusedServiceUploadIsNotApplied() throws Exception {
        openSession();
        long last = AppState.accessor.getLastSubmissionId();
        // AppState outlives the application of a former test in this process
        AppState.accessor.setUploadComplete(false);
        Intent intent = new Intent(app, UploadService.class).putExtra("key_user_data", new Submission());
        androidx.core.content.ContextCompat.startForegroundService(app, intent);
        AppDriver.settle(4000);
        assertFalse(driver.backend.received("upload").isEmpty());
        assertFalse(AppState.accessor.isUploadComplete());
        assertEquals(last, AppState.accessor.getLastSubmissionId());
    }
}
