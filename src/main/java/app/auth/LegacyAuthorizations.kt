package app.auth

import app.model.AuthType

/**
 * Fields start false and default; initialization fills them in and stores them on the session.
 */
@Deprecated("These are being left/set for backwards compatibility, but everything uses SecureAuthorizations now.")
class LegacyAuthorizations {
    var ozoneAllowed: Boolean = false
    var active: Boolean = false
    /**
     * The same flag as active, under the name the authorisation task writes.
     */
    var isActive: Boolean
        get() = active
        @JvmName("setIsActive") set(value) {
            active = value
        }
    var isAuthenticated: Boolean = false
    var processingMode: AuthType = AuthType.Default
}
