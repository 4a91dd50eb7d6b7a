/*
 * Pairs a token with an expiry time: valid until then, printed as the bare token.
 */
package app.auth

import java.util.Date

class ExpiringToken(
    private val token: String,
    private val expiration: Date
) {
    val isValid: Boolean
        get() = System.currentTimeMillis() < expiration.time

    override fun toString(): String {
        return token
    }
}
