/*
 * Serializable holder of one authorization outcome, which keeps its false and Default values
 * unless AuthorizeTask sets them.
 */
package app.init

import app.type.AuthType
import java.io.Serializable

class AuthResult: Serializable {

    var ozone: Boolean = false
    var chipExtract: Boolean = false
    var success: Boolean = false
    var authType: AuthType = AuthType.Default

}
