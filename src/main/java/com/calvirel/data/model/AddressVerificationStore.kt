/*
 * Two process-wide flags, both false at start, kept only in memory and read and written directly.
 */
package com.calvirel.data.model

/**
 * Address verification: whether the client's configuration asks for it and whether the server
 * verified the address of the last uploaded document.
 */
object AddressVerificationStore {
    var enabled: Boolean = false
    var addressVerified: Boolean = false
}
