package com.calvirel.app

/**
 * Constants of the upload tasks: the fixed connect and read timeout of the hand-written uploads
 * and form posts, and the marker value a finished step emits when it has no result of its own.
 */
object ImageConstants {
    /** Connect and read timeout in milliseconds. */
    @JvmField
    val timeout: Int = 60000

    /** The same timeout, under the name the crash report sender uses. */
    @JvmField
    val TIMEOUT: Int = timeout

    /** Emitted by a step that is done; it carries nothing. */
    @JvmField
    val DONE: Any = this
}
