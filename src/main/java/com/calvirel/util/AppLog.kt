/*
 * @JvmStatic lets Java call it statically; the exception goes unchanged to CrashReporter.
 */
package com.calvirel.util

/**
 * Reports caught exceptions to the crash reporter.
 */
object AppLog {
    @JvmStatic
    fun reportException(e: Exception) {
        CrashReporter.recordException(e)
    }
}
