/*
 * Receives one initialization outcome: success, or failure with a nullable list of errors.
 */
package app.init

import app.auth.SdkError

interface InitListener {
    fun onSuccess()
    fun onFailure(errorMessages: List<SdkError>?)
}
