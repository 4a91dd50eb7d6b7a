/*
 * A single callback: a null error means success, and otherwise the error describes the failure.
 */
package com.norrilin.acuantimagepreparation.service

import app.auth.NorrilinError

/**
 * error is null when the image preparation was initialised.
 */
interface InitializationListener {
    fun initializationFinished(error: NorrilinError?)
}
