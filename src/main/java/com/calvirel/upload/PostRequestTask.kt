/*
 * Sends a form-encoded POST built from a parameter map and returns the outcome as a string.
 * onPreExecute may put a language entry into the shared JSON body; doInBackground then merges
 * every map entry into it, connects, checks TLS pins, writes the body through buildQuery and reads
 * the reply. The returned string is the body on 200, the bare status on 503 (with its headers
 * saved into AppModel), "false : " plus the code for other statuses, or "Exception" plus a message
 * on failure.
 */
package com.calvirel.upload

import android.accounts.NetworkErrorException
import android.os.AsyncTask
import com.calvirel.app.AppModel
import com.calvirel.app.ImageConstants
import com.calvirel.helpers.ApiEndpoints
import com.calvirel.ui.TimeoutListener
import com.calvirel.util.CrashReporter
import com.calvirel.util.TlsPinning
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import org.json.JSONArray
import org.json.JSONObject

/**
 * inputParams must hold "base_url"; that entry is also sent as a form field.
 */
open class PostRequestTask(
        private val inputParams: ConcurrentHashMap<String, String>,
        private val exceptionListener: TimeoutListener
) : AsyncTask<String, Void, String>() {
    /**
     * Shared by onPreExecute and doInBackground; AsyncTask runs them in that order, so the
     * language entry is already present when the parameters are merged.
     */
    private val requestBody = JSONObject()
    /**
     * Set to true on every exception path of doInBackground.
     */
    private var failed = false
    private var languagePayload: JSONObject? = null

    override fun onPreExecute() {
        try {
            // The language list is attached only when the target equals AppModel.baseUrl, ignoring
            // case; a missing base_url throws here and lands in the catch below.
            if (inputParams["base_url"]!!.equals(AppModel.baseUrl, ignoreCase = true)) {
                languagePayload = JSONObject()
                val languageList = JSONArray()

                // Collects the codes of languages marked isNew; if none are, an empty "lang" array
                // is still sent.
                var i = 0
                val len = AppModel.languageList.size
                while (i < len) {
                    val languageModel = AppModel.languageList[i]
                    if (languageModel.isNew) {
                        languageList.put(languageModel.code)
                    }
                    i++
                }
                languagePayload!!.put("lang", languageList)
                requestBody.put("language", languagePayload)
            }
        } catch (e: Exception) {
            // Errors are reported only when caching is off; either way the request goes ahead.
            if (!AppModel.isCacheEnabled) {
                CrashReporter.recordException(e)
            }
        }

    }

    override fun doInBackground(vararg arg0: String): String {
        var result = ""

        try {
            val url = URL(inputParams["base_url"])
            val entrySet: Set<Map.Entry<String, String>> = inputParams.entries
            // Map entries replace body keys of the same name, so a parameter called "language"
            // would overwrite the payload from onPreExecute.
            for ((key, value) in entrySet) {
                requestBody.put(key, value)
            }
            var reader: BufferedReader? = null
            val conn = url.openConnection() as HttpURLConnection
            conn.setReadTimeout(ImageConstants.timeout)
            conn.setConnectTimeout(ImageConstants.timeout)
            conn.setRequestMethod("POST")
            conn.setDoInput(true)
            conn.setDoOutput(true)
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Origin", ApiEndpoints.getMobileSubmissionUrl("release"))
            // Connecting first completes the TLS handshake, so the server certificates are checked
            // before any body bytes are written.
            conn.connect()
            // Certificate pinning before the request body is sent
            val verifiedExtensions = TlsPinning.createTrustManagerExtensions()
            // For a plain http URL this cast throws ClassCastException, which the generic handler
            // turns into an "Exception: " result.
            val httpsConn = conn as HttpsURLConnection
            TlsPinning.verifyPins(
                    verifiedExtensions, httpsConn,
                    TlsPinning.getPinHashes(AppModel.pinHost)
            )
            // Despite its name, this is the request output stream.
            val `in` = conn.outputStream
            val os = BufferedWriter(OutputStreamWriter(
                    `in`, "UTF-8"))
            os.write(buildQuery(requestBody))
            os.flush()
            os.close()
            `in`.close()
            // Reading responseCode completes the request after the body has been written and
            // closed.
            when (conn.responseCode) {
                HttpURLConnection.HTTP_OK -> reader = BufferedReader(InputStreamReader(conn.getInputStream()))
                503 -> {
                    // Header values print as a list such as "[Down]"; the regex strips the
                    // brackets, giving "Down". A missing header throws NullPointerException,
                    // caught below as a generic failure.
                    val messages = conn.getHeaderFields()["message"]!!.toString().replace("[\\[\\]]".toRegex(), "")
                    val time =  conn.getHeaderFields()["server_up_time"]!!.toString().replace("[\\[\\]]".toRegex(), "")
                    AppModel.statusCode = conn.responseCode
                    AppModel.statusMessage = messages
                    AppModel.serverUpTime = time
                    // Returns "503" alone, while other statuses give e.g. "false : 404", so
                    // callers can tell the two apart.
                    return "" + conn.responseCode
                }
                else -> return "false : " + conn.responseCode
            }
            var line: String?
            try {
                // Lines are joined with no separator, so a body of "a\nb" yields "ab"; a read
                // error is swallowed and whatever was read so far is returned.
                do {
                    line = reader.readLine()
                    if (line != null) {
                        result += line
                    }
                } while (line != null)
                reader.close()
            } catch (ex: Exception) {
            }

        } catch (e: SocketTimeoutException) {
            failed = true
            return "Exception" + e.message
        } catch (e: NetworkErrorException) {
            failed = true
            return "Exception" + e.message
        } catch (e: UnknownHostException) {
            failed = true
            return "Exception" + e.message
        } catch (e: SSLHandshakeException) {
            failed = true
            return "Exception" + e.message
        } catch (e: MalformedURLException) {
            failed = true
            return "Exception" + e.message
        } catch (e: Exception) {
            failed = true
            return "Exception: " + e.message
        }

        return result
    }

    /**
     * Builds form-urlencoded text from the top-level keys in JSONObject iteration order; nested
     * values are sent as JSON text, e.g. {"a":"x y","b":1} gives a=x+y&b=1.
     */
    @Throws(Exception::class)
    fun buildQuery(params: JSONObject): String {
        val result = StringBuilder()
        var first = true
        val iter = params.keys()
        while (iter.hasNext()) {
            val key = iter.next()
            val value = params.get(key)
            if (first) {
                first = false
            } else {
                result.append("&")
            }

            result.append(URLEncoder.encode(key, "UTF-8"))
            result.append("=")
            result.append(URLEncoder.encode(value.toString(), "UTF-8"))
        }
        return result.toString()
    }

    /**
     * Left empty, so the task takes no action of its own on the returned string.
     */
    override fun onPostExecute(result: String) {

    }
}
