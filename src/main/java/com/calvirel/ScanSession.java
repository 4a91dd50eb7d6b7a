/*
 * Keeps one lazily created ScanSession that sends document uploads to an EventLogUploader, passes
 * merged result JSON to a ResultLogListener, and writes scan flags and serialized data into the
 * private preferences file "IDPalSDkLibs". getInstance must run before saveResults, because
 * getInstance is what sets the static preferences editor that saveResults writes through. Both
 * that editor and the application context come from MyApplication.
 */
package com.calvirel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvirel.data.model.CustomModel;
import com.calvirel.sdk.callback.DocumentUploader;
import com.calvirel.sdk.callback.EventLogUploader;
import com.calvirel.callback.EmptyCallback;
import com.calvirel.callback.JsonResultListener;
import com.calvirel.callback.ResultLogListener;
import com.calvirel.util.CrashReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ScanSession {

    public static ScanSession instance;
    private static Activity activity;
    private static Context appContext;
    /**
     * The uploader and the result listener are static defaults created once per class load and
     * shared by every caller.
     */
    private static DocumentUploader documentUploader = new EventLogUploader();
    private static JsonResultListener callback = new ResultLogListener();
    private static SharedPreferences.Editor prefsEditor;
    private EmptyCallback cachedState = null;
    private String statusText = "";

    private ScanSession() {
    }

    /**
     * Not synchronized: the first call builds the instance and fills the static editor and
     * context, and later calls return the same object.
     */
    public static ScanSession getInstance() {
        if (instance == null) {
            instance = new ScanSession();
            // the results go to the preferences the upload screen clears after a submission
            prefsEditor = MyApplication.getInstance().getSharedPreferences("IDPalSDkLibs", Context.MODE_PRIVATE).edit();
            appContext = MyApplication.getInstance().getApplicationContext();
        }
        return instance;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return appContext;
    }

    public void uploadDocument(String type, String country, String submissionId, int classificationId, HashMap<String, String> fields, HashMap<String, Bitmap> images, boolean uploadNow) {
        documentUploader.uploadDocument(type, country, submissionId, classificationId, fields, images, uploadNow);
    }

    public void sendResults(
        int submissionId,
        boolean isEdit,
        boolean isLocalId,
        String jurisdiction,
        HashMap<String, Integer> classifications,
        ArrayList<CustomModel> customArray,
        HashMap<String, JSONObject> primaryJson,
        HashMap<String, JSONObject> secondaryJson,
        boolean primarySearchNecessary,
        boolean aamvaSearchNecessary,
        boolean facialMatchPassed,
        boolean facialMatchNecessary,
        boolean edited,
        String newJurisdiction
    ) {
        // Secondary entries go in first and primary ones after, so a key present in both keeps its
        // secondary insertion position but holds the primary JSONObject; primary-only keys follow
        // in the order their map yields them.
        LinkedHashMap<String, JSONObject> jsonObjectResultHashMap = new LinkedHashMap<>();
        if (secondaryJson != null)
            jsonObjectResultHashMap.putAll(secondaryJson);
        if (primaryJson != null)
            jsonObjectResultHashMap.putAll(primaryJson);
        // The two trailing arguments passed to the listener are always empty strings.
        callback.onJsonReceived(isEdit, jurisdiction, classifications, jsonObjectResultHashMap, "", "");
    }

    public void saveResults(
        boolean isEdit,
        ArrayList<CustomModel> customArray,
        HashMap<String , String> hashString,
        boolean facialMatchRequest,
        boolean facialMatchPassport,
        boolean primarySearchNecessary,
        boolean aamvaSearchNecessary,
        boolean facialMatchNecessary,
        String jurisdiction
    ) {
        // Jackson turns the map and the list into JSON text stored as plain strings, so reading
        // them back needs the same element types.
        ObjectMapper mapper = new ObjectMapper();

        try {
            prefsEditor.putBoolean("continue", isEdit);
            prefsEditor.putBoolean("facialPass", facialMatchRequest);
            prefsEditor.putBoolean("facialLicence", facialMatchPassport);
            prefsEditor.putString("hashString", mapper.writeValueAsString(hashString));
            prefsEditor.putString("customArray", mapper.writeValueAsString(customArray));
            prefsEditor.putBoolean("passCheck", primarySearchNecessary);
            prefsEditor.putBoolean("dlCheck", aamvaSearchNecessary);
            prefsEditor.putBoolean("facialCheck", facialMatchNecessary);
            prefsEditor.putString("countryCode", jurisdiction);
            // apply writes asynchronously; if serialization throws first, apply is not reached and
            // the exception is reported, but the values already put stay staged in the shared
            // editor and go out with the next apply.
            prefsEditor.apply();
        } catch (JsonProcessingException e) {
            CrashReporter.recordException(e);
        }
    }

}
