package com.calvirel.data.model

/**
 * This is process-wide state that persists across screens until reset is called.
 */
object CapturedDataStore {
    var data: ByteArray? = null
        set(value) { field = value }

    @get:JvmName("isReady")
    var ready = false
        set(value) { field = value }

    var active: Boolean = false

    /**
     * Returns the store to its initial state: no data, inactive, not ready.
     */
    fun reset() {
        data = null
        active = false
        ready = false
    }

    // Kotlin callers use the accessor names Java sees; these forward to the properties (the JVM
    // names differ so they do not clash with the properties' own accessors).

    val isActive: Boolean
        get() = active

    @JvmName("assignActive")
    fun setActive(value: Boolean) {
        active = value
    }

    @JvmName("assignData")
    fun setData(value: ByteArray?) {
        data = value
    }
}
