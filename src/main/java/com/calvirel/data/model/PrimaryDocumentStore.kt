/*
 * A process-wide singleton of two plain properties that callers read and set directly; enabled
 * starts false and details starts null.
 */
package com.calvirel.data.model

import com.calvirel.model2.CardUserDetails

/**
 * The primary identity document of the submission: whether the client's configuration asks for it
 * and the details read from it by the last upload (null after a reset).
 */
object PrimaryDocumentStore {
    var enabled: Boolean = false
    var details: CardUserDetails? = null
}
