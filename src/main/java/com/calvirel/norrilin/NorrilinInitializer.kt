/*
 * Routes SDK start-up through one shared instance. The waiting list also marks a start in
 * progress: the caller that finds it empty starts the SDK, and later callers only queue. finish
 * then hands one outcome to every queued listener and empties the list. isInitialized is set
 * before listeners hear of success, so a listener that calls back in sees it.
 */
package com.calvirel.norrilin

import android.content.Context
import app.auth.SdkError
import app.init.InitListener
import app.init.SdkInitializer
import com.calvirel.MyApplication
import com.calvirel.callback.LifecycleListener
import com.calvirel.util.CrashReporter
import com.norrilin.acuantimagepreparation.initializer.ImageProcessorInitializer

/**
 * The app's gate to the capture SDK. initialize reads the SDK's configuration asset, has the
 * SDK authorised by its licence server and initialises the image preparation; isInitialized is
 * true only after all of that succeeded, and every capture screen checks it before capturing.
 * Listeners get onReady when an initialisation starts, then onLoad on success or onError on
 * failure. Calls made while one initialisation runs wait for its outcome.
 */
class NorrilinInitializer private constructor() {

    /**
     * Volatile because the SDK's callback writes it and any thread may read it.
     */
    @Volatile
    var isInitialized: Boolean = false
        private set

    private val waiting = ArrayList<LifecycleListener>()

    fun initialize(listener: LifecycleListener) {
        // Already initialised: onLoad at once, without onReady and without touching the list.
        if (isInitialized) {
            listener.onLoad()
            return
        }
        val start: Boolean
        synchronized(waiting) {
            // The check and the add share one lock, so of two concurrent callers exactly one
            // starts the SDK.
            start = waiting.isEmpty()
            waiting.add(listener)
        }
        listener.onReady()
        if (start) {
            start(MyApplication.getInstance())
        }
    }

    private fun start(context: Context) {
        try {
            val task = SdkInitializer.initialize(CONFIG_FILE, context, listOf(ImageProcessorInitializer()),
                    object : InitListener {
                        override fun onSuccess() {
                            isInitialized = true
                            finish(true)
                        }

                        override fun onFailure(errorMessages: List<SdkError>?) {
                            // A null list still reports the failure; each error is logged on its
                            // own.
                            errorMessages?.forEach { CrashReporter.logMessage("Capture SDK initialisation failed: $it") }
                            finish(false)
                        }
                    })
            // Nothing was started (an earlier initialisation of the SDK is still running, or it
            // reported its failure at once): the outcome comes through the listener or not at all.
            if (task == null && !SdkInitializer.Initializing) {
                finish(isInitialized)
            }
        } catch (e: Exception) {
            // A throwing SDK call fails every queued listener instead of leaving them waiting.
            CrashReporter.recordException(e)
            finish(false)
        }
    }

    private fun finish(success: Boolean) {
        val listeners: List<LifecycleListener>
        synchronized(waiting) {
            // When an outcome arrives twice, only the first notifies, since it empties the list.
            if (waiting.isEmpty()) return
            listeners = ArrayList(waiting)
            waiting.clear()
        }
        // Listeners run outside the lock, so one can call initialize again and start a new round.
        for (listener in listeners) {
            if (success) listener.onLoad() else listener.onError()
        }
    }

    companion object {
        /** The capture SDK's configuration, in the app's assets. */
        const val CONFIG_FILE = "norrilin.config.xml"

        @JvmField
        val instance = NorrilinInitializer()

        /**
         * Same object as instance, under a second name for Java callers.
         */
        @JvmField
        val INSTANCE = instance

        fun initialize(listener: LifecycleListener) {
            instance.initialize(listener)
        }

        fun isInitialized(): Boolean = instance.isInitialized
    }
}
