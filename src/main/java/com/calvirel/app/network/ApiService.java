/*
 * Each method is a Retrofit multipart POST to a relative path, so it resolves under the base URL
 * ApiClient sets; all form fields travel as one part map keyed by field name. With the RxJava2
 * call adapter, each Flowable sends its request when subscribed, emits the parsed body once and
 * completes, or signals a non-2xx reply as an error. The @POST path, not the method name, decides
 * which server call runs.
 */
package com.calvirel.app.network;

import com.calvirel.data.model.ActionResponse;
import com.calvirel.data.model.ApiResponse;
import com.calvirel.data.model.AppBaseUrlResponse;
import com.calvirel.data.model.ClientConfig;
import com.calvirel.data.model.CustomerLinkResponse;
import com.calvirel.data.model.DictionaryResponse;
import com.calvirel.data.model.LanguageListResponse;
import com.calvirel.data.model.LanguageVersionResponse;
import com.calvirel.data.model.PhoneVerificationResponse;
import com.calvirel.data.model.PreferenceDetailsResponse;
import com.calvirel.data.model.ProfileListResponse;
import com.calvirel.data.model.SessionDataResponse;
import com.calvirel.data.model.SessionResponse;
import com.calvirel.data.model.SessionStatusResponse;
import com.calvirel.data.model.SubmissionResponse;
import com.calvirel.data.model.SubmissionResponse2;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The backend's API, relative to "<base URL>3.0.0/api/". Every call posts the multipart form that
 * SubmissionRepository builds (one part per field, file parts as FilePartBody).
 */
public interface ApiService {

    /** The final submission. */
    @Multipart
    @POST("upload")
    Flowable<ApiResponse> submitSubmission(@PartMap Map<String, RequestBody> fields);

    /** The device's push token. */
    @Multipart
    @POST("firebase-tokens")
    Flowable<PhoneVerificationResponse> sendPhoneVerification(@PartMap Map<String, RequestBody> fields);

    /** The additional document, after the submission. */
    @Multipart
    @POST("upload/additional")
    Flowable<ApiResponse> resumeSubmission(@PartMap Map<String, RequestBody> fields);

    /**
     * Posts to uploadlimitcount, whatever the method name says; the Gson converter parses the
     * reply into ClientConfig.
     */
    @Multipart
    @POST("uploadlimitcount")
    Flowable<ClientConfig> fetchClientConfig(@PartMap Map<String, RequestBody> fields);

    /** Acknowledges a push message. */
    @Multipart
    @POST("acknowledge-message")
    Flowable<SessionResponse> fetchSessionDetails(@PartMap Map<String, RequestBody> fields);

    /** The best OCR read-out of the submission's documents. */
    @Multipart
    @POST("submission/ocr/details")
    Flowable<SubmissionResponse2> fetchSubmissionDetails(@PartMap Map<String, RequestBody> fields);

    /**
     * Posts to preference-details and returns its reply as PreferenceDetailsResponse.
     */
    @Multipart
    @POST("preference-details")
    Flowable<PreferenceDetailsResponse> fetchIdVerificationConfig(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("profiles-list")
    Flowable<ProfileListResponse> fetchProfileList(@PartMap Map<String, RequestBody> fields);

    /** Logs a step of the app's process. */
    @Multipart
    @POST("trackApplicationProcess")
    Flowable<ActionResponse> sendAction(@PartMap Map<String, RequestBody> fields);

    /**
     * Posts to getAppDetails; the path, not the name fetchSessionData, picks the server call.
     */
    @Multipart
    @POST("getAppDetails")
    Flowable<SessionDataResponse> fetchSessionData(@PartMap Map<String, RequestBody> fields);

    /** The server the invitation belongs to. */
    @Multipart
    @POST("app-base-url")
    Flowable<AppBaseUrlResponse> fetchAppRegions(@PartMap Map<String, RequestBody> fields);

    /**
     * Posts to dictionaries, which lacks the dictionary/ prefix of the next two calls.
     */
    @Multipart
    @POST("dictionaries")
    Flowable<DictionaryResponse> fetchDictionary(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("dictionary/versions")
    Flowable<LanguageVersionResponse> fetchLanguageVersions(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("dictionary/languages")
    Flowable<LanguageListResponse> fetchLanguageList(@PartMap Map<String, RequestBody> fields);

    /** Sends the customer a link to continue on their phone. */
    @Multipart
    @POST("send-customer-link")
    Flowable<CustomerLinkResponse> registerDevice(@PartMap Map<String, RequestBody> fields);

    /** A new submission id. */
    @Multipart
    @POST("getSubmissionID")
    Flowable<SubmissionResponse> fetchSubmissionStatus(@PartMap Map<String, RequestBody> fields);

    /**
     * Posts to getSession, whereas fetchSessionDetails posts to acknowledge-message.
     */
    @Multipart
    @POST("getSession")
    Flowable<SessionStatusResponse> fetchSessionStatus(@PartMap Map<String, RequestBody> fields);
}
