/*
 * Posts an authorization request to the session's acas endpoint on a background thread and keeps
 * the HTTP status and the response text in fields. On the main thread it turns them into an
 * AuthResult, records the granted services and the active state in the shared session's
 * authorizations, and passes both to the listener. doInBackground only fills responseCode and
 * response, so parseResponse must run after it, in onPostExecute. When the request throws,
 * responseCode stays -1 and the listener still gets called.
 */
package app.init

import android.os.AsyncTask
import app.auth.AuthSession
import app.ratio.AuthHeaders
import app.type.AuthType
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Formatter

/*
Determines if the API is applicable for the sdk.
 */
class AuthorizeTask: AsyncTask<Any, Any, Any> {

    private var credential: AuthSession
    private var listener : AuthorizeListener
    /**
     * -1 means no HTTP status was read, for example because the connection or the write failed.
     */
    private var responseCode: Int = -1
    /**
     * Holds the body on 200, the status message on other codes, or an exception message;
     * parseResponse tries to read any of these as JSON.
     */
    private var response: String? = null

    constructor(credential: AuthSession, listener: AuthorizeListener) : super() {
        this.credential = credential
        this.listener = listener
    }

    override fun doInBackground(vararg params: Any?): Any? {
        try {
            // The request URL is the acas endpoint followed by "/authorize", so an endpoint of X
            // gives X/authorize.
            val url = URL(
                    Formatter().format("%s/authorize", credential.endpoints.acasEndpoint).toString()
            )
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"

                connection.setRequestProperty("Authorization", AuthHeaders.header(credential, true))
                connection.setRequestProperty("Accept", "application/json")
                connection.addRequestProperty("Cache-Control", "no-cache")
                connection.addRequestProperty("Cache-Control", "max-age=0")

                connection.useCaches = false
                // doOutput must be set before outputStream is fetched, or the request body cannot
                // be written.
                connection.doOutput = true
                // Both timeouts are in milliseconds, so each is one minute.
                connection.readTimeout = 1000 * 60
                connection.connectTimeout = 1000 * 60

                val out = connection.outputStream
                val writer = PrintWriter(OutputStreamWriter(out, "UTF-8"), true)

                // The body is {"sub":"@self","q":[key]}, where the key is the same services key
                // that parseResponse later looks up in the reply.
                val obj = JSONObject()
                obj.put("sub", "@self")
                val q = JSONArray()
                q.put("mobile.norrilin.net/services")
                obj.put("q", q)

                val body = obj.toString()
                // The UTF-8 bytes go straight to the raw stream; the PrintWriter above is not used
                // for the body.
                val wr = body.toByteArray(charset("UTF-8"))
                out.write(wr, 0, wr.size)
                out.flush()

                // Reading responseCode sends the request and blocks until the status line arrives.
                responseCode = connection.responseCode
                response = connection.responseMessage

                // The body is read only on 200; other statuses leave response holding the status
                // message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val `in` = BufferedReader(InputStreamReader(connection
                            .inputStream))
                    var line = `in`.readLine()
                    val responseBuffer = StringBuffer()

                    while (line != null) {
                        responseBuffer.append(line)
                        line = `in`.readLine()
                    }

                    `in`.close()

                    response = responseBuffer.toString()
                }

            } finally {
                // Runs even when reading fails, so the connection is released on every path.
                connection.disconnect()
            }

        } catch (ex: Exception) {
            // Any failure replaces response with the exception message; responseCode keeps its
            // last value.
            response = ex.message
        }

        // Results reach the main thread through the fields, not through this return value.
        return null
    }

    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result)
        val authResult = this.parseResponse(response, responseCode)
        this.listener.onResult(authResult, this.responseCode)

    }


    /**
     * Builds the AuthResult from the stored text and also writes the same flags into the shared
     * session, so the session changes even before the listener runs.
     */
    private fun parseResponse(response: String?, responseCode: Int): AuthResult {
        val authResult = AuthResult()

        if (response != null) {
            val json: JSONObject
            try {
                // Text that is not JSON, such as a status message, returns the default AuthResult
                // and leaves the session unchanged.
                json = JSONObject(response)
            } catch (ex: Exception) {
                ex.printStackTrace()
                return authResult
            }

            if (json.has("mobile.norrilin.net/services")) {
                val services = json.getString("mobile.norrilin.net/services")
                // Entries are split on commas without trimming, so "ozone,chipExtract" sets both
                // flags, while "ozone, chipExtract" sets only ozone.
                val values = services.split(",")

                if (values.contains("ozone")) {
                    AuthSession.get().authorizations.isAuthenticated = true
                    authResult.ozone = true
                }
                if (values.contains("chipExtract")) {
                    AuthSession.get().authorizations.isAuthenticated = true
                    authResult.chipExtract = true

                }

            }

            // Any reply that parses as JSON switches the mode to Authentication, even without the
            // services key or with a non-200 code.
            AuthSession.get().authorizations.processingMode = AuthType.Authentication
            authResult.authType = AuthType.Authentication

            // Only a 200 status marks the session active and the result successful.
            if (responseCode == 200) {
                AuthSession.get().authorizations.ozoneAllowed = true
                AuthSession.get().authorizations.isActive = true
                authResult.success = true
            }

        }

        return authResult
    }

}
