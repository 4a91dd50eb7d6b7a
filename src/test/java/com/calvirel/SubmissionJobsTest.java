package com.calvirel;

import android.app.Application;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.util.AppUtils;
import com.calvirel.data.model.UserDetailsField;
import com.calvirel.data.model.UserDetailsFields;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.fragment.SuccessFragment;
import com.calvirel.ui.fragment.UploadProgressFragment;
import com.calvirel.ui.fragment.datepicker.ComponentPickerFragment;
import com.calvirel.ui.fragment.datepicker.DatePickerDialogFragment;
import com.calvirel.ui.fragment.datepicker.UserDetailFragment;
import com.calvirel.app.AppState;
import com.calvirel.model.Submission;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInReviewManagerFactory;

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

    // J31: a guaranteed delivery the server refuses is sent again, with its own action, in silent
    // mode only, until the session is valid again.
    @Test
    public void refusedGuaranteedDeliveryIsResentOnlyInSilentMode() throws Exception {
        openSession();
        String session = AppState.accessor.getSessionValue();
        AppState.accessor.setSessionValue("stale-session");
        UploadService.sendGuaranteedDelivery(app, "j31_not_silent", false);
        AppDriver.settle(2000);
        assertEquals(1, received("trackApplicationProcess", "action_taken", "j31_not_silent").size());
        UploadService.sendGuaranteedDelivery(app, "j31_silent", true);
        AppDriver.settle(2000);
        assertTrue(received("trackApplicationProcess", "action_taken", "j31_silent").size() > 1);
        assertEquals(0, resends());
        AppState.accessor.setSessionValue(session);
        AppDriver.settle(1000);
        List<Map<String, String>> silent = received("trackApplicationProcess", "action_taken", "j31_silent");
        AppDriver.settle(1000);
        assertEquals(silent.size(), received("trackApplicationProcess", "action_taken", "j31_silent").size());
        assertEquals(session, silent.get(silent.size() - 1).get("session_value"));
    }

    /** The deliveries sent with no action. */
    private int resends() {
        int n = 0;
        for (Map<String, String> f : driver.backend.received("trackApplicationProcess")) {
            String action = f.get("action_taken");
            n += action == null || action.isEmpty() || action.equals("null") ? 1 : 0;
        }
        return n;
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

    /** The app opened with the CK-1002 invitation, its start alert (no Play services here) closed. */
    private HomeActivity openHome() {
        // the invitation a fresh process holds: none yet (a former test's lives on in AppState)
        AppState.accessor.setUuid("");
        AppState.accessor.setClientKey("");
        AppState.accessor.setSessionValue("");
        AppState.accessor.setSubmissionId(0L);
        com.calvirel.util.AlertDialogHelper.setDialog(null);
        UserDetailsFields.INSTANCE.clearAll();
        HomeActivity home = driver.openHome("calvirel://open?clientkey=CK-1002");
        assertNotNull(home);
        com.calvirel.util.AlertDialogHelper.dismissAlert(home);
        return home;
    }

    /** What a passing document check leaves on the server: the document's read-out. */
    private void checkDocument() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        String boundary = "j27boundary";
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        // the app's open submission, as its own check sends it
        String[] fields = {"uuid", AppState.accessor.getUuid(), "session_value", AppState.accessor.getSessionValue(),
                "submission_id", String.valueOf(AppState.accessor.getSubmissionId()), "card_type", "0"};
        for (int i = 0; i < fields.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                    + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"front\"; filename=\"front.png\"\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(png.toByteArray());
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpsURLConnection c = (HttpsURLConnection) new URL(driver.backend.baseUrl() + "3.0.0/api/uploadNorrilinDocument").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toByteArray());
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        }
    }

    // J27, J28: the user-details form is prefilled from the server's read-out, its pickers fill
    // their fields, each field is checked by its rule, and the confirmed form reaches the server
    // while the upload screen shows its progress; the success screen and the review request follow.
    @Test
    @Config(shadows = StandInReviewManagerFactory.class)
    public void userDetailsArePrefilledValidatedAndSubmitted() throws Exception {
        HomeActivity home = openHome();
        checkDocument();
        home.showUserDetails();
        AppDriver.settle(3000);
        UserDetailFragment form = (UserDetailFragment) AppDriver.shownFragment(home, R.id.activity_home_fl_container);
        List<UserDetailsField> personal = UserDetailsFields.INSTANCE.personalFieldsList();
        UserDetailsField email = UserDetailsFields.INSTANCE.getContactFields().get(0);
        UserDetailsField phone = UserDetailsFields.INSTANCE.getContactFields().get(1);
        UserDetailsField line1 = UserDetailsFields.INSTANCE.getAddressFields().get(0);
        UserDetailsField town = UserDetailsFields.INSTANCE.getAddressFields().get(2);
        UserDetailsField postcode = UserDetailsFields.INSTANCE.getAddressFields().get(5);
        androidx.viewpager.widget.ViewPager pager = form.requireView().findViewById(R.id.viewPager);
        // prefilled: the names from the document's read-out, the e-mail from the invitation
        assertEquals("Sam", personal.get(2).getValue());
        assertEquals("Byrne", personal.get(3).getValue());
        assertEquals("sam@example.org", email.getValue());
        assertTrue(AppDriver.texts(home).contains("Sam"));

        // the required birth date is empty: Next shows its error and stays on the page
        View next = form.requireView().findViewById(R.id.btn_next);
        next.performClick();
        AppDriver.settle(300);
        assertTrue(personal.get(1).isError());
        assertEquals(0, pager.getCurrentItem());

        // the pickers: a birth date, a gender and a country of birth
        fieldView(form, "Date of birth").performClick();
        AppDriver.settle(500);
        DatePickerDialogFragment datePicker = shown(home, DatePickerDialogFragment.class);
        ((DatePicker) datePicker.requireView().findViewById(R.id.datePicker)).updateDate(1990, 4, 17);
        datePicker.requireView().findViewById(R.id.btn_continue).performClick();
        AppDriver.settle(300);
        assertEquals("17 May 1990", personal.get(1).getValue());
        fieldView(form, "Gender").performClick();
        AppDriver.settle(500);
        ComponentPickerFragment picker = shown(home, ComponentPickerFragment.class);
        pick(picker, 1);
        assertEquals("Female", personal.get(0).getValue());
        fieldView(form, "Country of birth").performClick();
        AppDriver.settle(500);
        pick(shown(home, ComponentPickerFragment.class), 0);
        assertEquals("Afghanistan", personal.get(4).getValue());

        next.performClick();
        AppDriver.settle(500);
        assertEquals(1, pager.getCurrentItem());
        // the address: line one is required
        next.performClick();
        AppDriver.settle(300);
        assertTrue(line1.isError());
        line1.setValue("1 Main Street");
        town.setValue("Cork");
        postcode.setValue("T12 AB34");
        next.performClick();
        AppDriver.settle(500);
        assertEquals(2, pager.getCurrentItem());

        // the contact: an e-mail without "@" and a phone with letters are refused
        email.setValue("sam.example.org");
        phone.setValue("86123abc");
        next.performClick();
        AppDriver.settle(300);
        assertTrue(email.isError());
        assertTrue(phone.isError());
        email.setValue("sam@example.org");
        phone.setValue("861234567");
        // the start alert (no Play services here) may have come up again meanwhile
        com.calvirel.util.AlertDialogHelper.dismissAlert(home);
        next.performClick();
        AppDriver.settle(500);
        assertFalse(email.isError() || phone.isError());

        // the valid form, confirmed: the upload screen sends it, its retry hidden meanwhile
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        AppDriver.settle(1000);
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof UploadProgressFragment);
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).stream().anyMatch(t -> t.contains("Example Company")));
        assertEquals(View.GONE, home.findViewById(R.id.bt_retry).getVisibility());
        AppDriver.settle(12000);
        List<Map<String, String>> sent = driver.backend.received("upload");
        assertEquals(1, sent.size());
        Map<String, String> sentForm = sent.get(0);
        assertSamsForm(sentForm);
        assertEquals("Female", sentForm.get("gender"));
        assertEquals("Afghanistan", sentForm.get("countryofbirth"));
        assertEquals("861234567", sentForm.get("phone"));
        assertEquals("+353", sentForm.get("phone_prefixcode"));
        assertEquals("ACC-2", sentForm.get("account_id"));
        assertEquals("android", sentForm.get("os_type"));
        assertEquals("3.0.0", sentForm.get("release_version"));
        assertEquals("android", sentForm.get("device_os"));
        assertFalse(sentForm.get("device_type").isEmpty());
        assertTrue(AppState.accessor.isUploadComplete());
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof SuccessFragment);
        assertFalse(received("trackApplicationProcess", "action_taken", "rating-function-called").isEmpty());
    }

    // J27: a picker open while the screen is built again (a rotation) does not take the app down.
    @Test
    public void openPickersOutliveARotation() throws Exception {
        HomeActivity home = openHome();
        checkDocument();
        home.showUserDetails();
        AppDriver.settle(3000);
        fieldView((UserDetailFragment) AppDriver.shownFragment(home, R.id.activity_home_fl_container), "Date of birth").performClick();
        AppDriver.settle(500);
        shown(home, DatePickerDialogFragment.class);
        AppDriver.followed.recreate();
        AppDriver.settle(500);
        home = (HomeActivity) AppDriver.followed.get();
        assertFalse(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DatePickerDialogFragment));
        fieldView((UserDetailFragment) AppDriver.shownFragment(home, R.id.activity_home_fl_container), "Gender").performClick();
        AppDriver.settle(500);
        shown(home, ComponentPickerFragment.class);
        AppDriver.followed.recreate();
        AppDriver.settle(500);
        assertFalse(AppDriver.followed.get().isFinishing());
    }

    /** Picks a picker's row, as a tap on it does. */
    private static void pick(ComponentPickerFragment picker, int row) {
        RecyclerView list = picker.requireView().findViewById(R.id.rv_picker);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cv_picker_item).performClick();
        AppDriver.settle(300);
    }

    // J27: the custom fields' own rules: a minimum length, an e-mail and a date.
    @Test
    public void customFieldsAreCheckedByTheirRules() throws Exception {
        HomeActivity home = openHome();
        home.showUserDetails();
        AppDriver.settle(2000);
        UserDetailFragment form = (UserDetailFragment) AppDriver.shownFragment(home, R.id.activity_home_fl_container);
        List<UserDetailsField> custom = UserDetailsFields.INSTANCE.customFieldsList();
        custom.clear();
        custom.add(UserDetailsFields.INSTANCE.createField("Membership", "", "1", true, "1"));
        custom.get(0).setDataFieldMinLength("6");
        custom.add(UserDetailsFields.INSTANCE.createField("Work e-mail", "", "3", true, "1"));
        custom.add(UserDetailsFields.INSTANCE.createField("Start date", "", "4", true, "1"));
        custom.get(0).setValue("A12");
        custom.get(1).setValue("ann.example.org");
        custom.get(2).setValue("31 Feb 2020");
        assertFalse(form.validateCustomFields());
        assertTrue(custom.get(0).isError() && custom.get(1).isError() && custom.get(2).isError());
        custom.get(0).setValue("A12345");
        custom.get(1).setValue("ann@example.org");
        custom.get(2).setValue("03 Feb 2020");
        assertTrue(form.validateCustomFields());
    }

    /** The user details with these names and the Cork address, as a user fills them in; confirmed, they go to the upload screen. */
    static UserDetailFragment fillForm(HomeActivity home, String firstName, String lastName) {
        home.showUserDetails();
        AppDriver.settle(2000);
        UserDetailsFields.INSTANCE.getPersonalFields().get(2).setValue(firstName);
        UserDetailsFields.INSTANCE.getPersonalFields().get(3).setValue(lastName);
        UserDetailsFields.INSTANCE.getContactFields().get(0).setValue("sam@example.org");
        UserDetailsFields.INSTANCE.getAddressFields().get(2).setValue("Cork");
        UserDetailsFields.INSTANCE.getAddressFields().get(5).setValue("T12 AB34");
        return (UserDetailFragment) AppDriver.shownFragment(home, R.id.activity_home_fl_container);
    }

    /** Sam Byrne's form with the Cork address, as the server received it. */
    private static void assertSamsForm(Map<String, String> form) {
        assertEquals("Sam", form.get("firstname"));
        assertEquals("Byrne", form.get("lastname"));
        assertEquals("sam@example.org", form.get("email"));
        assertEquals("Cork", form.get("city"));
        assertEquals("T12 AB34", form.get("postalcode"));
    }

    // J28: a refused form shows the retry; the status check finds the submission incomplete, and
    // the next retry submits afresh: the flow starts again.
    @Test
    public void refusedUploadRetriesThroughTheStatusCheck() throws Exception {
        HomeActivity home = openHome();
        fillForm(home, "", "").onSubmissionConfirmed();
        AppDriver.settle(12000);
        assertEquals(1, driver.backend.received("upload").size());
        assertFalse(AppState.accessor.isUploadComplete());
        View retry = AppDriver.shownFragment(home, R.id.activity_home_fl_container).requireView().findViewById(R.id.bt_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        AppDriver.settle(2000);
        List<Map<String, String>> status = driver.backend.received("getSubmissionStatus");
        assertEquals(1, status.size());
        assertEquals(String.valueOf(AppState.accessor.getSubmissionId()), status.get(0).get("submission_id"));
        retry.performClick();
        AppDriver.settle(2000);
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof com.calvirel.ui.fragment.StartFragment);
    }

    // J28: in the single-upload mode, the accepted upload of the last pending document sends the
    // stored form itself (FormSubmitter).
    @Test
    public void lastDocumentUploadSendsTheFormInSingleUploadMode() throws Exception {
        openHome();
        // the form the user details stored
        AppState.accessor.setSubmission(Submission.newBuilder().setFirstName("Sam").setLastName("Byrne")
                .setEmail("sam@example.org").setTown("Cork").setPostalCode("T12 AB34").build());
        // no code of the app sets these modes
        AppState.accessor.setSubmitFlow(true);
        AppState.accessor.setSingleUpload(true);
        // a paper licence was captured
        com.calvirel.data.model.ResultCache.instance.setResultBytes(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        HomeActivity.startNonTechnicalUpload("paperlicence");
        AppDriver.settle(12000);
        assertEquals(1, received("captured-submission-documents", "document_type", "paperlicence").size());
        List<Map<String, String>> sent = driver.backend.received("upload");
        assertEquals(1, sent.size());
        assertSamsForm(sent.get(0));
        assertEquals("1", sent.get(0).get("is_paperlicense"));
    }

    // J28: a 503 reply (the server down for maintenance) to the upload: the app keeps the reply's
    // status and message, and the upload screen shows its connection alert and the retry.
    @Test
    public void maintenanceReplyStopsTheUploadWithItsAlert() throws Exception {
        HomeActivity home = openHome();
        UserDetailFragment form = fillForm(home, "Sam", "Byrne");
        driver.backend.setMaintenance("Down for maintenance", "14:00 UTC");
        form.onSubmissionConfirmed();
        AppDriver.settle(12000);
        assertEquals(1, driver.backend.received("upload").size());
        assertEquals(503, AppState.accessor.getHttpStatusCode());
        assertEquals("Down for maintenance", AppState.accessor.getLastMessage());
        assertEquals("14:00 UTC", AppState.accessor.getLastServerUpTime());
        assertFalse(AppState.accessor.isUploadComplete());
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains(AppUtils.getLocalizedString("idpal_please_check_your_network_settings")));
        View retry = AppDriver.shownFragment(home, R.id.activity_home_fl_container).requireView().findViewById(R.id.bt_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    // J29: the success screen shows the result; start over resets the flow's counters and returns
    // to the Start screen.
    @Test
    public void startOverReturnsToTheStartScreen() throws Exception {
        HomeActivity home = openHome();
        home.showSuccess();
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(home).contains("Thanks for using the app"));
        assertTrue(AppState.accessor.getOnSuccessScreen());
        AppState.accessor.setCurrentStep(4);
        AppState.accessor.setAttemptCount(2);
        AppState.accessor.setAccountType(1);
        home.findViewById(R.id.fragment_success_bt_start_over).performClick();
        AppDriver.settle(1500);
        assertTrue(AppDriver.shownFragment(home, R.id.activity_home_fl_container) instanceof com.calvirel.ui.fragment.StartFragment);
        assertFalse(AppState.accessor.getOnSuccessScreen());
        assertEquals(0, AppState.accessor.getCurrentStep());
        assertEquals(0, AppState.accessor.getAttemptCount());
        assertEquals(0, AppState.accessor.getAccountType());
        assertFalse(received("trackApplicationProcess", "action_taken", "start_over_clicked").isEmpty());
    }

    /** The input of the form's field with this label, on any of the pager's pages. */
    private static View fieldView(UserDetailFragment form, String label) {
        List<View> inputs = new ArrayList<>();
        collectById(form.requireView(), R.id.et_custom_view, inputs);
        for (View input : inputs) {
            for (View p = (View) input.getParent(); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                TextView name = p.findViewById(R.id.tv_text_label);
                if (name != null) {
                    if (label.contentEquals(name.getText())) {
                        return input;
                    }
                    break;
                }
            }
        }
        throw new AssertionError("no field " + label);
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
