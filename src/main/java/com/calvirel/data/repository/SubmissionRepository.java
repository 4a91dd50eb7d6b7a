/*
 * Builds the app's multipart API requests, sends them through AppState.accessor.getApiService(),
 * and reports upload progress. Each request method renews disposables, then returns a lazy
 * Flowable. On subscription that Flowable makes an empty HashMap, lets one map function fill it
 * with text parts, and hands the map to one ApiService call. The map functions draw those parts
 * mostly from AppState through the static add...Params helpers. The two upload paths also pass the
 * map through buildFileParts, which gathers its FilePartBody parts before the request goes out.
 * combineProgress averages the progress Flowables of the parts into progressSubject and keeps its
 * subscription in disposables, which cancel disposes.
 */
package com.calvirel.data.repository;

import com.calvirel.app.AppState;
import com.calvirel.helpers.DateUtils;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.app.helpers.RequestBodyUtils;
import com.calvirel.helpers.RxUtils;
import com.calvirel.app.request.FilePartBody;
import com.calvirel.model.Submission;
import com.calvirel.data.model.ActionResponse;
import com.calvirel.data.model.ApiResponse;
import com.calvirel.data.model.AppBaseUrlResponse;
import com.calvirel.data.model.AppRegionResponse;
import com.calvirel.data.model.ClientConfig;
import com.calvirel.data.model.CustomerLinkResponse;
import com.calvirel.data.model.DeviceRegistrationResponse;
import com.calvirel.data.model.DictionaryResponse;
import com.calvirel.data.model.IdVerificationConfig;
import com.calvirel.data.model.LanguageListResponse;
import com.calvirel.data.model.LanguageModel;
import com.calvirel.data.model.LanguageVersionResponse;
import com.calvirel.data.model.PhoneVerificationResponse;
import com.calvirel.data.model.PreferenceDetailsResponse;
import com.calvirel.data.model.ScanSession;
import com.calvirel.data.model.ProfileListResponse;
import com.calvirel.data.model.SessionDataResponse;
import com.calvirel.data.model.SessionResponse;
import com.calvirel.data.model.SessionStatusResponse;
import com.calvirel.data.model.SubmissionErrorResponse;
import com.calvirel.data.model.SubmissionResponse;
import com.calvirel.data.model.SubmissionResponse2;
import com.calvirel.model2.DocumentType;
import com.calvirel.repository.CacheRepository;
import com.calvirel.util.CrashReporter;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmissionRepository {

    private JSONArray pendingArray = new JSONArray();
    /**
     * Read only by resumeSubmission, and only when the buffer size is 1 and the app id is 0;
     * nothing in this class assigns it, so it must be set before that case runs.
     */
    CacheRepository stepSubject;
    private JSONArray errorArray = new JSONArray();
    /**
     * Holds the latest averaged progress. As a BehaviorSubject it replays the last value to a new
     * subscriber, so a screen that subscribes mid-upload sees the current percentage at once.
     * onComplete replaces it, so the instance differs from one upload to the next.
     */
    private BehaviorSubject<Integer> progressSubject = BehaviorSubject.create();

    /**
     * Starts as null; each request method assigns it through RxUtils.renew before building its
     * pipeline. combineProgress adds to it, so combineProgress must not run before a request
     * method has set it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Accumulator for the collect step in computeAverage. Both fields are boxed and start at 0 and
     * 0.0, so an instance that receives no values averages to 0.0 / 0, which is NaN.
     */
    class RunningAverage {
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
     * Returns the instance current at the time of the call; after an upload completes, a later
     * call returns a different instance.
     */
    public BehaviorSubject<Integer> getProgressSubject() {
        return progressSubject;
    }

    /**
     * Subscriber for the throttled average; each value goes straight into progressSubject, which
     * keeps it for late subscribers.
     */
    private void onProgress(Integer value) throws Exception {
        String msg = "Combined progress onNext with value " + value;
        progressSubject.onNext(value);
    }

    /**
     * Runs once every progress Flowable passed to combineLatest has completed; subscribers holding
     * the old instance receive completion there.
     */
    private void onComplete() throws Exception {
        progressSubject.onComplete();
        // A fresh subject lets a later upload through this repository report its progress.
        progressSubject = BehaviorSubject.create();
    }


    // Merges the upload progress of all parts into one averaged value, emitted at most every 300 ms.
    private HashMap combineProgress(HashMap<String, Object> fileParts, ArrayList<Flowable<Double>> progressList) throws Exception {
        progressList.size();

        // combineLatest waits until every part has emitted once, then emits an array of the latest
        // values whenever any part emits. computeAverage turns each array into a mean,
        // throttleLast keeps the last mean of each 300 ms window, and the int cast truncates.
        // Example: parts at 33.3, 66.6 and 100.0 give 199.9 / 3 = 66.63, sent as 66.
        io.reactivex.disposables.Disposable progressDisposable = Flowable.combineLatest(progressList, ProgressArrayCombiner.INSTANCE)
                .flatMap(array -> computeAverage(array))
                .throttleLast(300L, TimeUnit.MILLISECONDS)
                .map(value -> Integer.valueOf((int) value.doubleValue()))
                .subscribe(this::onProgress,
                        value2 -> {
                            // A failure in any part only builds this text; progressSubject is
                            // neither errored nor completed, so its subscribers keep the last
                            // value they saw.
                            String msg = "Combined error with error " + ErrorUtils.describeError(value2, null);
                        },
                        this::onComplete
                );

        // Kept so that cancel and disposeAll can stop the progress subscription. fileParts is
        // returned as received, so the call fits into a map step of a pipeline.
        disposables.add(progressDisposable);
        return fileParts;
    }


    /**
     * Supplier for collect, so each emitted array gets its own accumulator instead of sharing
     * counts across emissions.
     */
    private RunningAverage newAverage() throws Exception {
        return new RunningAverage();
    }

    /**
     * Each array element must be a Double, or the cast fails and this Flowable errors. Example:
     * [25.0, 75.0] collects to count 2 and sum 100.0, giving 50.0. An empty array yields NaN,
     * which the int cast in combineProgress turns into 0.
     */
    private org.reactivestreams.Publisher<Double> computeAverage(Object[] array) throws Exception {
        return Flowable.fromArray(array)
                .map(input -> (Double) input)
                .collect(() -> newAverage(), (avg, value) -> {
                    // Count and sum advance together for each element, so sum divided by count is
                    // the mean of all elements of the array.
                    int current = avg.getCount();
                    avg.setCount(Integer.valueOf(current + 1));
                    avg.setSum(avg.getSum() + value);
                })
                .map(avg -> avg.getSum() / avg.getCount().intValue())
                .toFlowable();
    }

    // Collects the multipart file parts of the request map and merges them back into the request.
    private Flowable<HashMap<String, RequestBody>> buildFileParts(HashMap<String, RequestBody> resultMap) {
        // fromCallable defers reading the key set until subscription, after the earlier map step
        // has filled the map. Only FilePartBody values pass the filter, so text parts are not in
        // the collected list. The list, which may be empty, goes with the same map to
        // ResultMergeFunction, and the map that function returns is what reaches the API call.
        return Flowable.fromCallable(resultMap::keySet)
                .flatMap(Flowable::fromIterable)
                .map(key -> resultMap.get(key))
                .filter(value -> value instanceof FilePartBody)
                .map(value -> (FilePartBody) value)
                .map(FilePartBody::getPart)
                .collect(() -> new ArrayList<>(), ArrayList::add)
                .map(new ResultMergeFunction(this, resultMap))
                .toFlowable();
    }

    // The helpers below add their fields to the request map as text parts.

    static HashMap addActionParams(String action, HashMap map) throws Exception {
        // Every helper follows one pattern: it collects String values in a local map, wraps each
        // one as a text body with RequestBodyUtils.toTextBody, puts it into the caller's map
        // (overwriting any entry with the same key), and returns that same map. Values are read
        // from AppState.accessor at call time, which in the pipelines is subscription time.
        HashMap<String, String> params = new HashMap<>();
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
        // device_os is the fixed text here, while the other helpers read it from
        // accessor.getDeviceOs().
        params.put("device_os", "android");
        // HashMap iteration order is unspecified, so the parts are not added in the order of the
        // puts above.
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

    /**
     * Only uuid and client_key are added; no session value goes with this request.
     */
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
        // The language part is one JSON body. For example it is {"lang":["de","fr"]} when two
        // languages are new, and {"lang":[]} when none are.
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

    /**
     * Adds the same two keys as addSessionParams.
     */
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
        // The session value goes out under lastProcessedSession rather than session_value.
        params.put("lastProcessedSession", accessor.getSessionValue());
        // In test mode the fixed text "0" replaces the device token.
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
        // Same test-mode rule as the device registration helper: "0" instead of the real token.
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
        // deviceType carries the OS value, and device_type carries the device type. The app
        // version goes out under two keys.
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
        // The phone number and names come from AppState, not from a Submission, so they must be
        // stored there before this request is built.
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
        // Only message_id is added; unlike the other helpers, nothing is read from AppState.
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
        // Personal and address fields come from the Submission argument, while keys, ids, device
        // figures and check results come from AppState.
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
        // A null customFields is sent as an empty string rather than left out, so the
        // customfieldvalues key is always present.
        if (customFields != null) {
            params.put("customfieldvalues", customFields.toString());
        } else {
            params.put("customfieldvalues", "");
        }
        params.put("release_version", "3.0.0");
        params.put("dob", DateUtils.toServerDate(submission.getDateOfBirth()));
        params.put("isNorrilinCheckComplete", "true");
        params.put("submission_id", String.valueOf(accessor.getSubmissionId()));
        // The token is sent only when one exists and test mode is off; otherwise the text "0" goes
        // out.
        if (accessor.getFirebaseToken() != null && !accessor.isTestMode()) {
            params.put("firebase_token", accessor.getFirebaseToken());
        } else {
            params.put("firebase_token", "0");
        }
        // Whatever the app id, selfie_liveness is "pass" when liveness passed and "query"
        // otherwise. The facial match keys below follow the same rule and get the same value for
        // both document keys.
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
        } else if (accessor.isFacialMatchPassed()) {
            params.put("facial_match_id_card", "pass");
            params.put("facial_match_passport", "pass");
        } else {
            params.put("facial_match_id_card", "query");
            params.put("facial_match_passport", "query");
        }
        // Each of these keys is always sent, as an empty text part.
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
        // submission_id comes from getLastSubmissionId here, while the other helpers use
        // getSubmissionId.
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
        // deviceType and device_os both carry the OS value.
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
        // client_key comes from the argument, not from AppState.
        params.put("client_key", clientKey);
        params.put("session_value", accessor.getSessionValue());
        params.put("device_type", accessor.getDeviceType());
        params.put("device_os", accessor.getDeviceOs());
        for (String key : params.keySet()) {
            map.put(key, RequestBodyUtils.toTextBody(params.get(key)));
        }
        return map;
    }


    // The map functions of the request pipelines (CacheMapFinalizer, KeyedMapFunction ...) fill a
    // request's map through these, each with the fields of the request its pipeline sends.

    /** upload (submitApplication). */
    static HashMap mergeJson(Submission submission, JSONObject customFields, HashMap map) throws Exception {
        // Each wrapper below forwards unchanged to one add...Params helper and returns the same
        // map it received.
        return addSubmissionParams(submission, customFields, map);
    }

    /** firebase-tokens (fetchRecord). */
    static HashMap finalizePassthrough(HashMap map) throws Exception {
        return addFirebaseTokenParams(map);
    }

    /**
     * upload/additional (resumeSubmission): the last submission's fields and the cached additional
     * document as the file part "additional_documents", as AdditionalDocumentUploadTask sends it.
     */
    static HashMap finalizeSettings(HashMap map) throws Exception {
        // The text fields go in first. The document goes into the same map as a FilePartBody, so
        // buildFileParts in the resumeSubmission pipeline collects it.
        addLastSubmissionParams(map);
        byte[] document = ScanSession.PictureCache.instance.getPictureBytes();
        // A null or empty byte array adds no file part, so the request carries only the text
        // fields and buildFileParts collects an empty list.
        if (document != null && document.length != 0) {
            String fileName = DocumentType.ADDITIONAL_DOCUMENT.getTypeName() + ".pdf";
            // The key closes the name's quote and appends a filename clause. A header written as
            // name="<key>" then reads name="additional_documents"; filename="<type name>.pdf".
            map.put("additional_documents\"; filename=\"" + fileName,
                    new FilePartBody(document, MediaType.parse("application/pdf")));
        }
        return map;
    }

    /** uploadlimitcount (fetchSession). */
    static HashMap finalizeImage(HashMap map) throws Exception {
        return addAppVersionParams(map);
    }

    /** acknowledge-message (fetchDetails): the push message id. */
    static HashMap applyKey(String messageId, HashMap map) throws Exception {
        return addMessageIdParams(messageId, map);
    }

    /** submission/ocr/details (fetchLookups). */
    static HashMap finalizeLocales(HashMap map) throws Exception {
        return addSubmissionIdParams(map);
    }

    /** preference-details (fetchSettings). */
    static HashMap finalizeConfig(HashMap map) throws Exception {
        return addProfileParams(map);
    }

    /** profiles-list (fetchPayload). */
    static HashMap updateHashMapForKey(String clientKey, HashMap map) throws Exception {
        return addClientKeyOverrideParams(clientKey, map);
    }

    /** trackApplicationProcess (fetchMessages): the action logged. */
    static HashMap applyName(String action, HashMap map) throws Exception {
        return addActionParams(action, map);
    }

    /** getAppDetails (fetchConfig). */
    static HashMap finalizeHeaders(HashMap map) throws Exception {
        return addDeviceSessionParams(map);
    }

    /** app-base-url (fetchCountries). */
    static HashMap refreshHashMap(HashMap map) throws Exception {
        return addClientKeyParams(map);
    }

    /** dictionaries (fetchIdTypes). */
    static HashMap finalizeFields(HashMap map) throws Exception {
        return addLanguageParams(map);
    }

    /** dictionary/versions (fetchStatuses). */
    static HashMap normalizeHashMap(HashMap map) throws Exception {
        return addSessionParams(map);
    }

    /** dictionary/languages (fetchProfiles). */
    static HashMap finalizeCache(HashMap map) throws Exception {
        return addBasicSessionParams(map);
    }

    /** send-customer-link (fetchDocuments). */
    static HashMap finalizeToken(HashMap map) throws Exception {
        return addPhoneParams(map);
    }

    /** getSubmissionID (fetchPayments). */
    static HashMap validateHashMap(HashMap map) throws Exception {
        return addSubmissionProcessParams(map);
    }

    /** getSession (fetchSurveys). */
    static HashMap finalizeUser(HashMap map) throws Exception {
        return addDeviceRegistrationParams(map);
    }


    /**
     * The custom fields are read and turned into JSON when this is called. The Submission, that
     * JSON and the file parts are added at subscription time.
     */
    public Flowable<ApiResponse> submitApplication(Submission value) {

        // Renewed at call time, even if the returned Flowable is never subscribed.
        disposables = RxUtils.renew(disposables);

        // Keyed by each field's parameter name. Because the JSON is built now, a resubscription of
        // the returned Flowable reuses it and does not see later changes to AppState's custom
        // fields.
        JSONObject newObject = new JSONObject();
        try {

            if (AppState.accessor.getCustomFields().size() != 0) {
                for (int w = 0; w < AppState.accessor.getCustomFields().size(); w++) {
                    // A JSONException is caught per field, so that one field is left out and the
                    // loop goes on. Any other exception reaches the outer catch and ends the loop,
                    // leaving later fields out, while the request is still built and sent.
                    try {

                        if (AppState.accessor.getCustomFields().get(w).getDataFieldType().equals("6")) {
                            JSONArray array = new JSONArray();
                            // Selection mode 0 expects the stored value to be JSON array text and
                            // parses it as is; malformed text throws JSONException and the field
                            // is skipped.
                            if (AppState.accessor.getSelectionMode() == 0) {
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), new JSONArray(AppState.accessor.getCustomFields().get(w).getValue()));
                            } else {
                                // Otherwise the checked item ids are sent as integers, and ids
                                // that do not parse are dropped; for example ["3","x","12"]
                                // becomes [3,12].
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
                            // A missing selection is sent as an empty string, so the key is still
                            // present.
                            if (AppState.accessor.getCustomFields().get(w).getSelectedID() != null)
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), AppState.accessor.getCustomFields().get(w).getSelectedID());
                            else
                                newObject.put(AppState.accessor.getCustomFields().get(w).getDataFieldParameterName(), "");

                        } else if (AppState.accessor.getCustomFields().get(w).getDataFieldType().equals("4")) {
                            // Converts day.month.year to year-month-day, e.g. "05.03.1990" becomes
                            // "1990-03-05". SimpleDateFormat is lenient by default, so
                            // "31.02.1990" rolls over to "1990-03-03". Text that does not parse is
                            // reported and sent as an empty string.
                            if (!AppState.accessor.getCustomFields().get(w).getValue().isEmpty()) {
                                SimpleDateFormat enteredDateFormat = new SimpleDateFormat("dd.MM.yyyy");
                                Date conv = null;
                                try {
                                    conv = enteredDateFormat.parse(AppState.accessor.getCustomFields().get(w).getValue());
                                } catch (ParseException e) {
                                    CrashReporter.recordException(e);
                                }
                                SimpleDateFormat sentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String s = conv == null ? "" : sentDateFormat.format(conv);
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

        // fromCallable gives each subscription its own empty map. JsonMergeFunction is built from
        // the submission and the JSON prepared above, and buildFileParts runs after it, before
        // submitSubmission receives the map.
        return Flowable.fromCallable(HashMap::new)
                .map(new JsonMergeFunction(value, newObject))
                .flatMap(map -> buildFileParts((HashMap) map))
                .flatMap(map -> AppState.accessor.getApiService().submitSubmission((HashMap) map));
    }


    public Flowable<PhoneVerificationResponse> fetchRecord(String value) {
        // Every request method below has this shape: renew disposables at call time, then return a
        // Flowable that builds a fresh map and sends nothing until subscribed. Each resubscription
        // sends a new request.
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);
        return subject.map(PassthroughMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().sendPhoneVerification((HashMap) map));


    }


    public Flowable<ApiResponse> resumeSubmission(boolean value) {
        disposables = RxUtils.renew(disposables);

        // Only in this case is stepSubject switched to capture mode 1; the buffer size stays at 1.
        if (AppState.accessor.getBufferSize() == 1 && AppState.accessor.getAppId() == 0) {
            AppState.accessor.setBufferSize(1);
            stepSubject.setCaptureMode(1);
        }


        // SettingsMapFinalizer fills the map first; buildFileParts must come after it so any file
        // part it added is collected before resumeSubmission is called.
        return Flowable.fromCallable(HashMap::new)
                .map(SettingsMapFinalizer.INSTANCE)
                .flatMap(map -> buildFileParts((HashMap) map))
                .flatMap(map -> AppState.accessor.getApiService().resumeSubmission((HashMap) map));
    }

    public Flowable<ClientConfig> fetchSession(String value) {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(ImageMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().fetchClientConfig((HashMap) map));
    }

    /**
     * Within this class only combineProgress adds to disposables, so this stops progress
     * reporting. Subscriptions that callers hold on the returned Flowables are theirs to dispose.
     */
    public void disposeAll() {
        RxUtils.dispose(disposables);
    }

    public Flowable<SessionResponse> fetchDetails(String value) {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        // The message id is bound into KeyedMapFunction when fetchDetails is called, not at
        // subscription.
        return subject
                .map(new KeyedMapFunction(value))
                .flatMap(map -> AppState.accessor.getApiService().fetchSessionDetails((HashMap) map));
    }


    public Flowable<SubmissionResponse2> fetchLookups() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);
        return subject
                .map(LocaleMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().fetchSubmissionDetails((HashMap) map));
    }

    public Flowable<IdVerificationConfig> fetchSettings() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);
        return subject
                .map(ConfigMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().fetchIdVerificationConfig((HashMap) map));


    }

    public Flowable<ProfileListResponse> fetchPayload(String profileId) {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);
        return subject
                .map(new HashMapKeyedUpdater(profileId))
                .flatMap(map -> AppState.accessor.getApiService().fetchProfileList((HashMap) map));


    }

    public Flowable<ActionResponse> fetchMessages(String id) {

        disposables = RxUtils.renew(disposables);


        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(new NamedMapFunction(id))
                .flatMap(map -> AppState.accessor.getApiService().sendAction((HashMap) map));
    }

    public Flowable<SessionDataResponse> fetchConfig() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(HeaderMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().fetchSessionData((HashMap) map));

    }

    public Flowable<AppRegionResponse> fetchCountries() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(HashMapRefresher.instance)
                .flatMap(map -> AppState.accessor.getApiService().fetchAppRegions((HashMap) map));
    }

    public Flowable<DictionaryResponse> fetchIdTypes() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(FieldMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().fetchDictionary((HashMap) map));

    }

    public Flowable<LanguageVersionResponse> fetchStatuses() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(HashMapNormalizer.instance)
                .flatMap(map -> AppState.accessor.getApiService().fetchLanguageVersions((HashMap) map));
    }

    public Flowable<LanguageListResponse> fetchProfiles() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(CacheMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().fetchLanguageList((HashMap) map));

    }

    public Flowable<DeviceRegistrationResponse> fetchDocuments() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(TokenMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().registerDevice((HashMap) map));


    }

    public Flowable<SubmissionResponse> fetchPayments() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(HashMapValidator.instance)
                .flatMap(map -> AppState.accessor.getApiService().fetchSubmissionStatus((HashMap) map));
    }

    public Flowable<SessionStatusResponse> fetchSurveys() {
        disposables = RxUtils.renew(disposables);

        Flowable<HashMap<String, Object>> subject = Flowable.fromCallable(HashMap::new);

        return subject
                .map(UserMapFinalizer.INSTANCE)
                .flatMap(map -> AppState.accessor.getApiService().fetchSessionStatus((HashMap) map));
    }

    // UploadService calls the requests under the names below.

    /** uploadlimitcount; the client configuration. */
    public Flowable<ClientConfig> getUploadLimitCount(String deviceModel) {
        return fetchSession(deviceModel);
    }

    /** getSubmissionID; a new submission id. */
    public Flowable<SubmissionResponse> getSubmissionId() {
        return fetchPayments();
    }

    /** getSession; a new session value. */
    public Flowable<SessionStatusResponse> getSession() {
        return fetchSurveys();
    }

    /** getAppDetails. */
    public Flowable<SessionDataResponse> getAppDetails() {
        return fetchConfig();
    }

    /** app-base-url; the server's domain for this invitation. */
    public Flowable<AppBaseUrlResponse> getAppBaseUrl() {
        // fetchCountries is typed for AppRegionResponse; the cast succeeds only if the emitted
        // object is an AppBaseUrlResponse, otherwise the stream ends with a ClassCastException.
        return fetchCountries().map(AppBaseUrlResponse.class::cast);
    }

    /** firebase-tokens; the device's push token. */
    public Flowable<PhoneVerificationResponse> sendFcmToken() {
        // The current token is read from AppState when this is called and passed on to
        // fetchRecord.
        return fetchRecord(AppState.accessor.getFirebaseToken());
    }

    /** dictionary/languages. */
    public Flowable<LanguageListResponse> getLanguages() {
        return fetchProfiles();
    }

    /** dictionary/versions. */
    public Flowable<LanguageVersionResponse> getLanguageVersions() {
        return fetchStatuses();
    }

    /** dictionaries; the translations of the languages not downloaded yet. */
    public Flowable<DictionaryResponse> getDictionaries() {
        return fetchIdTypes();
    }

    /** profiles-list; the profiles of the given group (sent as client_key). */
    public Flowable<ProfileListResponse> getProfilesList(String profileGroup) {
        return fetchPayload(profileGroup);
    }

    /** preference-details; the chosen profile's settings. */
    public Flowable<PreferenceDetailsResponse> getPreferenceDetails() {
        // As with getAppBaseUrl, the emitted object must be a PreferenceDetailsResponse, or the
        // cast ends the stream with a ClassCastException.
        return fetchSettings().map(PreferenceDetailsResponse.class::cast);
    }

    /** submission/ocr/details. */
    public Flowable<SubmissionResponse2> getBestOcrDetails() {
        return fetchLookups();
    }

    /**
     * send-customer-link; the phone number is sent from AppState, where the send-link screen
     * stored it.
     */
    public Flowable<CustomerLinkResponse> sendCustomerContact(String phoneNumber) {
        // The emitted object must be a CustomerLinkResponse, or the cast ends the stream with a
        // ClassCastException.
        return fetchDocuments().map(CustomerLinkResponse.class::cast);
    }

    /** upload/additional; the additional document after the submission. */
    public Flowable<ApiResponse> uploadAdditionalDocuments(boolean isSubmissionFrame) {
        return resumeSubmission(isSubmissionFrame);
    }

    /** upload; the final submission. */
    public Flowable<ApiResponse> upload(Submission submission) {
        return submitApplication(submission);
    }

    /** trackApplicationProcess; logs one step of the process. */
    public Flowable<ActionResponse> logAction(String action) {
        return fetchMessages(action);
    }

    /** acknowledge-message; tells the server a push message arrived. */
    public Flowable<SessionResponse> clearDocuments(String messageId) {
        return fetchDetails(messageId);
    }

    /** The combined progress of the file parts of the running upload, 0 to 100. */
    public Observable<Integer> getUploadProgress() {
        // Returns the subject current at call time. It completes when that upload's parts finish,
        // and the next upload reports on a new instance, so callers must fetch it again for each
        // upload.
        return progressSubject;
    }

    /** Stops the running requests. */
    public void cancel() {
        disposeAll();
    }

    /**
     * Returns the very array it was given, without copying.
     */
    static Object[] passThroughValues(Object[] values) throws Exception {
        return values;
    }

    /**
     * Runs combineProgress and returns fileParts itself. Any exception, checked or not, is
     * rethrown as is through sneakyThrow, so the method can be used where no throws clause is
     * allowed.
     */
    public HashMap combineProgressSync(HashMap fileParts, ArrayList progressList) {
        try {
            combineProgress(fileParts, progressList);
            return fileParts;
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword here only lets the method compile
            // without a return.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at run time,
        // so the original Throwable is thrown unchanged without being wrapped.
        throw (T) thrown;
    }

}
