/*
 * Fixes JPEG as the compression format for captured bitmaps, exposed to Java as a static field.
 */
package com.calvirel.app

import android.graphics.Bitmap

/**
 * How captured images are stored.
 */
object ImageConfig {
    @JvmField
    val COMPRESS_FORMAT: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
}
