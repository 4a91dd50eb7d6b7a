/*
 * Implements the result callback by writing one info line through Timber and storing or forwarding
 * nothing; with no Timber tree planted, the line is dropped.
 */
package com.calvirel.callback;

import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The listener the app itself uses when no host app takes the results: the results com.calvirel.ScanSession
 * sends go to the app's log with the jurisdiction, the flags and each result under its key.
 */
public class ResultLogListener implements JsonResultListener {

    @Override
    public void onJsonReceived(boolean showAcceptTab, String jSonExData, HashMap<String, Integer> errorMessageHashMap,
                               HashMap<String, JSONObject> jObjectData, String needsManualValidation,
                               String internalsanityCheckIdentifier) {
        Timber.i("results %s: %s %s (accept tab: %b)", jSonExData, errorMessageHashMap, jObjectData, showAcceptTab);
    }
}
