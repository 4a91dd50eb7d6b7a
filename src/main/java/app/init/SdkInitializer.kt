/*
 * Loads SDK settings from an XML asset into the shared AuthSession, runs AuthorizeTask with that
 * session, and on a 200 reply starts each supplied Initializable and reports one combined outcome
 * to the caller's listener. Control runs from initialize to initializeLegacy, then parseConfig,
 * AuthorizeTask and AuthorizeHandler.onResult, then the Initializables and finally the caller's
 * listener. The static Initializing flag spans this whole chain: it is set when a run starts and
 * cleared whenever an outcome is reported or an exception is thrown, so that runs do not overlap.
 */
package app.init

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import app.auth.SdkError
import app.auth.AuthSession
import com.norrilin.acuantcommon.exception.NorrilinException
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class SdkInitializer {

    companion object {

        /**
         * While true, further initialize calls return null and never call their listener.
         */
        @JvmStatic
        var Initializing = false

        @JvmStatic
        @Throws(NorrilinException::class)
        fun initialize(configFileName: String?, context: Context, initializables: List<Initializable>?, listener: InitListener?): AsyncTask<*, *, *>? {
            // Passes a null subscription, so a freshly read config goes through AuthSession.create
            // with its credentials.
            return SdkInitializer.initializeLegacy(configFileName, context, initializables, listener, null)
        }

        @Deprecated("This method name has a typo, use initialize for the same functionality. Eventually this method will be removed")
        @JvmStatic
        @Throws(NorrilinException::class)
        fun initializeLegacy(configFileName: String? = null, context: Context, initializables: List<Initializable>? = null, listener: InitListener? = null, subscription: String? = null) : AsyncTask<*, *, *>? {
            try {
                if (!Initializing) {
                    Initializing = true
                    // The config file is read only when no session exists. An existing session
                    // with a subscription only gets that subscription updated, and an existing
                    // session without one is reused unchanged.
                    if (AuthSession.get() == null && configFileName != null) {
                        val input = context.assets.open(configFileName)
                        this.parseConfig(input, subscription)
                        input.close()
                    } else if (subscription != null && AuthSession.get() != null) {
                        AuthSession.updateSubscription(subscription)
                    }

                    // An unconfigured session is reported to the listener as error -3 rather than
                    // thrown.
                    if (AuthSession.get().isConfigured) {
                        val authorizeTask = AuthorizeTask(AuthSession.get(), AuthorizeHandler(listener, initializables, context))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The thread pool executor lets this task run alongside other
                            // AsyncTasks instead of queueing behind them on the serial executor.
                            authorizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        } else {
                            authorizeTask.execute()
                        }
                        return authorizeTask
                    } else {
                        Initializing = false
                        listener?.onFailure(listOf(SdkError(-3, "Invalid/unapproved endpoint")))
                    }

                }
            } catch (ex: IOException) {
                // Each handler clears the flag so that a later call can retry, then rethrows a
                // message chosen by failure kind: the asset read, XML parsing, or anything else.
                Initializing = false
                throw NorrilinException("Could not retrieve config")
            }catch (ex: XmlPullParserException) {
                Initializing = false
                throw NorrilinException("Could not parse config")
            } catch (ex: Exception) {
                Initializing = false
                ex.printStackTrace()
                throw NorrilinException("Could not initialize")
            }
            return null
        }

        @JvmStatic
        @JvmOverloads
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseConfig(stream: InputStream, subscription: String?) {
            // Walks the pull-parser events once, remembering the most recent start tag so that
            // each text event is assigned to the field named by its enclosing tag.
            val pullParserFactory = XmlPullParserFactory.newInstance()
            val parser = pullParserFactory.newPullParser()
            parser.setInput(stream, null)

            var username: String? = null
            var password: String? = null
            var configSubscription: String? = null
            var frmEndPoint: String? = null
            var assureidEndPoint: String? = null
            var medEndPoint: String? = null
            var livenessEndPoint: String? = null
            var acasEndPoint: String? = null
            var ozoneEndPoint: String? = null

            var lastElement = ""
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when(eventType) {
                    XmlPullParser.START_DOCUMENT -> {}
                    XmlPullParser.START_TAG -> lastElement = parser.name
                    // Clearing the tag on END_TAG stops whitespace between elements from
                    // overwriting a field.
                    XmlPullParser.END_TAG -> lastElement = ""
                    XmlPullParser.TEXT -> {
                        // Text is stored untrimmed; unknown tags are ignored, a repeated tag keeps
                        // its last text, and an absent tag leaves its field null.
                        when(lastElement) {
                            "norrilin_username" -> username = parser.text
                            "norrilin_password" -> password = parser.text
                            "norrilin_subscription" -> configSubscription = parser.text
                            "frm_endpoint" -> frmEndPoint = parser.text
                            "assureid_endpoint" -> assureidEndPoint = parser.text
                            "med_endpoint" -> medEndPoint = parser.text
                            "passive_liveness_endpoint" -> livenessEndPoint = parser.text
                            "acas_endpoint" -> acasEndPoint = parser.text
                            "ozone_endpoint" -> ozoneEndPoint = parser.text
                        }
                    }
                }
                eventType = parser.next()
            }

            // Without a subscription the session is created with the config credentials; with one,
            // the existing session is updated with the given subscription and the endpoints,
            // without username or password.
            if (subscription == null) {
                AuthSession.create(username, password, configSubscription, frmEndPoint, assureidEndPoint, medEndPoint, livenessEndPoint, acasEndPoint, ozoneEndPoint)
            } else {
                AuthSession.update(subscription, configSubscription, frmEndPoint, assureidEndPoint, medEndPoint, livenessEndPoint, acasEndPoint, ozoneEndPoint)
            }
        }

    }

    /**
     * Turns the authorization callback into the caller's InitListener outcome, fanning out to the
     * Initializables when there are any.
     */
    private class AuthorizeHandler: AuthorizeListener {
        private var listener : InitListener?
        private var list : List<Initializable>?
        private var context: Context

        constructor(listener : InitListener?, list : List<Initializable>?, context: Context) {
            this.listener = listener
            this.list = list
            this.context = context
        }

        override fun onResult(result: AuthResult, code: Int) {
            // Only code 200 continues; any other code, including -1 after an exception, is
            // reported as error -1.
            if (code == 200){
                if (this.list.isNullOrEmpty()) {
                    // The result is stored on the session before success is reported, so listeners
                    // can read it.
                    AuthSession.get().authResult = result
                    Initializing = false
                    listener?.onSuccess()
                } else {
                    // errors and processSize are shared by every child callback; the synchronized
                    // blocks on errors keep the count and the list consistent whichever thread a
                    // callback arrives on.
                    val errors = ArrayList<SdkError>()
                    var processSize = 0
                    AuthSession.get().authResult = result
                    // All Initializables are started in list order without waiting for each other,
                    // and each receives the shared session.
                    for (initializable in this.list!!) {
                        initializable.initialize(AuthSession.get(), this.context, object : InitListener {

                            override fun onSuccess() {
                                synchronized(errors) {
                                    processSize++

                                    if (processSize == list!!.size) {
                                        // With three Initializables where the first fails and the
                                        // other two succeed, the third callback brings the count
                                        // to 3 and, since errors is not empty, the caller gets
                                        // onFailure with the collected errors.
                                        if (errors.any()) {
                                            Initializing = false
                                            listener?.onFailure(errors)
                                        } else {
                                            Initializing = false
                                            listener?.onSuccess()
                                        }
                                    }

                                }
                            }

                            // Counts the callback and adds its messages to errors; if it is the
                            // last callback to arrive, it clears the flag and reports failure.
                            override fun onFailure(errorMessages: List<SdkError>?) {
                                synchronized(errors) {
                                    processSize++
                                    errors.addAll(errorMessages!!)

                                    if (processSize == list!!.size) {
                                        Initializing = false
                                        listener?.onFailure(errorMessages)
                                    }

                                }
                            }

                        })
                    }
                }
            } else {
                // No Initializable runs when authorization did not return 200.
                Initializing = false
                listener?.onFailure(listOf(SdkError(-1, "Invalid credentials")))
            }
        }

    }

}
