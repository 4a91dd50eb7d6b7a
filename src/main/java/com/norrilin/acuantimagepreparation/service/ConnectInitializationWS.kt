/*
 * doInBackground makes one GET to endpoint plus /subscriptions with Basic credentials and keeps
 * the status and body in fields. onPostExecute, on the main thread, hands both to the listener.
 * The listener must be set before the task finishes, or the result is dropped. A failure before a
 * status is read leaves -1 and the exception's message as the body.
 */
package com.norrilin.acuantimagepreparation.service

import android.os.AsyncTask
import android.util.Base64
import java.net.HttpURLConnection
import java.net.URL

/**
 * The legacy licence call of the image preparation: asks the document service which products the
 * credential is subscribed to (a JSON array of products) and hands the body and status to the
 * listener on the main thread.
 */
class ConnectInitializationWS(
    private val username: String?,
    private val password: String?,
    private val productId: String?,
    private val endpoint: String
) : AsyncTask<Any, Any, Any>() {

    private var listener: NetworkListener? = null
    private var responseCode = -1
    private var response: String? = null

    fun setListener(listener: NetworkListener) {
        this.listener = listener
    }

    override fun doInBackground(vararg params: Any?): Any? {
        try {
            val connection = URL("$endpoint/subscriptions").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                // A null name or password is sent as empty: name "user" with no password encodes
                // "user:".
                val pair = (username ?: "") + ":" + (password ?: "")
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.encodeToString(pair.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                connection.setRequestProperty("Accept", "application/json")
                if (productId != null) {
                    connection.setRequestProperty("Subscription", productId)
                }
                connection.useCaches = false
                // 60 000 ms, one minute each for connecting and for reading.
                connection.connectTimeout = 1000 * 60
                connection.readTimeout = 1000 * 60
                responseCode = connection.responseCode
                // Other statuses read the error stream; with no stream at all, the status text
                // stands in as the body.
                val stream = if (responseCode in 200..299) connection.inputStream else connection.errorStream
                response = stream?.bufferedReader()?.use { it.readText() } ?: connection.responseMessage
            } finally {
                connection.disconnect()
            }
        } catch (ex: Exception) {
            response = ex.message
        }
        return null
    }

    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result)
        listener?.networkRequestCompleted(response, responseCode)
    }
}
