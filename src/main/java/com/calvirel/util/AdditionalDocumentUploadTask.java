/*
 * Uploads the cached additional document to a caller-supplied HTTPS URL as a multipart POST and
 * reports the outcome to a StatusListener. doInBackground opens the connection and checks its
 * certificate pins. It then writes metadata fields from AppState and the bytes held by
 * ScanSession.PictureCache, and reads the response code and body. onPostExecute reduces that
 * string to either the JSON body or "false" before handing it to the callback, while
 * onProgressUpdate relays the step counter published during the upload. A 503 reply also stores
 * the server's message and up-time headers in AppState.
 */
package com.calvirel.util;

import android.content.Context;
import android.net.http.X509TrustManagerExtensions;
import android.os.AsyncTask;

import com.calvirel.app.AppState;
import com.calvirel.app.ImageConstants;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.data.model.ScanSession;
import com.calvirel.model2.DocumentType;
import com.calvirel.ui.StatusListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class AdditionalDocumentUploadTask extends AsyncTask<String, Integer, String> {

    Context context;
    private URL url;
    private String lineEnd = "\r\n";
    private String twoHyphens = "--";
    /**
     * Boundary token declared in the Content-Type header; each part opens with "--*****" plus CRLF
     * and the body ends with "--*****--".
     */
    private String boundary = "*****";
    private StatusListener callback;

    public AdditionalDocumentUploadTask(Context context, URL url, StatusListener callback) {
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Write a POST form field to the multipart output stream.
     */
    private void writeFormField(DataOutputStream dos, String name, String value) {
        // Each part is the delimiter line, one Content-Disposition header, a blank line, the value
        // and CRLF. writeBytes keeps only the low eight bits of each char, so text outside
        // ISO-8859-1 is not sent as written. An IOException or a null value is recorded and
        // swallowed here, so the remaining fields are still attempted.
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
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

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

            // Connecting before any write lets the pin check below see the server's certificate
            // chain before client_key, session_value or the document are written. If that check
            // throws, the catch returns an "Exception: " string and no body is written.
            connection.connect();
            X509TrustManagerExtensions trustManagerExt = TlsPinning.createTrustManagerExtensions();
            AppState.AppStateAccessor state = AppState.accessor;
            TlsPinning.verifyPins(trustManagerExt, connection, TlsPinning.getPinHashes(state.getHostName()));

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // Metadata fields
            writeFormField(outputStream, "client_key", state.getClientKey());
            writeFormField(outputStream, "submission_id", String.valueOf(state.getAdditionalSubmissionId()));
            writeFormField(outputStream, "uuid", state.getUuid());
            writeFormField(outputStream, "session_value", state.getSessionValue());
            writeFormField(outputStream, "device_type", state.getDeviceType());
            writeFormField(outputStream, "device_os", state.getDeviceOs());

            // The closing delimiter is written even when no document is cached; in that case the body
            // ends after the metadata with it.
            ScanSession.PictureCache pictureCache = ScanSession.PictureCache.instance;
            if (pictureCache.getPictureBytes() != null && pictureCache.getPictureBytes().length != 0) {
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                // The filename is DocumentType.ADDITIONAL_DOCUMENT's type name plus ".pdf", under
                // the fixed part name additional_documents.
                String fileName = DocumentType.ADDITIONAL_DOCUMENT.getTypeName() + ".pdf";
                outputStream.writeBytes("Content-Disposition: form-data; name=\"additional_documents\";filename=\"" + fileName + "\"" + lineEnd);
                outputStream.writeBytes(lineEnd);
                outputStream.write(pictureCache.getPictureBytes());
                outputStream.writeBytes(lineEnd);
            }
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            outputStream.flush();
            outputStream.close();

            // The loop publishes 0 through 96, one value every 100 ms, so roughly 9.7 seconds pass
            // after the body is closed and before getResponseCode is called.
            int actualLength = 97;

            for (int i = 0; i < actualLength; i++) {
                Thread.sleep(100);
                publishProgress(i);
            }

            int serverResponseCode = connection.getResponseCode();
            String response;

            if (serverResponseCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));

                StringBuffer stringBuffer = new StringBuffer();
                // Only the first line of a 200 body is read, so the result is the text up to the
                // first line break, or an empty string for an empty body.
                String line = br.readLine();
                if (line != null) {
                    stringBuffer.append(line);
                }

                br.close();
                response = stringBuffer.toString();
            } else if (serverResponseCode == 503) {
                // Header values arrive as lists, and the brackets from List.toString are stripped:
                // ["maintenance"] becomes "[maintenance]" and then "maintenance", while two values
                // become "a, b". A missing header makes get return null, and the resulting
                // exception lands in the general catch.
                String message = connection.getHeaderFields().get("message").toString().replaceAll("[\\[\\]]", "");
                String serverUpTime = connection.getHeaderFields().get("server_up_time").toString().replaceAll("[\\[\\]]", "");
                state.setServerStatusCode(serverResponseCode);
                state.setServerMessage(message);
                state.setServerUpTime(serverUpTime);
                response = String.valueOf(serverResponseCode);
            } else {
                response = ("false : " + serverResponseCode);
            }
            return response;

        } catch (InterruptedException e) {
            // This exception comes from the sleeps in the progress loop; the interrupt flag is
            // restored before returning.
            CrashReporter.recordException(e);
            Thread.currentThread().interrupt();
            return "Exception: " + e.getMessage();
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
            return "Exception: " + ex.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Three results are reported as "false": a DNS failure message, an exception whose message
        // is exactly "timeout", and a literal "null". Every other result is passed on only if
        // AppUtils.isValidJson accepts it, and otherwise also becomes "false". The second argument
        // is true on every path.
        boolean status1 = s.endsWith("No address associated with hostname");
        boolean status2 = s.endsWith("Exception: timeout");
        boolean status3 = s.equalsIgnoreCase("null");

        if (status1 || status2 || status3) {
            callback.onResult("false", true);
        } else {
            boolean isValidJson = AppUtils.isValidJson(s);
            if (isValidJson) {
                callback.onResult(s, true);
            } else {
                callback.onResult("false", true);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first value is forwarded; each publishProgress call above sends exactly one.
        int progressValue = values[0];
        callback.onProgress(progressValue);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
