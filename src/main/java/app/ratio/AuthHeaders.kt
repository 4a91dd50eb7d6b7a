/*
 * Encodes the UTF-8 bytes of "username:password" as Base64 on one line with no line break
 * (NO_WRAP); a missing name or password counts as empty.
 */
package app.ratio

import android.util.Base64
import app.auth.AuthSession

/**
 * Builds the value of the Authorization header from the session's credential: HTTP basic
 * authentication of "username:password".
 */
object AuthHeaders {

    /**
     * withScheme puts the "Basic " scheme before the encoded credential.
     */
    @JvmStatic
    fun header(credential: AuthSession, withScheme: Boolean): String {
        // Example: user "a" and password "b" give "a:b", encoded "YTpi", or "Basic YTpi" with the
        // scheme; both null give ":".
        val pair = (credential.username ?: "") + ":" + (credential.password ?: "")
        val encoded = Base64.encodeToString(pair.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return if (withScheme) "Basic $encoded" else encoded
    }
}
