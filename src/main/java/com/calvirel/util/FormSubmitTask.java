/*
 * Builds an applicant submission and posts it as a multipart/form-data request over HTTPS on a
 * background thread, then passes the server's answer to a StatusListener on the UI thread.
 * doInBackground first turns the shared UserDetailsFields custom fields into one JSON object, then
 * opens the connection, checks certificate pins, and writes each form part through writeFormField
 * before the closing boundary. It then publishes 97 progress steps about 100 ms apart before it
 * reads the response code, so a call that gets that far waits at least about ten seconds.
 * onPostExecute turns DNS failures, timeouts, "null" and non-JSON results into "false" and passes
 * any other result string on unchanged.
 */
package com.calvirel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.X509TrustManagerExtensions;
import android.os.AsyncTask;

import com.calvirel.app.AppState;
import com.calvirel.app.ImageConstants;
import com.calvirel.model.Submission;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.helpers.DateUtils;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.data.model.UserDetailsField;
import com.calvirel.data.model.UserDetailsFields;
import com.calvirel.data.model.ResultCache;
import com.calvirel.ui.StatusListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormSubmitTask extends AsyncTask<String, Integer, String> {

    Context context;
    /**
     * Variable to assign bitmap.
     */
    private Bitmap bitmap = null;
    /**
     * Variable to assign request url.
     */
    private URL url;
    /**
     * Variable to end line.
     */
    private String lineEnd = "\r\n";
    /**
     * Variable to assign hyphen.
     */
    private String twoHyphens = "--";
    /**
     * Variable to assign line boundary.
     */
    private String boundary = "*****";
    /**
     * Interface used to pass the result to the UI
     */
    private StatusListener callback;
    /**
     * Source of the personal form parts; doInBackground reads it without a null check, so a null
     * here ends the request in the general catch with an "Exception: " result.
     */
    private Submission applicantInfo;

    /**
     * Constructor method to create instance
     */
    public FormSubmitTask(Context context, URL url, StatusListener callback, Submission applicantInfo) {

        // Only stores references; nothing is built or sent until execute runs doInBackground.
        this.url = url;
        this.context = context;
        this.callback = callback;
        this.applicantInfo = applicantInfo;

    }

    /**
     * Write parameter key values
     */
    private void writeFormField(DataOutputStream outputStream, final String key, final String value) {
        // Each part is a boundary line "--*****", a Content-Disposition header naming the key, a
        // blank line, the value bytes and a line end. A null value is written as an empty body.
        // Write errors are reported and swallowed, so later parts are still tried on the same
        // stream.
        try {
            final String TAG = "----->";
            String temp = TAG + value;

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            // writeBytes keeps only the low byte of each char, so the value is written as explicit
            // UTF-8 bytes to keep non-ASCII text intact; the ASCII headers can stay on writeBytes.
            byte[] valueBytes = (value != null ? value : "").getBytes(StandardCharsets.UTF_8);
            outputStream.write(valueBytes, 0, valueBytes.length);
            outputStream.writeBytes(lineEnd);

        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        // Filled before the connection opens and sent later as the single customfieldvalues part;
        // it stays "{}" when there are no custom fields or every one of them fails.
        JSONObject innerObjCustomFields = new JSONObject();

        try {
            // Each field has its own try, so one bad field is skipped and the loop goes on. The
            // request is still sent with the other fields.
            if (UserDetailsFields.INSTANCE.getCustomFields().size() != 0) {
                for (int i = 0; i < UserDetailsFields.INSTANCE.getCustomFields().size(); i++) {
                    try {
                    // For type "6", a nonzero format mode sends the checked item ids as a JSON
                    // array of integers, e.g. ids "3" and "7" become [3,7]; mode 0 instead parses
                    // the stored value string as a JSON array, and a null value leaves the key
                    // out.
                    if (UserDetailsFields.INSTANCE.getCustomFields().get(i).getDataFieldType().equals("6")) {
                        JSONArray jsonArrayCheckbox = new JSONArray();
                        UserDetailsFields userDetailsFields = UserDetailsFields.INSTANCE;
                        if (AppState.accessor.getFormatMode() != 0) {
                            for (int j = 0; j < userDetailsFields.getCustomFields().get(i).getDataFieldCheckedItemId().size(); j++) {
                                UserDetailsFields userDetailsFields2 = UserDetailsFields.INSTANCE;
                                // A non-numeric id throws NumberFormatException here and skips
                                // this custom field.
                                jsonArrayCheckbox.put(Integer.parseInt(userDetailsFields2.getCustomFields().get(i).getDataFieldCheckedItemId().get(j)));
                            }
                            UserDetailsFields userDetailsFields3 = UserDetailsFields.INSTANCE;
                            innerObjCustomFields.put(userDetailsFields3.getCustomFields().get(i).getDataFieldParameterName(), jsonArrayCheckbox);
                        } else {
                            if (userDetailsFields.getCustomFields().get(i).getValue() != null) {
                                innerObjCustomFields.put(userDetailsFields.getCustomFields().get(i).getDataFieldParameterName(), new JSONArray(userDetailsFields.getCustomFields().get(i).getValue()));
                            }
                        }
                    } else if (UserDetailsFields.INSTANCE.getCustomFields().get(i).getDataFieldType().equals("5") || UserDetailsFields.INSTANCE.getCustomFields().get(i).getDataFieldType().equals("7")) {
                        UserDetailsFields userDetailsFields = UserDetailsFields.INSTANCE;
                        if (userDetailsFields.getCustomFields().get(i).getSelectedID() != null) {
                            if (!userDetailsFields.getCustomFields().get(i).getSelectedID().equals("0")) {
                                UserDetailsFields userDetailsFields2 = UserDetailsFields.INSTANCE;
                                innerObjCustomFields.put(userDetailsFields2.getCustomFields().get(i).getDataFieldParameterName(), userDetailsFields2.getCustomFields().get(i).getSelectedID());
                            }
                        } else {
                            UserDetailsFields userDetailsFields2 = UserDetailsFields.INSTANCE;
                            innerObjCustomFields.put(userDetailsFields2.getCustomFields().get(i).getDataFieldParameterName(), "");
                        }
                    } else if (UserDetailsFields.INSTANCE.getCustomFields().get(i).getDataFieldType().equals("4")) {
                        UserDetailsFields userDetailsFields = UserDetailsFields.INSTANCE;
                        if (userDetailsFields.getCustomFields().get(i).getValue() != null) {
                            if (!userDetailsFields.getCustomFields().get(i).getValue().isEmpty()) {
                                if (AppState.accessor.getFormatMode() != 0) {
                                    Date dateStr = new SimpleDateFormat("dd MMM yyyy").parse(UserDetailsFields.INSTANCE.getCustomFields().get(i).getValue());
                                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String formattedDate = targetFormat.format(dateStr);

                                    UserDetailsFields userDetailsFields2 = UserDetailsFields.INSTANCE;
                                    innerObjCustomFields.put(userDetailsFields2.getCustomFields().get(i).getDataFieldParameterName(), formattedDate);
                                } else {
                                    UserDetailsFields userDetailsFields2 = UserDetailsFields.INSTANCE;
                                    innerObjCustomFields.put(userDetailsFields2.getCustomFields().get(i).getDataFieldParameterName(), userDetailsFields2.getCustomFields().get(i).getValue());
                                }
                            } else {
                                UserDetailsFields userDetailsFields2 = UserDetailsFields.INSTANCE;
                                innerObjCustomFields.put(userDetailsFields2.getCustomFields().get(i).getDataFieldParameterName(), "");
                            }
                        } else {
                            UserDetailsFields userDetailsFields2 = UserDetailsFields.INSTANCE;
                            innerObjCustomFields.put(userDetailsFields2.getCustomFields().get(i).getDataFieldParameterName(), "");
                        }
                    } else {
                        UserDetailsFields userDetailsFields = UserDetailsFields.INSTANCE;
                        innerObjCustomFields.put(userDetailsFields.getCustomFields().get(i).getDataFieldParameterName(), userDetailsFields.getCustomFields().get(i).getValue());
                    }
                    } catch (Exception ex) {
                        CrashReporter.recordException(ex);
                    }
                }
            }
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }

        try {
            // The cast requires an https URL; any other connection type throws ClassCastException,
            // which the general catch turns into an "Exception: " result.
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            // The same ImageConstants.timeout, in milliseconds, bounds both connecting and each
            // read.
            conn.setReadTimeout(ImageConstants.timeout);
            conn.setConnectTimeout(ImageConstants.timeout);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            // The boundary named here must match the one writeFormField and the closing line
            // write, or the server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.boundary);
            conn.setRequestProperty("Origin", ApiEndpoints.getMobileSubmissionUrl("release"));
            conn.connect();

            // Verify certificate pins before proceeding
            android.net.http.X509TrustManagerExtensions trustManagerExtensions = 
                TlsPinning.createTrustManagerExtensions();
            // Runs after connect() so the handshake has produced the server certificates, and
            // before getOutputStream so the check comes before any applicant data is written; the
            // pins come from AppState.
            TlsPinning.verifyPins(trustManagerExtensions, conn, 
                TlsPinning.getPinHashes(AppState.accessor.getCertificatePins()));

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

            // Write params
            AppState.AppStateAccessor appState = AppState.accessor;
            // Parts are written in a fixed order; each call adds one part, and a null getter
            // result becomes an empty value.
            writeFormField(outputStream, "client_key", appState.getClientKey());
            writeFormField(outputStream, "firstname", applicantInfo.getFirstName());
            writeFormField(outputStream, "lastname", applicantInfo.getLastName());
            writeFormField(outputStream, "email", applicantInfo.getEmail());
            writeFormField(outputStream, "phone", applicantInfo.getPhone());
            writeFormField(outputStream, "gender", applicantInfo.getGender());
            writeFormField(outputStream, "countryofbirth", applicantInfo.getCountryOfBirth());
            writeFormField(outputStream, "address1", applicantInfo.getAddress1());
            writeFormField(outputStream, "address2", applicantInfo.getAddress2());
            writeFormField(outputStream, "city", applicantInfo.getTown());
            writeFormField(outputStream, "county", applicantInfo.getCounty());
            writeFormField(outputStream, "countryName", applicantInfo.getCountryName());
            writeFormField(outputStream, "postalcode", applicantInfo.getPostalCode());
            writeFormField(outputStream, "appID", String.valueOf(appState.getAppId()));
            writeFormField(outputStream, "account_id", appState.getAccountId());
            writeFormField(outputStream, "regionID", String.valueOf(appState.getRegionId()));
            writeFormField(outputStream, "os_type", appState.getOsType());
            // This part is always present: it carries the applicant's state only when AppState
            // requires e-verification and a state exists, otherwise an empty string.
            if (appState.isEVerificationRequired() && applicantInfo.getState() != null) {
                writeFormField(outputStream, "e_verification_custom_field", applicantInfo.getState());
            } else {
                writeFormField(outputStream, "e_verification_custom_field", "");
            }
            
            // Status flags
            String isPassport = appState.isPassport() ? "1" : "0";
            String isIdCard = appState.isIdCard() ? "1" : "0";
            String isSelfie = appState.isSelfie() ? "1" : "0";
            String isProofOfAddress = appState.isProofOfAddress() ? "1" : "0";
            String isAdditionalDocuments = appState.isAdditionalDocuments() ? "1" : "0";
            // Flags are sent as "1" or "0"; is_passportvideo depends on face bytes in
            // ScanResultStore and is_paperlicense on ResultCache readiness, while the other five
            // come from AppState.
            String isPassportVideo = (ScanResultStore.INSTANCE.getFaceBytes() != null) ? "1" : "0";
            String isPaperLicense = ResultCache.INSTANCE.isResultReady() ? "1" : "0";
            
            writeFormField(outputStream, "is_passport", isPassport);
            writeFormField(outputStream, "is_idcard", isIdCard);
            writeFormField(outputStream, "is_selfie", isSelfie);
            writeFormField(outputStream, "is_paperlicense", isPaperLicense);
            writeFormField(outputStream, "is_passportvideo", isPassportVideo);
            writeFormField(outputStream, "is_proof_of_address", isProofOfAddress);
            writeFormField(outputStream, "is_additional_documents", isAdditionalDocuments);

            // The custom fields travel as one JSON text in a single form part, e.g.
            // {"field_a":"x","field_b":[3,7]}.
            writeFormField(outputStream, "customfieldvalues", innerObjCustomFields.toString());

            // Device info
            writeFormField(outputStream, "hardware_type", appState.getHardwareType());
            writeFormField(outputStream, "free_memory", appState.getFreeMemory());
            writeFormField(outputStream, "available_storage", appState.getAvailableStorage());
            writeFormField(outputStream, "uuid", appState.getUuid());
            writeFormField(outputStream, "session_value", appState.getSessionValue());
            writeFormField(outputStream, "device_type", appState.getHardwareType());
            writeFormField(outputStream, "device_os", appState.getOsType());
            writeFormField(outputStream, "release_version", appState.getReleaseVersion());
            writeFormField(outputStream, "isNorrilinCheckComplete", "true");
            writeFormField(outputStream, "submission_id", String.valueOf(appState.getSubmissionId()));
            
            // A null value sends an empty dob part rather than leaving it out.
            if (applicantInfo.getSubmittedAt() != null) {
                writeFormField(outputStream, "dob", DateUtils.formatDate(applicantInfo.getSubmittedAt()));
            } else {
                writeFormField(outputStream, "dob", "");
            }
            
            writeFormField(outputStream, "phone_prefixcode", appState.getPhonePrefixCode());

            // The firebase_token part is omitted when no token is stored; when tokens are
            // disabled, "0" is sent in place of the token.
            if (appState.getFirebaseToken() != null) {
                if (appState.isFirebaseTokenDisabled()) {
                    writeFormField(outputStream, "firebase_token", "0");
                } else {
                    writeFormField(outputStream, "firebase_token", appState.getFirebaseToken());
                }
            }

            // The closing boundary "--*****--" ends the multipart body; the stream is closed
            // before getResponseCode so the request is complete.
            outputStream.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens + lineEnd);
            outputStream.flush();
            outputStream.close();

            // Simulated progress animation
            
            for (int i = 0; i < 97; i++) {
                // Sleeps 100 ms per step and publishes 0 through 96, so the response is read only
                // after about 9.7 s; the values track time, not upload progress.
                Thread.sleep(100);
                publishProgress(i);
            }

            // Response handling
            int responseCode = conn.getResponseCode();
            // 200 returns the body, 503 stores the message and server_up_time headers in AppState
            // and returns "503", and any other code returns "false : " plus the code, e.g. "false
            // : 404".
            switch (responseCode) {
                case HttpsURLConnection.HTTP_OK:
                    BufferedReader serverResponseReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer result1 = new StringBuffer();
                    // Only the first line of the body is read, so a response is expected to fit on
                    // one line; an empty body returns "".
                    String line = serverResponseReader.readLine();
                    if (line != null) {
                        result1.append(line);
                    }

                    serverResponseReader.close();
                    return result1.toString();

                case HttpsURLConnection.HTTP_UNAVAILABLE:
                    // A header's value list prints like "[value]"; removing the square brackets
                    // leaves the bare text, with several values still joined by ", ".
                    String message = ((List) conn.getHeaderFields().get("message")).toString().replaceAll("[\\[\\]]", "");
                    String server_up_time = ((List) conn.getHeaderFields().get("server_up_time")).toString().replaceAll("[\\[\\]]", "");
                    AppState.AppStateAccessor stateServerError = AppState.accessor;
                    stateServerError.setLastResponseCode(responseCode);
                    stateServerError.setLastMessage(message);
                    stateServerError.setLastServerUpTime(server_up_time);
                    return String.valueOf(responseCode);
                default:
                    return "false : " + responseCode;
            }
        } catch (InterruptedException e) {
            CrashReporter.recordException(e);
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for code further up the thread.
            Thread.currentThread().interrupt();
            return "Exception: " + e.getMessage();
        } catch (Exception e) {
            CrashReporter.recordException(e);
            return "Exception: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Failures arrive as "Exception: " plus the exception message, so the checks match message
        // endings such as an unresolved host or a "timeout" text.
        boolean dnsFound = result.endsWith("No address associated with hostname");
        boolean onTimeout = result.endsWith("Exception: timeout");
        boolean invalidResult = result.equalsIgnoreCase("null");
        // Any of these cases, and anything AppUtils.isValidJson rejects, reaches the listener as
        // "false"; the second argument is false on both paths.
        if (dnsFound || onTimeout || invalidResult || !AppUtils.isValidJson(result)) {
            if (callback != null) {
                callback.onResult("false", false);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(result, false);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progressValue = values[0];
        // Progress is forwarded only when isLicenseYearShown is set; the sleeps in doInBackground
        // happen either way.
        if (AppState.accessor.isLicenseYearShown()) {
            if (callback != null) {
                callback.onProgress(progressValue);
            }
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
