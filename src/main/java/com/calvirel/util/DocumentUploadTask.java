/*
 * Uploads one document of a named type to AppState's captured-documents URL and tracks it in
 * AppState's list of pending document types. The constructor queues the type and passes the list
 * to the CacheRepository. onPreExecute loads the file bytes for that type, and doInBackground
 * sends them with session metadata as a multipart POST. When a successful reply names a type,
 * onPostExecute removes it from the list and, once the list is empty in the submit flow, starts
 * the final form submission. Failures go to TimeoutListener.onTimeout or, for a document
 * processing error, to HomeActivity.
 */
package com.calvirel.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calvirel.ActivityHolder;
import com.calvirel.UploadService;
import com.calvirel.q1.capture.ReportCodec;
import com.calvirel.app.AppState;
import com.calvirel.app.ImageConstants;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.TimeoutListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DocumentUploadTask extends AsyncTask<String, Integer, String> {

    CacheRepository listener;
    private URL url;
    private String lineEnd = "\r\n";
    private String twoHyphens = "--";
    private String boundary = "*****";
    private TimeoutListener callback;
    private String documentType;
    /**
     * fileBytes stays null until onPreExecute fills it, so doInBackground depends on that earlier
     * step.
     */
    private byte[] fileBytes;
    private Context context;

    public DocumentUploadTask(String documentType, TimeoutListener callback, Context context,
                              CacheRepository listener) {
        AppState.AppStateAccessor state = AppState.accessor;
        // A case-insensitive match of documentType is dropped before the type is appended. Queuing
        // "Passport" after "passport" therefore moves it to the end rather than listing it twice,
        // and the resulting list is then handed to the listener.
        for (int i = 0; i < state.getPendingDocumentTypes().size(); i++) {
            if (state.getPendingDocumentTypes().get(i).equalsIgnoreCase(documentType)) {
                state.getPendingDocumentTypes().remove(i);
            }
        }
        state.getPendingDocumentTypes().add(documentType);
        this.callback = callback;
        this.documentType = documentType;
        this.context = context;
        this.listener = listener;
        listener.setDocumentTypes(state.getPendingDocumentTypes());
    }

    /**
     * Write a POST form field to the multipart output stream.
     */
    private void writeFormField(DataOutputStream dos, String name, String value) {
        // An exception from one field is recorded and swallowed, and the body continues with the
        // next part.
        try {
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
            dos.writeBytes(lineEnd);
            dos.writeBytes(value);
            dos.writeBytes(lineEnd);
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            AppState.AppStateAccessor state = AppState.accessor;
            // The url field is replaced on every run by AppState's captured-documents URL; the
            // constructor takes none.
            url = new URL(state.getCapturedSubmissionDocumentsUrl());
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            // Uses ImageConstants.timeout for both connect and read, unlike the AppState timeout
            // used by CardUploadTask.
            connection.setReadTimeout(ImageConstants.timeout);
            connection.setConnectTimeout(ImageConstants.timeout);

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.boundary);
            connection.setRequestProperty("Origin", ApiEndpoints.getMobileSubmissionUrl("release"));

            // Connecting first lets the pins be checked against the server's certificates before
            // any field or file byte is written.
            connection.connect();
            TlsPinning.verifyPins(TlsPinning.createTrustManagerExtensions(), connection, TlsPinning.getPinHashes(state.getHostName()));

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            // Metadata fields
            writeFormField(dos, "submission_id", String.valueOf(state.getSubmissionId()));
            writeFormField(dos, "uuid", state.getUuid());
            writeFormField(dos, "client_key", state.getClientKey());
            writeFormField(dos, "session_value", state.getSessionValue());
            writeFormField(dos, "document_type", this.documentType);
            writeFormField(dos, "liveness_test", ReportCodec.instance.getReport());

            // Only the exact, case-sensitive type "passport" sends the attempt number. Other types
            // send an empty attempt_number part, so the field is always present.
            if (this.documentType.equals("passport")) {
                writeFormField(dos, "attempt_number", String.valueOf(state.getAttemptNumber()));
            } else {
                writeFormField(dos, "attempt_number", "");
            }

            dos.writeBytes(twoHyphens + boundary + lineEnd);
            // The document type serves as both part name and filename, e.g. "passport" gives
            // name="passport";filename="passport".
            dos.writeBytes("Content-Disposition: form-data; name=\"" + this.documentType + "\";filename=\"" + this.documentType + "\"" + lineEnd);
            dos.writeBytes(lineEnd);
            // A null fileBytes makes this write throw; the catch returns an "Exception: " string,
            // which onPostExecute reports through onTimeout.
            dos.write(fileBytes);
            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            dos.flush();
            dos.close();

            int serverResponseCode = connection.getResponseCode();
            String result;
            if (serverResponseCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer stringBuffer = new StringBuffer();
                String line = br.readLine();
                if (line != null) {
                    stringBuffer.append(line);
                }
                br.close();
                result = stringBuffer.toString();
            } else if (serverResponseCode == 503) {
                String message = connection.getHeaderFields().get("message").toString().replaceAll("[\\[\\]]", "");
                String serverUpTime = connection.getHeaderFields().get("server_up_time").toString().replaceAll("[\\[\\]]", "");
                state.setServerStatusCode(serverResponseCode);
                state.setServerMessage(message);
                state.setServerUpTime(serverUpTime);
                result = String.valueOf(serverResponseCode);
            } else {
                result = new String("false : " + serverResponseCode);
            }
            return result;
        } catch (Exception ex) {
            return new String("Exception: " + ex.getMessage());
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        boolean status1 = s.endsWith("No address associated with hostname");
        boolean status2 = s.startsWith("Exception: ");
        boolean status3 = s.equalsIgnoreCase("null");
        if (status1 || status2 || status3) {
            callback.onTimeout();
        } else {
            try {
                boolean isValidJson = AppUtils.isValidJson(s);
                if (isValidJson) {
                    JSONObject json = new JSONObject(s);
                    if (json.getBoolean("success")) {
                        // The type removed from the pending list is the document_type echoed in
                        // the reply, not this task's own field, and the match again ignores letter
                        // case.
                        String documentType = json.getString("document_type");
                        UploadService.logProcess(context, documentType + " Upload Success");
                        AppState.AppStateAccessor state = AppState.accessor;
                        for (int i = 0; i < state.getPendingDocumentTypes().size(); i++) {
                            if (state.getPendingDocumentTypes().get(i).equalsIgnoreCase(documentType)) {
                                state.getPendingDocumentTypes().remove(i);
                            }
                        }
                        listener.setDocumentTypes(state.getPendingDocumentTypes());
                        // The submission starts only in the submit flow and only once no pending
                        // types remain, so the last upload to finish triggers it. The
                        // additional-document flow posts through FormSubmitTask, a single upload
                        // goes through FormSubmitter, and in any other case nothing is submitted
                        // here.
                        if (state.isSubmitFlow() && state.getPendingDocumentTypes().size() == 0) {
                            if (state.isAdditionalDocumentFlow()) {
                                url = new URL(state.getSubmitUrl());
                                FormSubmitTask formSubmitTask = new FormSubmitTask(context, url, state.getApplicantInfo(), state.getAuthCode());
                                formSubmitTask.execute();
                            } else if (state.isSingleUpload()) {
                                String url = state.getSubmitUrl();
                                FormSubmitter submitter = new FormSubmitter();
                                submitter.submit(ActivityHolder.getActivity(), ActivityHolder.getContext(), url, state.getAuthCode());
                            }
                        }
                    } else {
                        // A document_process_error opens the non-technical upload route with its
                        // text and suppresses onTimeout. Failures without it end in onTimeout,
                        // whatever other error keys they carry.
                        if (json.has("document_process_error")) {
                            String documentError = json.getString("document_process_error");
                            HomeActivity.startNonTechnicalUpload(documentError);
                        }
                        if (json.has("process_error")) {
                            if (json.get("process_error") != null) {
                                String processError = json.getString("process_error");
                            }
                        }
                        if (json.has("submission_expired_error_status")) {
                            String errorStatus = json.getString("submission_expired_error_status");
                        }
                        if (json.has("session_error_status")) {
                            String sessionError = json.getString("session_error_status");
                        }
                        if (!json.has("document_process_error")) {
                            callback.onTimeout();
                        }
                    }
                } else {
                    CrashReporter.logMessage(s);
                    callback.onTimeout();
                }
            } catch (Exception ex) {
                // Exceptions while handling the reply, such as a missing document_type or a
                // malformed submit URL, are recorded and no callback fires.
                CrashReporter.recordException(ex);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Loads the bytes on the UI thread before doInBackground starts; AppUtils.getDataByType
        // decides which data the type maps to.
        this.fileBytes = AppUtils.getDataByType(this.documentType);
    }
}
