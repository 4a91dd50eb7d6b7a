/*
 * createService() builds a new OkHttp client and Retrofit service on each call and publishes the
 * service through AppState.Companion.setApiService; start() only runs it again. The base URL and
 * timeouts are read from AppState at call time, so a changed domain takes effect only once the
 * service is built again. The certificate pins are looked up for the API host alone.
 */
package com.calvirel.app.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvirel.app.AppState;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.repository.CacheRepository;
import com.calvirel.util.TlsPinning;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API service on the base URL every endpoint is built from (AppState's base
 * URL plus "3.0.0/api/"), parsing replies with the app's Gson and checking the server's key against
 * the pins TlsPinning gives, like the hand-written uploads.
 */
public class ApiClient {

    private final Gson gson;
    /** The cache of the component that built this client; the requests read their fields from AppState. */
    private final CacheRepository cacheRepository;

    public ApiClient(Gson gson, CacheRepository cacheRepository) {
        this.gson = gson;
        this.cacheRepository = cacheRepository;
    }

    /**
     * Creates the service for the current base URL and makes it the one the repository calls
     * (AppState's apiService). Without a base URL yet, the release server is used.
     */
    public ApiService createService() {
        String baseUrl = AppState.accessor.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ApiEndpoints.getBaseUrl("release");
        }
        String apiUrl = baseUrl + "3.0.0/api/";

        CertificatePinner.Builder pinner = new CertificatePinner.Builder();
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad stored base
        // URL fails here before any request is made.
        String host = HttpUrl.get(apiUrl).host();
        // Each pin is bound to this exact host; an empty pin list adds no pin.
        for (String pin : TlsPinning.getPinHashes(host)) {
            pinner.add(host, "sha256/" + pin);
        }
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(AppState.Companion.getConnectTimeoutMs(), TimeUnit.MILLISECONDS)
                .readTimeout(AppState.Companion.getReadTimeoutMs(), TimeUnit.MILLISECONDS)
                .certificatePinner(pinner.build())
                .build();

        ApiService service = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        // Replaces the shared service, while anyone holding an earlier instance keeps using that
        // instance's client.
        AppState.Companion.setApiService(service);
        return service;
    }

    /**
     * (Re)starts the client on the current base URL, e.g. after the server named another domain.
     */
    public void start() {
        createService();
    }
}
