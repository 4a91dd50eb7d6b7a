/*
 * Initialization hook that enables image preparation only when the session carries secure
 * authorizations. With them, it passes those authorizations to NorrilinImagePreparation.init and
 * reports success. Without them, it reports a single error with code -1 and skips init.
 */
package com.norrilin.acuantimagepreparation.initializer

import android.content.Context

import app.auth.AuthSession
import app.common.core.auth.ErrorInfo
import app.init.InitListener
import app.init.Initializable

import com.norrilin.acuantimagepreparation.NorrilinImagePreparation

class ImageProcessorInitializer : Initializable {
    override fun initialize(credential: AuthSession, context: Context, callback: InitListener) {

        if(credential.secureAuthorizations != null){
            NorrilinImagePreparation.init(credential.secureAuthorizations!!)
            callback.onSuccess()
        }
        else{
            val errors = listOf(
                    ErrorInfo(-1, "Invalid credentials")
            )
            callback.onFailure(errors)
        }
    }
}
