/*
 * Both properties are mutable and start null, so the caller fills them after construction.
 */
package com.norrilin.acuantimagepreparation.model

import android.graphics.Bitmap

/**
 * Input of a crop: the captured image and the kind of capture it came from.
 */
class CroppingData {
    var image: Bitmap? = null
    var captureType: String? = null
}
