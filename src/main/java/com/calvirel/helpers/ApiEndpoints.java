/*
 * Maps an environment key to a service base URL and to a mobile submission URL, and builds OkHttp
 * request bodies. getBaseUrl returns null for an unknown key, while getMobileSubmissionUrl returns
 * an empty string, so callers must check the two differently. Only the release base URL consults
 * getLocalServer, which reads a system property at run time.
 */
package com.calvirel.helpers;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ApiEndpoints {
    /**
     * The key must not be null, because a switch on a null String throws NullPointerException.
     * "debug" falls through to the same URL as enhancements_dev.
     */
    public static String getBaseUrl(String key) {
        switch (key) {
            case "debug":
            case "enhancements_dev":
                return "https://enhancements.dev-client.service.example/";
            case "projects_dev":
                return "https://projects.dev-client.service.example/";
            case "projects_uat":
                return "https://projects.uat-client.service.example/";
            case "enhancements_uat":
                return "https://enhancements.uat-client.service.example/";

            case "bugs_dev":
                return "https://bugs.dev-client.service.example/";

            case "bugs_uat":
                return "https://bugs.uat-client.service.example/";

            case "bugs_staging":
                return "https://bugs.staging-client.service.example/";

            case "enhancements_staging":
                return "https://enhancements.staging-client.service.example/";

            case "projects_staging":
                return "https://projects.staging-client.service.example/";
            case "pre_prod":
                return "https://pre.prod-client.service.example/";

            case "release":
                // When the property is set, its first token replaces the fixed release URL; the
                // property is read and parsed twice, once for the test and once for the value.
                return getLocalServer() != null ? getLocalServer()[0] : "https://client.service.example/";
            default:
                return null;
        }
    }

    /**
     * The one setting that points the app at a server on this machine, for runs and tests: the
     * system property calvirel.server, "<base URL> sha256/<pin>", e.g.
     * "https://127.0.0.1:8443/ sha256/AbC...=". The pin is that server's public key, so a server
     * with another key still fails the pin check.
     *
     * @return the base URL and the pin (bare Base64), or null when the property is not set
     */
    public static String[] getLocalServer() {
        String value = System.getProperty("calvirel.server");
        // A value of only whitespace is treated like an unset property.
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        // After trimming, the value splits on runs of whitespace. E.g. "host sha256/xyz" yields
        // {"host", "xyz"}, a single token yields an empty pin, and tokens past the second are
        // ignored.
        String[] parts = value.trim().split("\\s+");
        return new String[]{parts[0], parts.length > 1 ? parts[1].replace("sha256/", "") : ""};
    }


    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either becomes "" and
     * any other string is returned as is.
     */
    public static String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public static RequestBody jsonBody(JSONObject object) {
        return RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
    }

    public static RequestBody textBody(String value) {
        // A null value is sent as an empty plain-text body.
        return RequestBody.create(nullToEmpty(value), MediaType.parse("text/plain"));
    }

    public static String getMobileSubmissionUrl(String key) {
        String url;
        // Keys are grouped by tier: the bugs, projects and enhancements keys of one tier share a
        // host, and "debug" joins the dev tier. Here release always uses its fixed URL.
        switch (key) {
            case "debug":
            case "bugs_dev":
            case "projects_dev":
            case "enhancements_dev":
                url = "https://mobilesubmission.dev-client.service.example/";
                break;
            case "bugs_staging":
            case "projects_staging":
            case "enhancements_staging":
                url = "https://mobilesubmission.staging-client.service.example/";
                break;
            case "bugs_uat":
            case "projects_uat":
            case "enhancements_uat":
                url = "https://mobilesubmission.uat-client.service.example/";
                break;
            case "pre_prod":
                url = "https://mobilesubmission.pre.prod-client.service.example/";
                break;
            case "release":
                url = "https://mobilesubmission.prod-client.service.example/";
                break;
            default:
                url = "";
        }
        return url;
    }
}
