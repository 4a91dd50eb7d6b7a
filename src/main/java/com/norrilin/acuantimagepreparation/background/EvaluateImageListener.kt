/*
 * Callback contract through which a background image evaluation reports either the finished image
 * or an error.
 */
package com.norrilin.acuantimagepreparation.background

import app.common.core.auth.ErrorInfo
import com.norrilin.acuantimagepreparation.model.NorrilinImage

interface EvaluateImageListener {
    fun onSuccess(image: NorrilinImage)
    fun onError(error: ErrorInfo)
}
