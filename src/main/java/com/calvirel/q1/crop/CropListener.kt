package com.calvirel.q1.crop

import app.auth.f_2

/**
 * cropped is null when cropping produced nothing.
 */
interface CropListener {
    fun onCropped(cropped: f_2?, isAutoCapture: Boolean)
}
