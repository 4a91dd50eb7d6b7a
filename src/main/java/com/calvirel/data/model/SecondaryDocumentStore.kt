/*
 * Same shape as PrimaryDocumentStore but a separate object, so the two documents' flags and
 * details never share state.
 */
package com.calvirel.data.model

import com.calvirel.model2.CardUserDetails

/**
 * The secondary identity document of the submission: whether the client's configuration asks for it
 * and the details read from it by the last upload (null after a reset).
 */
object SecondaryDocumentStore {
    var enabled: Boolean = false
    var details: CardUserDetails? = null
}
