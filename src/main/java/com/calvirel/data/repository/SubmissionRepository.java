package com.calvirel.data.repository;

import com.calvirel.app.AppState;
import com.calvirel.helpers.DateUtils;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.app.helpers.RequestBodyUtils;
import com.calvirel.helpers.RxUtils;
import com.calvirel.app.request.FilePartBody;
import com.calvirel.model.Submission;
import com.calvirel.data.model.ActionResponse;
import com.calvirel.data.model.AppRegionResponse;
import com.calvirel.data.model.ClientConfig;
import com.calvirel.data.model.DeviceRegistrationResponse;
import com.calvirel.data.model.DictionaryResponse;
import com.calvirel.data.model.IdVerificationConfig;
import com.calvirel.data.model.LanguageListResponse;
import com.calvirel.data.model.LanguageModel;
import com.calvirel.data.model.LanguageVersionResponse;
import com.calvirel.data.model.PhoneVerificationResponse;
import com.calvirel.data.model.ProfileListResponse;
import com.calvirel.data.model.SessionDataResponse;
import com.calvirel.data.model.SessionResponse;
import com.calvirel.data.model.SessionStatusResponse;
import com.calvirel.data.model.SubmissionErrorResponse;
import com.calvirel.data.model.SubmissionResponse;
import com.calvirel.data.model.SubmissionResponse2;
import com.calvirel.repository.CacheRepository;
import com.calvirel.util.CrashReporter;

import d.observer.d_2;
import d.a.y.a_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmissionRepository {

    private JSONArray pendingArray = new JSONArray();
    CacheRepository stepSubject;
    private JSONArray errorArray = new JSONArray();
    private a_2<Integer> progressSubject = a_2.y();

    private d.a.r.a_2 disposables;

    class RunningAverage {
        /**
         * Both fields start at zero so that unboxing in computeAverage never meets null.
         */
        private Integer count = 0;
        private Double sum = 0.0;

        public Double getSum() {
            return sum;
        }

        public void setSum(Double sum) {
            this.sum = sum;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }

    /**
     * Callers observe the combined upload progress here, as whole numbers.
     */
    public a_2<Integer> getProgressSubject() {
        return progressSubject;
    }

    private void onProgress(Integer value) throws Exception {
        String msg = "Combined progress onNext with value " + value;
        progressSubject.f(value);
    }

    private void onComplete() throws Exception {
        progressSubject.b();
    }


    // Merges the upload progress of all parts into one averaged value, emitted at most every 300 ms.
    private HashMap combineProgress(HashMap<String, Object> fileParts, ArrayList<d_2<Double>> progressList) throws Exception {
        progressList.size();

        d.a.r.b_2 xxx = d_2.i(progressList, ProgressArrayCombiner.INSTANCE)
                .t(array -> computeAverage(array))
                .V(300L, TimeUnit.MILLISECONDS)
                .A(value -> Integer.valueOf((int) value.doubleValue()))
                .P(this::onProgress,
                        value2 -> {
                            String msg = "Combined error with error " + ErrorUtils.describeError(value2, null);
                        },
                        this::onComplete
                );

        // Registered in disposables so that disposeAll also ends the progress subscription.
        disposables.c(xxx);
        // The map is returned unchanged so this step can sit inside a map chain.
        return fileParts;
    }


    private RunningAverage newAverage() throws Exception {
        return new RunningAverage();
    }

    /**
     * Averages the current progress of every part with equal weight, whatever each part's size.
     * For parts at 20.0, 50.0 and 80.0 the sum is 150.0 over a count of 3, giving 50.0. Each
     * element must be a Double, or the cast throws ClassCastException.
     */
    private g.a.a_2 computeAverage(Object[] array) throws Exception {
        return d_2.w(array)
                .A(input -> (Double) input)
                .h(() -> newAverage(), (avg, value) -> {
                    // Count and sum are updated together for each value, so the mean is taken over
                    // exactly the values seen.
                    int current = avg.getCount();
                    avg.setCount(Integer.valueOf(current + 1));
                    avg.setSum(avg.getSum() + value);
                })
                .j(avg -> avg.getSum() / avg.getCount().intValue())
                .p();
    }

    // Collects the multipart file parts of the request map and merges them back into the request.
    private d_2<HashMap<String, RequestBody>> buildFileParts(HashMap<String, RequestBody> resultMap) {
        // Only values that are FilePartBody instances are collected, and plain text parts stay in
        // the map as they are. With no file parts, the merge function receives an empty list.
        return d_2.x(resultMap::keySet)
                .t(d_2::y)
                .A(key -> resultMap.get(key))
                .s(value -> value instanceof FilePartBody)
                .A(value -> (FilePartBody) value)
                .A(FilePartBody::getPart)
                .h(() -> new ArrayList<>(), ArrayList::add)
                .j(new ResultMergeFunction(this, resultMap))
                .p();
    }

    // The helpers below add their fields to the request map as text parts.

    static HashMap addActionParams(String action, HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // All values are read from AppState.accessor at call time, so they reflect its state when
        // the request map is built.
        AppState.Accessor accessor = AppState.accessor;
        params.put("submission_id", String.valueOf(accessor.getSubmissionId()));
        params.put("incident_number", accessor.getIncidentNumber());
        params.put("uuid", accessor.getUuid());
        params.put("action_taken", action);
        params.put("message", accessor.getMessage());
        params.put("storage_available", accessor.getStorageAvailable());
        params.put("memory_available", accessor.getMemoryAvailable());
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        // This helper always sends "android" as device_os instead of reading it from AppState.
        params.put("device_os", "android");
        // Entries go into the caller's map, which is also returned, and a key already present is
        // overwritten. The other helpers below follow the same rule.
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addDeviceSessionParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addClientKeyParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("client_key", accessor.getClientKey());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addLanguageParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // Only languages not downloaded yet are requested.
            for (LanguageModel model : AppState.accessor.getLanguages()) {
                if (model.isNew()) {
                    array.put(model.getCode());
                }
            }
            object.put("lang", array);
        } catch (Exception e) {
            // Crash reporting is skipped in test mode.
            if (!AppState.accessor.isTestMode()) {
                CrashReporter.recordException(e);
            }
        }
        map.put("language", RequestBodyUtils.toJsonBody(object));
        return map;
    }

    static HashMap addSessionParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addBasicSessionParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addDeviceRegistrationParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        params.put("lastProcessedSession", accessor.getSessionValue());
        // In test mode the token is always "0", so no real token is sent.
        if (accessor.isTestMode()) {
            params.put("firebase_token", "0");
        } else {
            params.put("firebase_token", accessor.getFirebaseToken());
        }
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addSubmissionProcessParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        params.put("is_new_submission_process", "0");
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addFirebaseTokenParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        if (accessor.isTestMode()) {
            params.put("firebase_token", "0");
        } else {
            params.put("firebase_token", accessor.getFirebaseToken());
        }
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addAppVersionParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        // deviceType carries the device OS value, separately from device_type.
        params.put("deviceType", accessor.getDeviceOs());
        params.put("appVersion", accessor.getAppVersion());
        params.put("submission_id", String.valueOf(accessor.getSubmissionId()));
        params.put("uuid", accessor.getUuid());
        params.put("client_key", accessor.getClientKey());
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        params.put("idpal_app_version", accessor.getAppVersion());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addPhoneParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("client_key", accessor.getClientKey());
        params.put("phone", accessor.getPhone());
        params.put("submission_id", String.valueOf(accessor.getSubmissionId()));
        String.valueOf(accessor.getSubmissionId());
        params.put("firstname", accessor.getFirstName());
        params.put("lastname", accessor.getLastName());
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        params.put("language_code", accessor.getLanguageCode());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addMessageIdParams(String messageId, HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Only message_id is added here, with no session fields.
        params.put("message_id", messageId);
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addSubmissionParams(Submission submission, JSONObject customFields, HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("client_key", accessor.getClientKey());
        params.put("firstname", submission.getFirstName());
        params.put("lastname", submission.getLastName());
        params.put("email", submission.getEmail());
        params.put("phone", submission.getPhone());
        params.put("gender", submission.getGender());
        params.put("phone_prefixcode", accessor.getPhonePrefixCode());
        params.put("countryofbirth", submission.getCountryOfBirth());
        params.put("address1", submission.getAddress1());
        params.put("address2", submission.getAddress2());
        params.put("city", submission.getCity());
        params.put("county", submission.getCounty());
        params.put("countryName", submission.getCountryName());
        params.put("postalcode", submission.getPostalCode());
        params.put("appID", String.valueOf(accessor.getAppId()));
        params.put("account_id", accessor.getAccountId());
        params.put("regionID", String.valueOf(accessor.getRegionId()));
        params.put("os_type", accessor.getDeviceOs());
        params.put("hardware_type", accessor.getDeviceType());
        params.put("free_memory", accessor.getMemoryAvailable());
        params.put("available_storage", accessor.getFreeStorage());
        params.put("idcard_glarevalue", String.valueOf(accessor.getIdCardGlareValue()));
        params.put("idcard_sharpvalue", String.valueOf(accessor.getIdCardSharpValue()));
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        // Without custom fields, the key is still sent with an empty value.
        if (customFields != null) {
            params.put("customfieldvalues", customFields.toString());
        } else {
            params.put("customfieldvalues", "");
        }
        params.put("release_version", "3.0.0");
        // The date of birth is converted to the server format by DateUtils before sending.
        params.put("dob", DateUtils.toServerDate(submission.getDateOfBirth()));
        params.put("isNorrilinCheckComplete", "true");
        params.put("submission_id", String.valueOf(accessor.getSubmissionId()));
        // The real token is sent only when it is present and test mode is off. Otherwise "0" is
        // sent.
        if (accessor.getFirebaseToken() != null && !accessor.isTestMode()) {
            params.put("firebase_token", accessor.getFirebaseToken());
        } else {
            params.put("firebase_token", "0");
        }
        if (accessor.getAppId() == 0) {
            if (accessor.isSelfieLivenessPassed()) {
                params.put("selfie_liveness", "pass");
            } else {
                params.put("selfie_liveness", "query");
            }
        } else if (accessor.isSelfieLivenessPassed()) {
            params.put("selfie_liveness", "pass");
        } else {
            params.put("selfie_liveness", "query");
        }
        if (accessor.getAppId() == 0) {
            if (accessor.isFacialMatchPassed()) {
                params.put("facial_match_id_card", "pass");
                params.put("facial_match_passport", "pass");
            } else {
                params.put("facial_match_id_card", "query");
                params.put("facial_match_passport", "query");
            }
        } else if (accessor.isSelfieLivenessPassed()) {
            params.put("facial_match_id_card", "pass");
            params.put("facial_match_passport", "pass");
        } else {
            params.put("facial_match_id_card", "query");
            params.put("facial_match_passport", "query");
        }
        // These keys are always sent, each with an empty value.
        params.put("authenticationObjectPassport", "");
        params.put("authenticationObjectIdcard", "");
        params.put("authenticationResultPassport", "");
        params.put("authenticationResultIdcard", "");
        params.put("authenticationResultSummaryPassport", "");
        params.put("authenticationResultSummaryIdcard", "");
        params.put("expirationDatePassport", "");
        params.put("expirationDateIdcard", "");
        params.put("didFailWithErrorType", "");
        params.put("MRZMatch", "");
        params.put("authenticationObjectPassportResult", "");
        params.put("authenticationObjectIdcardResult", "");
        params.put("passportTransactionId", "");
        params.put("idcardTransactionId", "");
        params.put("facialpassportTransactionId", "");
        params.put("facialidcardTransactionId", "");
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addSubmissionIdParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        params.put("submission_id", String.valueOf(accessor.getSubmissionId()));
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addLastSubmissionParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("client_key", accessor.getClientKey());
        // Uses the last submission id, not the current one.
        params.put("submission_id", String.valueOf(accessor.getLastSubmissionId()));
        String.valueOf(accessor.getLastSubmissionId());
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addProfileParams(HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        // As in addAppVersionParams, deviceType carries the OS value.
        params.put("deviceType", accessor.getDeviceOs());
        params.put("profile_id", accessor.getProfileId());
        params.put("client_key", accessor.getClientKey());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }

    static HashMap addClientKeyOverrideParams(String clientKey, HashMap map) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        AppState.Accessor accessor = AppState.accessor;
        params.put("uuid", accessor.getUuid());
        // The client key comes from the argument instead of AppState.
        params.put("client_key", clientKey);
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }


    public d_2<SubmissionErrorResponse> submitApplication(Submission value) {

        // Each request method starts by renewing disposables. This is the container that
        // disposeAll acts on and combineProgress adds to.
        disposables = RxUtils.renew(disposables);

        JSONObject newObject = new JSONObject();
        try {

            if (AppState.accessor.getCustomFields().size() != 0) {
                for (int w = 0; w < AppState.accessor.getCustomFields().size(); w++) {
                    try {

                        // Type "6" fields hold several choices. In selection mode 0 the stored
                        // value must already be JSON array text. Otherwise the checked item ids
                        // are parsed as integers and any id that is not a number is dropped, so
                        // ids "3", "x", "7" become [3, 7].
                        if (AppState.accessor.getCustomFields().get(w).getDataFieldType().equals("6")) {
                            JSONArray array = new JSONArray();
                            if (AppState.accessor.getSelectionMode() == 0) {
                                // Value text that is not a JSON array throws JSONException. The
                                // per-field catch below handles it, so only this field is left
                                // out.
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), new JSONArray(AppState.accessor.getCustomFields().get(w).getValue()));
                            } else {
                                for (int q = 0; q < AppState.accessor.getCustomFields().get(w).getDataFieldCheckedItemId().size(); q++) {
                                    String idFromList = AppState.accessor.getCustomFields().get(w).getDataFieldCheckedItemId().get(q);
                                    try {
                                        array.put(Integer.parseInt(idFromList));
                                    } catch (NumberFormatException e) {
                                    }
                                }
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), array);

                            }


                        } else if (AppState.accessor.getCustomFields().get(w).getDataFieldType().equals("5") || AppState.accessor.getCustomFields().get(w).getDataFieldType().equals("7")) {
                            // Types "5" and "7" send the selected id, or an empty string when none
                            // is selected.
                            if (AppState.accessor.getCustomFields().get(w).getSelectedID() != null)
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), AppState.accessor.getCustomFields().get(w).getSelectedID());
                            else
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), "");

                        } else if (AppState.accessor.getCustomFields().get(w).getDataFieldType().equals("4")) {
                            // An empty date is sent as an empty string rather than parsed.
                            if (!AppState.accessor.getCustomFields().get(w).getValue().isEmpty()) {
                                // Type "4" dates arrive as day.month.year text and are sent as
                                // year-month-day text.
                                SimpleDateFormat dateswagger = new SimpleDateFormat("dd.MM.yyyy");
                                Date conv = null;
                                try {
                                    conv = dateswagger.parse(AppState.accessor.getCustomFields().get(w).getValue());
                                } catch (ParseException e) {
                                    CrashReporter.recordException(e);
                                }
                                SimpleDateFormat dateswagger2 = new SimpleDateFormat("yyyy-MM-dd");
                                String s = dateswagger2.format(conv);
                                System.out.println("ASASA" + s);
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), s);
                            } else {
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), "");

                            }
                        } else
                            newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), AppState.accessor.getCustomFields().get(w).getValue());
                    } catch (JSONException exception) {
                        CrashReporter.recordException(exception);

                    }
                }
            }

        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }


        HashMap<String, String> headers = new HashMap<>();

        headers.put("Content-Transfer-Encoding", "identity");

        // The order matters. The map is first filled with the submission fields and the custom
        // field JSON, because buildFileParts reads the finished map to find the file parts it
        // merges back.
        return d_2.x(HashMap::new)
                .A(new JsonMergeFunction(value, newObject))
                .t(map -> buildFileParts(map))
                .t(map -> AppState.accessor.getApiService().submitSubmission(map));
    }


    public d_2<PhoneVerificationResponse> fetchRecord(String value) {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);
        return subject.A(PassthroughMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().sendPhoneVerification(map));


    }


    public d_2<SubmissionErrorResponse> resumeSubmission(boolean value) {
        disposables = RxUtils.renew(disposables);

        // When both conditions hold, stepSubject must already be assigned, since this class never
        // sets it.
        if (AppState.accessor.getBufferSize() == 1 && AppState.accessor.getAppId() == 0) {
            AppState.accessor.setBufferSize(1);
            stepSubject.setCaptureMode(1);
        }


        // As in submitApplication, file parts are merged only after the map has been filled.
        return d_2.x(HashMap::new)
                .A(SettingsMapFinalizer.INSTANCE)
                .t(map -> buildFileParts(map))
                .t(map -> AppState.accessor.getApiService().resumeSubmission(map));
    }

    public d_2<ClientConfig> fetchSession(String value) {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(ImageMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().fetchClientConfig(map));
    }

    /**
     * Disposes the subscriptions held in disposables, including the combined progress one once it
     * has been registered.
     */
    public void disposeAll() {
        RxUtils.dispose(disposables);
    }

    public d_2<SessionResponse> fetchDetails(String value) {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(new KeyedMapFunction(value))
                .t(map -> AppState.accessor.getApiService().fetchSessionDetails(map));
    }


    public d_2<SubmissionResponse2> fetchLookups() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);
        return subject
                .A(LocaleMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().fetchSubmissionDetails(map));
    }

    public d_2<IdVerificationConfig> fetchSettings() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);
        return subject
                .A(ConfigMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().fetchIdVerificationConfig(map));


    }

    public d_2<ProfileListResponse> fetchPayload(String profileId) {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);
        return subject
                .A(new HashMapKeyedUpdater(profileId))
                .t(map -> AppState.accessor.getApiService().fetchProfileList(map));


    }

    public d_2<ActionResponse> fetchMessages(String id) {

        disposables = RxUtils.renew(disposables);


        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(new NamedMapFunction(id))
                .t(map -> AppState.accessor.getApiService().sendAction(map));
    }

    public d_2<SessionDataResponse> fetchConfig() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(HeaderMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().fetchSessionData(map));

    }

    public d_2<AppRegionResponse> fetchCountries() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(HashMapRefresher.instance)
                .t(map -> AppState.accessor.getApiService().fetchAppRegions(map));
    }

    public d_2<DictionaryResponse> fetchIdTypes() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(FieldMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().fetchDictionary(map));

    }

    public d_2<LanguageVersionResponse> fetchStatuses() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(HashMapNormalizer.instance)
                .t(map -> AppState.accessor.getApiService().fetchLanguageVersions(map));
    }

    public d_2<LanguageListResponse> fetchProfiles() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(CacheMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().fetchLanguageList(map));

    }

    public d_2<DeviceRegistrationResponse> fetchDocuments() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(TokenMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().registerDevice(map));


    }

    public d_2<SubmissionResponse> fetchPayments() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(HashMapValidator.instance)
                .t(map -> AppState.accessor.getApiService().fetchSubmissionStatus(map));
    }

    public d_2<SessionStatusResponse> fetchSurveys() {
        disposables = RxUtils.renew(disposables);

        d_2<HashMap<String, Object>> subject = d_2.x(HashMap::new);

        return subject
                .A(UserMapFinalizer.INSTANCE)
                .t(map -> AppState.accessor.getApiService().fetchSessionStatus(map));
    }

    /**
     * Returns the same array instance, not a copy.
     */
    static Object[] passThroughValues(Object[] values) throws Exception {
        return values;
    }

    /**
     * Wraps combineProgress for callers that cannot declare checked exceptions. Any throwable is
     * rethrown unchanged, not wrapped.
     */
    public HashMap combineProgressSync(HashMap fileParts, ArrayList progressList) {
        try {
            combineProgress(fileParts, progressList);
            return fileParts;
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw keyword only lets the compiler accept this as
            // the end of the method.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at run time, so this cast does nothing and the original
        // throwable propagates with its own type.
        throw (T) thrown;
    }

}
