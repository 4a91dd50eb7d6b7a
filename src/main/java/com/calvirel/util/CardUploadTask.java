/*
 * Uploads one capture as a multipart POST over HTTPS: ID card front and back, a passport image or
 * a selfie, chosen by cardType. Device, session and image-quality metadata go in the same body.
 * doInBackground builds and sends the body and returns the raw result as a string. onPostExecute
 * routes failure strings and non-JSON replies to TimeoutListener.onTimeout, and hands JSON
 * replies, parsed by parseResponse, to UploadService.handleNorrilinResult along with the
 * CacheRepository. parseResponse also clears the shared image stores, flags the store for the
 * uploaded capture and copies identity fields into AppState's user info map. onPreExecute records
 * the task name in AppState's pending tasks before the upload runs.
 */
package com.calvirel.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calvirel.UploadService;
import com.calvirel.q1.capture.ReportCodec;
import com.calvirel.app.AppState;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.data.model.ApiResponse;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.TimeoutListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CardUploadTask extends AsyncTask<String, Integer, String> {

    Context context;
    private URL url;
    private String lineEnd = "\r\n";
    private String twoHyphens = "--";
    /**
     * Used both in the Content-Type header and in every part delimiter, so the two must stay
     * identical for the server to split the body.
     */
    private String boundary = "*****";
    /**
     * Selects the image part and the store flagged on success: 0 is the ID card front and back, 2
     * the passport image, and any other value the selfie.
     */
    private int cardType;
    private TimeoutListener callback;
    private CacheRepository listener;

    /**
     * listener plays no part in the upload itself; it is only passed through to UploadService
     * after a JSON reply.
     */
    public CardUploadTask(int cardType, Context context, URL url, TimeoutListener callback, CacheRepository listener) {
        this.url = url;
        this.context = context;
        this.callback = callback;
        this.cardType = cardType;
        this.listener = listener;
    }

    /**
     * Write a POST form field to the multipart output stream.
     */
    private void writeFormField(DataOutputStream dos, String name, String value) {
        // Same part layout as the other upload tasks: delimiter, header, blank line, value, CRLF.
        // A failure is recorded and the next field is still attempted.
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
            AppState.AppStateAccessor state = AppState.accessor;

            // Timeouts come from AppState here, in milliseconds as HttpURLConnection expects,
            // applied to both connecting and each read.
            connection.setReadTimeout(state.getTimeout());
            connection.setConnectTimeout(state.getTimeout());

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.boundary);
            connection.setRequestProperty("Origin", ApiEndpoints.getMobileSubmissionUrl("release"));

            // The TLS handshake happens at connect, so the pins are checked against the live
            // certificate chain before any form field is written.
            connection.connect();
            TlsPinning.verifyPins(TlsPinning.createTrustManagerExtensions(), connection, TlsPinning.getPinHashes(state.getHostName()));

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            // Metadata fields
            if (state.getRegion() == 0) {
                // region_id is sent only when getRegion() returns 0; for any other region the
                // field is left out of the body.
                writeFormField(dos, "region_id", String.valueOf(state.getRegionId()));
            }
            writeFormField(dos, "card_type", String.valueOf(cardType));
            writeFormField(dos, "submission_id", String.valueOf(state.getSubmissionId()));
            writeFormField(dos, "uuid", state.getUuid());
            writeFormField(dos, "client_key", state.getClientKey());
            writeFormField(dos, "session_value", state.getSessionValue());
            writeFormField(dos, "device_type", state.getDeviceType());
            writeFormField(dos, "device_os", state.getDeviceOs());
            // A fresh random UUID is generated on each run, so a retried upload carries a
            // different message_id.
            writeFormField(dos, "message_id", UUID.randomUUID().toString());
            // os_type and hardware_type repeat the values already sent as device_os and
            // device_type, under different names.
            writeFormField(dos, "os_type", state.getDeviceOs());
            writeFormField(dos, "hardware_type", state.getDeviceType());
            writeFormField(dos, "free_memory", state.getFreeMemory());
            writeFormField(dos, "available_storage", state.getAvailableStorage());
            writeFormField(dos, "attempt_number", String.valueOf(state.getAttemptNumber()));
            writeFormField(dos, "retryStatus", String.valueOf(state.getRetryStatus()));
            writeFormField(dos, "glare_front", String.valueOf(state.getGlareFront()));
            writeFormField(dos, "glare_back", String.valueOf(state.getGlareBack()));
            writeFormField(dos, "bluriness_front", String.valueOf(state.getBlurinessFront()));
            writeFormField(dos, "bluriness_back", String.valueOf(state.getBlurinessBack()));
            // The liveness report from ReportCodec is sent as a text field with every card type,
            // including ID card uploads.
            writeFormField(dos, "liveness_test", ReportCodec.instance.getReport());

            // Image data — document or selfie depending on card type
            if (cardType == 0) {
                // Each branch writes its own image parts and the closing delimiter, then flushes
                // and closes, so the whole body is written before getResponseCode is called.
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.writeBytes("Content-Disposition: form-data; name=\"idCardImageFront\";filename=\"PDRVLF.jpeg\"" + lineEnd);
                dos.writeBytes(lineEnd);
                ImageStore imageStore = ImageStore.INSTANCE;
                // Front and back bytes are read from ImageStore at this moment. A null array makes
                // write throw, and the general catch turns that into an "Exception: " result that
                // onPostExecute reports as a timeout.
                dos.write(imageStore.getFrontBytes());
                dos.writeBytes(lineEnd);

                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.writeBytes("Content-Disposition: form-data; name=\"idCardImageBack\";filename=\"PDRVLB.jpeg\"" + lineEnd);
                dos.writeBytes(lineEnd);
                dos.write(imageStore.getBackBytes());
                dos.writeBytes(lineEnd);
                dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                dos.flush();
                dos.close();
            } else if (cardType == 2) {
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.writeBytes("Content-Disposition: form-data; name=\"passportUncroppedImage\";filename=\"passportUncroppedImage.jpeg\"" + lineEnd);
                dos.writeBytes(lineEnd);
                ScanResultStore scanResultStore = ScanResultStore.INSTANCE;
                dos.write(scanResultStore.getBackBytes());
                dos.writeBytes(lineEnd);
                dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                dos.flush();
                dos.close();
            } else {
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.writeBytes("Content-Disposition: form-data; name=\"selfieImage\";filename=\"PFACR.jpeg\"" + lineEnd);
                dos.writeBytes(lineEnd);
                CapturedDataStore imageStore = CapturedDataStore.INSTANCE;
                dos.write(imageStore.getData());
                dos.writeBytes(lineEnd);
                dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                dos.flush();
                dos.close();
            }

            int serverResponseCode = connection.getResponseCode();
            String response;

            if (serverResponseCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line of the body is kept; an empty body yields an empty string.
                StringBuffer stringBuffer = new StringBuffer("");
                String line = br.readLine();
                if (line != null) {
                    stringBuffer.append(line);
                }
                br.close();
                response = stringBuffer.toString();
                return response;
            } else if (serverResponseCode == 503) {
                // Header values come back as lists, so the bracketed List.toString form is
                // trimmed: ["maintenance"] gives "[maintenance]" and then "maintenance". An absent
                // header leads to an exception and an "Exception: " result.
                String messageVal = connection.getHeaderFields().get("message").toString().replaceAll("[\\[\\]]", "");
                String serverUpTime = connection.getHeaderFields().get("server_up_time").toString().replaceAll("[\\[\\]]", "");
                state.setServerStatusCode(serverResponseCode);
                state.setServerMessage(messageVal);
                state.setServerUpTime(serverUpTime);
                // The bare "503" has no "Exception: " prefix, so onPostExecute sends it to the
                // JSON check instead of straight to onTimeout. The message and up-time stay in
                // AppState.
                response = String.valueOf(serverResponseCode);
                return response;
            } else if (serverResponseCode == 504) {
                // A 504 is given the same "Exception: " prefix as thrown errors, so onPostExecute
                // reports it through onTimeout without logging it as a bad reply.
                return "Exception: Error code: 504";
            }
            // Any other status, e.g. 400, yields "false : 400", which reaches the JSON check and,
            // if rejected there, is logged and reported through onTimeout.
            return ("false : " + serverResponseCode);
        } catch (Exception ex) {
            return "Exception: " + ex.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Anything starting with "Exception: " counts as a failure here, a wider test than the
        // "Exception: timeout" suffix used by AdditionalDocumentUploadTask.
        boolean status1 = s.endsWith("No address associated with hostname");
        boolean status2 = s.startsWith("Exception: ");
        boolean status3 = s.equalsIgnoreCase("null");

        if (status1 || status2 || status3) {
            callback.onTimeout();
        } else {
            try {
                boolean isValidJson = AppUtils.isValidJson(s);
                if (isValidJson) {
                    ApiResponse apiResponse = parseResponse(s);
                    UploadService uploadService = new UploadService();
                    uploadService.handleNorrilinResult(context, apiResponse, listener);
                } else {
                    CrashReporter.logMessage(s);
                    callback.onTimeout();
                }
            } catch (Exception ex) {
                // An exception while parsing or handling the reply is only recorded; neither
                // onTimeout nor the upload service is called.
                CrashReporter.recordException(ex);
            }
        }
    }

    /**
     * Turns the reply into an ApiResponse. Any exception, such as a missing "success" key or a
     * non-numeric RemainingDocuments, is recorded, and the response is returned holding whatever
     * fields were set before the failure.
     */
    public ApiResponse parseResponse(String s) {

        ApiResponse response = new ApiResponse();
        AppState.AppStateAccessor state = AppState.accessor;

        try {
            JSONObject json = new JSONObject(s);
            // On success the stored captures are dropped before any other field is read, so even a
            // reply that fails later in parsing leaves the image stores cleared.
            if (json.getBoolean("success")) {

                CapturedDataStore selfieStore = CapturedDataStore.INSTANCE;
                selfieStore.setData(null);

                ScanResultStore passportStore = ScanResultStore.INSTANCE;
                passportStore.setFrontBytes(null);

                ImageStore imagestore = ImageStore.INSTANCE;
                imagestore.setFrontBytes(null);
                imagestore.setBackBytes(null);

                // Only the store matching cardType is flagged: 2 sets the passport store loaded, 0
                // the ID card store, and any other value marks the selfie store active.
                if (cardType == 2) {
                    passportStore.setLoaded(true);
                } else if (cardType == 0) {
                    imagestore.setLoaded(true);
                } else {
                    selfieStore.setActive(true);
                }

                response.setSuccess(json.getBoolean("success"));

                // submission_id is copied only when org.json parsed it as an Integer; a number too
                // large for int or a quoted string leaves the response's id unset.
                if (json.has("submission_id") && json.get("submission_id") != null) {
                    if (json.get("submission_id") instanceof Integer) {
                        response.setSubmissionId(((Integer) json.get("submission_id")).intValue());
                    }
                }

                // Fields read with get().toString() accept any JSON type: 42 becomes "42", and a
                // JSON null becomes the text "null".
                if (json.has("authentication_result") && json.get("authentication_result") != null) {
                    response.setAuthenticationResult(json.get("authentication_result").toString());
                }
                if (json.has("session_value") && json.get("session_value") != null) {
                    response.setSessionValue(json.get("session_value").toString());
                }

                // Several values also go into AppState's user info map under keys of their own.
                // For example, Address is stored as address1, City as townCity, DateOfBirth4 as
                // dob and Sex as gender.
                if (json.has("Address") && json.get("Address") != null) {
                    response.setAddress(json.getString("Address"));
                    state.getUserInfo().put("address1", response.getAddress());
                }

                if (json.has("Address2") && json.get("Address2") != null) {
                    response.setAddress2(json.get("Address2").toString());
                    state.getUserInfo().put("address2", response.getAddress2());
                }

                if (json.has("Address3") && json.get("Address3") != null) {
                    response.setAddress3(json.get("Address3").toString());
                    state.getUserInfo().put("address3", response.getAddress3());
                }

                if (json.has("CountryLong") && json.get("CountryLong") != null) {
                    response.setCountryLong(json.getString("CountryLong"));
                }

                // liveness_result becomes a boolean: "pass" in any letter case is true, and any
                // other text is false.
                if (json.has("liveness_result") && json.get("liveness_result") != null) {
                    String livenessResult = json.getString("liveness_result");
                    response.setLivenessResult(livenessResult.equalsIgnoreCase("pass"));
                }

                if (json.has("City") && json.get("City") != null) {
                    response.setCity(json.get("City").toString());
                    state.getUserInfo().put("townCity", response.getCity());
                }

                if (json.has("Zip") && json.get("Zip") != null) {
                    response.setZip(json.get("Zip").toString());
                    state.getUserInfo().put("zip", response.getZip());
                }

                if (json.has("State") && json.get("State") != null) {
                    response.setState(json.get("State").toString());
                    state.getUserInfo().put("state", response.getState());
                }

                if (json.has("IdCountry") && json.get("IdCountry") != null) {
                    response.setIdCountry(json.get("IdCountry").toString());
                    state.getUserInfo().put("country", response.getIdCountry());
                }

                if (json.has("CountryShort") && json.get("CountryShort") != null) {
                    response.setCountryShort(json.get("CountryShort").toString());
                }

                if (json.has("PlaceOfBirth") && json.get("PlaceOfBirth") != null) {
                    response.setPlaceOfBirth(json.get("PlaceOfBirth").toString());
                }

                if (json.has("Nationality") && json.get("Nationality") != null) {
                    response.setNationality(json.get("Nationality").toString());
                }

                if (json.has("NameFirst") && json.get("NameFirst") != null) {
                    response.setNameFirst(json.get("NameFirst").toString());
                    state.getUserInfo().put("firstName", response.getNameFirst());
                }

                if (json.has("NameLast") && json.get("NameLast") != null) {
                    response.setNameLast(json.get("NameLast").toString());
                    state.getUserInfo().put("lastName", response.getNameLast());
                }

                // Country is stored as countryOfBirth, while IdCountry above is stored as country.
                if (json.has("Country") && json.get("Country") != null) {
                    response.setCountry(json.get("Country").toString());
                    state.getUserInfo().put("countryOfBirth", response.getCountry());
                }

                if (json.has("County") && json.get("County") != null) {
                    response.setCounty(json.get("County").toString());
                    state.getUserInfo().put("County", response.getCounty());
                }

                if (json.has("DateOfBirth4") && json.get("DateOfBirth4") != null) {
                    response.setDateOfBirth4(json.get("DateOfBirth4").toString());
                    state.getUserInfo().put("dob", response.getDateOfBirth4());
                }

                if (json.has("Sex") && json.get("Sex") != null) {
                    response.setSex(json.get("Sex").toString());
                    state.getUserInfo().put("gender", response.getSex());
                }

                if (json.has("RemainingDocuments") && json.get("RemainingDocuments") != null) {
                    response.setRemainingDocuments(json.getInt("RemainingDocuments"));
                }

                if (json.has("card_type") && json.get("card_type") != null) {
                    response.setCardType(json.get("card_type").toString());
                    state.getUserInfo().put("card_type", response.getCardType());
                }

                if (json.has("ResponseCodeAutoDetectStateDesc") && json.get("ResponseCodeAutoDetectStateDesc") != null) {
                    response.setResponseCodeAutoDetectStateDesc(json.getInt("ResponseCodeAutoDetectStateDesc"));
                }

                if (json.has("alert_result")) {
                    response.setAlertResult(json.getString("alert_result"));
                }


            } else {
                // success == false response
                response.setSuccess(json.getBoolean("success"));

                // A failure reply fills only these four error fields; no image store is cleared
                // and user info is left untouched.
                if (json.has("session_error_status") && json.get("session_error_status") != null) {
                    response.setSessionErrorStatus(json.get("session_error_status").toString());
                }

                if (json.has("process_error") && json.get("process_error") != null) {
                    response.setProcessError(json.get("process_error").toString());
                }

                if (json.has("error") && json.get("error") != null) {
                    response.setError(json.get("error").toString());
                }

                if (json.has("appLinkValidationError") && json.getString("appLinkValidationError") != null) {
                    response.setAppLinkValidationError(json.getString("appLinkValidationError"));
                }
            }
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground and records "uploadNorrilinDocument" in
        // AppState's pending tasks.
        AppState.accessor.getPendingTasks().add("uploadNorrilinDocument");
        super.onPreExecute();
    }

}
