/*
 * One process-wide flag, false at start and set only by callers.
 */
package com.calvirel.data.model.feature

/**
 * Whether the client's configuration asks for this step (feature flag value 1).
 */
object SelfieStore {
    var enabled: Boolean = false
}
