/*
 * Single-method callback taking a flag, a JSON string, a string-to-integer map, a
 * string-to-JSONObject map and two further strings.
 */
package com.calvirel.callback;

import java.util.HashMap;

import org.json.JSONObject;

public interface JsonResultListener {
    void onJsonReceived(boolean showAcceptTab, String jSonExData, HashMap<String, Integer> errorMessageHashMap,
                        HashMap<String, JSONObject> jObjectData,
                        String needsManualValidation,
                        String internalsanityCheckIdentifier);
}
