/*
 * Sends the final identity submission as one multipart/form-data POST over HTTPS to a caller-given
 * URL. The body carries the form's personal fields, device details, document flags and a JSON
 * object of custom fields, with most values taken from the shared AppState. submit stores its
 * arguments in fields and starts an AsyncTask. doInBackground reads those fields on a worker
 * thread, writes the body with writeFormField and returns a status string. onPostExecute then
 * turns that string into PASS or FAIL reports through ScanSession.uploadDocument on the main
 * thread, clearing the capture stores on success.
 */
package com.calvirel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.X509TrustManagerExtensions;
import android.os.AsyncTask;

import com.calvirel.ScanSession;
import com.calvirel.app.AppState;
import com.calvirel.app.ImageConstants;
import com.calvirel.model.Submission;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.helpers.DateUtils;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.data.model.ResultCache;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormSubmitter {

    /**
     * Set by submit and read by the inner task, so submit must run before the task starts.
     */
    private String url;

    private Submission formData;
    Context context;
    private Bitmap photo = null;

    /**
     * Multipart framing: each part opens with "--*****" and CRLF, and the body ends with
     * "--*****--". The same boundary goes in the Content-Type header.
     */
    private String lineEnd = "\r\n";
    private String twoHyphens = "--";
    private String boundary = "*****";
    private URL endpoint ;

    /**
     * Writes one part: the delimiter, a Content-Disposition header naming the field, a blank line,
     * the UTF-8 value and a closing CRLF. Header text goes through writeBytes, which keeps only
     * the low byte of each char, so field names must be ASCII. Any exception is recorded and
     * swallowed, and later fields are still attempted.
     */
    private void writeFormField(DataOutputStream outputStream, String fieldName, String fieldValue) {

        try {

            String logStr = "----->" + fieldValue;

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.write(fieldValue.getBytes(StandardCharsets.UTF_8), 0, fieldValue.getBytes(StandardCharsets.UTF_8).length);
            outputStream.writeBytes(lineEnd);

        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
    }

    /**
     * Returns at once; the request runs on the AsyncTask and its result is handled in
     * onPostExecute.
     */
    public void submit(Activity activity, Context applicationContext, String urlString,
                       Submission formDataInput) {
        this.url = urlString;
        this.context = applicationContext;
        this.formData = formDataInput;
        UploadTask uploadTask = new UploadTask();
        uploadTask.execute();
    }

    /**
     * A non-static inner class, so it reads url and formData from the enclosing FormSubmitter.
     */
    public class UploadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            JSONArray fieldlistcall;
            JSONObject customfields = new JSONObject();
            try {
                // Builds customfields keyed by each field's parameter name, with one rule per data
                // field type. A single try covers the whole loop, so an exception such as an
                // unparseable date stops later fields being added. The request below is still sent
                // with whatever was gathered.
                if (AppState.Companion.getCustomFields().size() != 0) {
                    for (int h = 0; h < AppState.Companion.getCustomFields().size(); h++) {
                        // Type "6" values are parsed as a JSON array and added only when
                        // getDateFormat() is 0 and the value is non-null; otherwise the key is
                        // left out.
                        if (AppState.Companion.getCustomFields().get(h).getDataFieldType().equals("6")) {
                            fieldlistcall = new JSONArray();
                            if (AppState.Companion.getDateFormat() == 0) {
                                if (AppState.Companion.getCustomFields().get(h).getValue() != null) {
                                    fieldlistcall = new JSONArray(AppState.Companion.getCustomFields().get(h).getValue());
                                    customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), fieldlistcall);
                                }
                            }
                        } else if (AppState.Companion.getCustomFields().get(h).getDataFieldType().equals("5") || AppState.Companion.getCustomFields().get(h).getDataFieldType().equals("7")) {
                            // For types "5" and "7" the selected ID is sent: a null ID sends "",
                            // the ID "0" leaves the key out, and any other ID is sent as text.
                            if (AppState.Companion.getCustomFields().get(h).getSelectedID() != null) {
                                if (!AppState.Companion.getCustomFields().get(h).getSelectedID().equals("0")) {
                                    customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), AppState.Companion.getCustomFields().get(h).getSelectedID());
                                }
                            } else {
                                customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), "");
                            }
                        } else {
                            // Type "4" is a date. A null or empty value sends "". With a non-zero
                            // getDateFormat(), the "dd MMM yyyy" text is reparsed and sent as
                            // "yyyy-MM-dd"; otherwise the raw value is sent.
                            if (AppState.Companion.getCustomFields().get(h).getDataFieldType().equals("4")) {
                                String date = null;
                                if (AppState.Companion.getCustomFields().get(h).getValue() != null) {


                                    if (!AppState.Companion.getCustomFields().get(h).getValue().isEmpty()) {
                                        if (AppState.Companion.getDateFormat()!= 0) {
                                            // SimpleDateFormat reads month names in the default
                                            // locale, so the stored value must use that locale's
                                            // names or ParseException ends the loop.
                                            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd MMM yyyy");
                                            java.util.Date converteddate = null;
                                            converteddate = sdf.parse(AppState.Companion.getCustomFields().get(h).getValue());
                                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                                            date = sdf2.format(converteddate);
                                            customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), date);

                                        } else {

                                            customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), AppState.Companion.getCustomFields().get(h).getValue());
                                        }

                                    }

                                    else {
                                        customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), "");
                                    }

                                }
                                else {
                                    customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), "");
                                }

                            } else {
                                // Any other type sends the raw value. org.json's put with a null
                                // value removes the key, so a null value leaves the field out.
                                customfields.put(AppState.Companion.getCustomFields().get(h).getDataFieldParameterName(), AppState.Companion.getCustomFields().get(h).getValue());
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                CrashReporter.recordException(e);
            }
            System.out.println("eeee"+customfields);
            try {
                DataOutputStream outputStream;

                // The same timeout from ImageConstants bounds both connecting and each read.
                int timeout = ImageConstants.timeout;

                endpoint = new URL(url);

                HttpsURLConnection conn = (HttpsURLConnection) endpoint.openConnection();
                conn.setReadTimeout(timeout);
                conn.setConnectTimeout(timeout);
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                // Origin always comes from the release submission URL, whatever host url points
                // at.
                conn.setRequestProperty("Origin", ApiEndpoints.getMobileSubmissionUrl("release"));

                // The explicit connect performs the TLS handshake, so the server certificates
                // exist for the pin check before any form data is written.
                conn.connect();

// Check the server certificate against the pinned hashes for the host
X509TrustManagerExtensions trustManagerExtensions = TlsPinning.createTrustManagerExtensions();
// If this throws, the general catch below returns an "Exception: ..." string and no body is sent.
TlsPinning.verifyPins(trustManagerExtensions, conn, TlsPinning.getPinHashes(AppState.Companion.getHostName()));
                outputStream = new DataOutputStream(conn.getOutputStream());

                writeFormField(outputStream, "client_key", AppState.Companion.getClientKey());
                writeFormField(outputStream, "firstname", formData.getFirstName());
                writeFormField(outputStream, "lastname", formData.getLastName());
                writeFormField(outputStream, "email", formData.getEmail());
                writeFormField(outputStream, "phone", formData.getPhone());
                writeFormField(outputStream, "gender", formData.getGender());
                writeFormField(outputStream, "countryofbirth", formData.getCountryOfBirth());
                writeFormField(outputStream, "address1", formData.getAddress1());
                writeFormField(outputStream, "address2", formData.getAddress2());
                writeFormField(outputStream, "city", formData.getTown());
                writeFormField(outputStream, "county", formData.getCounty());
                writeFormField(outputStream, "countryName", formData.getCountryName());
                writeFormField(outputStream, "postalcode", formData.getPostalCode());
                writeFormField(outputStream, "appID", String.valueOf(AppState.Companion.getAppId()));
                writeFormField(outputStream, "account_id", AppState.Companion.getAccountId());
                writeFormField(outputStream, "regionID", String.valueOf(AppState.Companion.getRegionId()));
                writeFormField(outputStream, "os_type", AppState.Companion.getOsType());
                // Carries the custom-field JSON built above as a single string part.
                writeFormField(outputStream, "customfieldvalues", customfields.toString());
                writeFormField(outputStream, "hardware_type", AppState.Companion.getHardwareType());
                writeFormField(outputStream, "free_memory", AppState.Companion.getFreeMemory());
                writeFormField(outputStream, "available_storage", AppState.Companion.getAvailableStorage());
                writeFormField(outputStream, "uuid", AppState.Companion.getUuid());
                writeFormField(outputStream, "session_value", AppState.Companion.getSessionValue());
                // device_type and device_os repeat the hardware_type and os_type values under
                // second names.
                writeFormField(outputStream, "device_type", AppState.Companion.getHardwareType());
                writeFormField(outputStream, "device_os", AppState.Companion.getOsType());
                writeFormField(outputStream, "release_version", AppState.Companion.getReleaseVersion());
                writeFormField(outputStream, "isNorrilinCheckComplete", "true");
                writeFormField(outputStream, "submission_id", String.valueOf(AppState.Companion.getSubmissionId()));
                // The dob part is filled from getSubmittedAt(), formatted by the imported
                // com.calvirel.helpers.DateUtils, and is sent empty when that value is null.
                if (formData.getSubmittedAt() != null) {
                    writeFormField(outputStream, "dob", DateUtils.formatDate(formData.getSubmittedAt()));
                } else {
                    writeFormField(outputStream, "dob", "");
                }

                // The state is sent only when e-verification is on; otherwise the part is still
                // sent, but empty.
                if(AppState.Companion.isEVerificationEnabled() && formData.getState()!=null)
                {
                    writeFormField(outputStream, "e_verification_custom_field", formData.getState());
                }
                else {
                    writeFormField(outputStream, "e_verification_custom_field", "");
                }

                // Document flags are sent as "1" or "0". The first five come from AppState
                // switches, while passport video and paper license depend on whether
                // ScanResultStore holds face bytes and ResultCache holds result bytes.
                String isPass = AppState.Companion.isPassport() ? "1" : "0";
                String isId = AppState.Companion.isIdCard() ? "1" : "0";
                String isSelfie = AppState.Companion.isSelfie() ? "1" : "0";
                String isProofOfAddress = AppState.Companion.isProofOfAddress() ? "1" : "0";
                String isAdditionalDocuments = AppState.Companion.isAdditionalDocuments() ? "1" : "0";
                String isPassportVideo = ScanResultStore.INSTANCE.getFaceBytes() != null ? "1" : "0";
                String isPaperLicense = ResultCache.instance.getResultBytes() != null ? "1" : "0";
                writeFormField(outputStream, "is_passport", isPass);
                writeFormField(outputStream, "is_idcard", isId);
                writeFormField(outputStream, "is_selfie", isSelfie);
                writeFormField(outputStream, "is_paperlicense", isPaperLicense);
                writeFormField(outputStream, "is_passportvideo", isPassportVideo);
                writeFormField(outputStream, "is_proof_of_address", isProofOfAddress);
                writeFormField(outputStream, "is_additional_documents", isAdditionalDocuments);
                writeFormField(outputStream, "phone_prefixcode", AppState.Companion.getPhonePrefixCode());

                // firebase_token is omitted when no token exists, and in offline mode "0" is sent
                // instead of the token.
                if(AppState.Companion.getFirebaseToken() != null){
                    if(AppState.Companion.isOffline()){
                        writeFormField(outputStream, "firebase_token", "0");
                    } else {
                        writeFormField(outputStream, "firebase_token", AppState.Companion.getFirebaseToken());
                    }
                }

                // The closing delimiter with its trailing "--" must follow the last part; anything
                // written after it is not read as a field.
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                outputStream.flush();
                outputStream.close();

                // Waits 97 steps of 100 ms, about 9.7 seconds, publishing 0 to 96 before asking
                // for the response code; onProgressUpdate here only calls super. An interrupt ends
                // the wait through the InterruptedException catch.
                for (int i = 0; i < 97; i++) {
                    Thread.sleep(100);
                    publishProgress(i);
                }

                int responseCode = conn.getResponseCode();

                if (responseCode == 200) {
                    // Only the first line of the body is read, so the JSON reply must fit on one
                    // line to reach onPostExecute whole.
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String output;
                    StringBuffer response = new StringBuffer();

                    output = buffer.readLine();

                    if (output != null) {
                        response.append(output);
                    }
                    buffer.close();
                    output = response.toString();

                    return response.toString();
                } else if (responseCode == 503) {
                    // A 503 carries its details in the "message" and "server_up_time" headers.
                    // Each list's toString gives "[text]", and the regex strips the brackets to
                    // leave "text". Both values go into AppState, and the result is "503".
                    Map<String, List<String>> map = conn.getHeaderFields();
                    String message = ((List) (map.get("message"))).toString().replaceAll("[\\[\\]]", "");
                    String server_upTime = ((List) (map.get("server_up_time"))).toString().replaceAll("[\\[\\]]", "");
                    AppState.Companion.setServerStatusCode(responseCode);
                    AppState.Companion.setServerMessage(message);
                    AppState.Companion.setServerUpTime(server_upTime);
                    return String.valueOf(responseCode);

                } else {
                    // Any other code becomes a string such as "false : 404", which onPostExecute
                    // treats as a failure.
                    return "false : " + responseCode;
                }

            } catch (final InterruptedException e) {
                // Restores the interrupt flag that the catch cleared before reporting.
                Thread.currentThread().interrupt();
                CrashReporter.recordException(e);
                return "Exception: " + e.getMessage();
            } catch (final Exception e) {
                CrashReporter.recordException(e);
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // A timeout arrives as the result "Exception: timeout", from a caught exception whose
            // message was "timeout".
            boolean isNetworkIssue=result.endsWith("Exception: timeout");

           // Results starting with "false" and timeouts are reported as FAIL with the localized
           // no-internet text, but only in offline mode; otherwise nothing is reported.
           if(result.startsWith("false") || (isNetworkIssue)){
                 if(AppState.Companion.isOffline()){
                     ScanSession.getInstance().uploadDocument("final_submission","FAIL", AppUtils.getLocalizedString("idpal_not_internet"),(int)AppState.Companion.getSubmissionId(),null,null,true);
                 }
                }else {
                JSONObject Obj = null;
                try {
                    // A result that is not a JSON object, such as "503" or another "Exception:
                    // ..." string, throws JSONException here and is only recorded, with no
                    // uploadDocument call.
                    Obj = new JSONObject(result);

                    // A missing "success" key also throws JSONException. On success the four
                    // stores are reset before the PASS report, so the next capture starts empty.
                    if (Obj.getBoolean("success")) {
                        ScanResultStore.INSTANCE.reset();
                        ImageStore.INSTANCE.reset();
                        ResultCache.instance.clear();
                        CapturedDataStore.INSTANCE.reset();
                        if (Obj.has("submission_id") && Obj.get("submission_id") != null) {
                            // submission_id arrives as text, is parsed to a long and passed on as
                            // an int; intValue wraps any value outside int range.
                            Long submission_id = Long.parseLong(Obj.getString("submission_id"));
                            ScanSession.getInstance().uploadDocument("final_submission", "PASS", AppUtils.getLocalizedString("idpal_upload_completed"),submission_id.intValue(),null,null,true);
                        }
                    } else {

                        // "error" and "appLinkValidationError" are checked independently, so a
                        // reply with both gives two FAIL reports, each tagged with the submission
                        // id held in AppState.
                        if(Obj.has("error") && Obj.get("error") != null){
                            String error = Obj.getString("error");
                            ScanSession.getInstance().uploadDocument("final_submission","FAIL", error,(int)AppState.Companion.getSubmissionId(),null,null,true);

                        }

                        if(Obj.has("appLinkValidationError")){
                            String error = Obj.getString("appLinkValidationError");
                            ScanSession.getInstance().uploadDocument("final_submission","FAIL", error,(int)AppState.Companion.getSubmissionId(),null,null,true);
                        }
                    }
                } catch (JSONException e) {
                    CrashReporter.recordException(e);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
