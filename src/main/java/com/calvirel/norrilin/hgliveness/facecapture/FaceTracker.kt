/*
 * Keeps the latest b_2 given to update in a volatile field, since update may run off the UI
 * thread, and asks the overlay to redraw. draw always strokes the same centred oval; only its
 * colour follows that snapshot.
 */
package com.calvirel.norrilin.hgliveness.facecapture

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import b.a.b.b.b_2

/**
 * The liveness screen's face guide: an oval in the middle of the preview, green once the face is
 * judged live or well placed, red when it moved or left the frame, white otherwise.
 */
class FaceTracker(overlay: FacialGraphicOverlay) :
    com.calvirel.norrilin.acuantfacecapture.overlays.FacialGraphicOverlay.Graphic(overlay) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    @Volatile
    private var details: b_2? = null

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10f
        paint.color = Color.WHITE
    }

    fun update(details: b_2) {
        this.details = details
        postInvalidate()
    }

    override fun draw(canvas: Canvas) {
        val current = details
        paint.color = when {
            current == null -> Color.WHITE
            // Green is tested first, so c being true wins over a moved or out-of-frame state.
            current.c || current.e == b_2.FaceState.FACE_GOOD_DISTANCE -> Color.GREEN
            current.e == b_2.FaceState.FACE_MOVED || current.e == b_2.FaceState.FACE_NOT_IN_FRAME -> Color.RED
            else -> Color.WHITE
        }
        val centerX = canvas.width / 2f
        val centerY = canvas.height / 2f
        val radiusX = canvas.width * 0.3f
        // The oval spans 60% of the width and half the height: 648 by 960 on a 1080x1920 canvas.
        val radiusY = canvas.height * 0.25f
        canvas.drawOval(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY, paint)
    }
}
