package com.calvirel.q1.capture

import android.graphics.Bitmap

/**
 * These companion fields are process-wide state shared by every caller. capturedText may be set to
 * null.
 */
class ReportCodec {
    companion object {
        var capturedText: String? = ""
        var capturedImage: Bitmap? = null
    }

}
