/*
 * Draws a guide shape for face capture on an overlay canvas: either four corner brackets around a
 * box, or an oval around the detected face. updateFaceDetails stores the latest face and status
 * and asks for a redraw. draw then reads those fields and picks the oval or the brackets from the
 * palette's isOvalShape flag. For brackets it also colors the shared stroke paint by status.
 * setPalette only swaps the palette used on later draws.
 */
package com.calvirel.norrilin.acuantfacecapture.overlays

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.vision.face.Face
import com.calvirel.norrilin.acuantfacecapture.feedback.FaceColors
import com.calvirel.norrilin.acuantfacecapture.feedback.FaceDetails
import com.calvirel.norrilin.acuantfacecapture.feedback.FaceStatus

class FaceOverlayGraphic(overlay: FacialGraphicOverlay) :
    FacialGraphicOverlay.Graphic(overlay) {
    /**
     * Corner arm lengths in pixels along x and y, measured inward from each box corner.
     */
    private var cornerLengthX: Int = 155
    private var cornerLengthY: Int = 255
    /**
     * gap / gapDivisions divides an Int by a Float, so 7 / 8.4 gives about 0.83 px; this small
     * offset is applied at the corner end of each arm.
     */
    private var gap: Int = 7
    private var gapDivisions: Float = 8.4f
    private val paint: Paint
    private var state = FaceStatus.NONE
    /**
     * Null until setPalette is called; while it is null, every color lookup falls back to a
     * platform Color constant.
     */
    private var colors: FaceColors? = null

    @Volatile
    private var mFace: Face? = null
    /**
     * Points arrive as bottom-left (y1,x1), bottom-right (y2,x2), top-right (y3,x3) and top-left
     * (y4,x4). Each corner gets one horizontal arm of cornerLengthX and one vertical arm of
     * cornerLengthY pointing into the box, leaving the middle of each edge empty.
     */
    private fun drawCorners(
        canvas: Canvas,
        y1: Float,
        x1: Float,
        y2: Float,
        x2: Float,
        y3: Float,
        x3: Float,
        y4: Float,
        x4: Float
    ) {
        // top left
        canvas.drawLine(
            x4 - gap / gapDivisions,
            y4,
            x4 + cornerLengthX.toFloat(),
            y4,
            paint
        ) //horizontal
        canvas.drawLine(
            x4,
            y4 - gap / gapDivisions,
            x4,
            y4 + cornerLengthY.toFloat(),
            paint
        ) //vertical


        //top right
        canvas.drawLine(
            x3 - cornerLengthX.toFloat(),
            y3,
            x3 - gap / gapDivisions,
            y3,
            paint
        ) //horizontal
        canvas.drawLine(
            x3,
            y3 - gap / gapDivisions,
            x3,
            y3 + cornerLengthY.toFloat(),
            paint
        ) //vertical

        //bottom right
        canvas.drawLine(
            x2,
            y2 - cornerLengthY.toFloat(),
            x2,
            y2 - gap / gapDivisions,
            paint
        ) //vertical
        canvas.drawLine(
            x2 - cornerLengthX.toFloat(),
            y2,
            x2 - gap / gapDivisions,
            y2,
            paint
        ) //horizontal


        //bottom left
        canvas.drawLine(
            x1 - gap / gapDivisions,
            y1,
            x1 + cornerLengthX.toFloat(),
            y1,
            paint
        ) //horizontal
        canvas.drawLine(
            x1,
            y1 - gap / gapDivisions,
            x1,
            y1 - cornerLengthY.toFloat(),
            paint
        ) //vertical
    }

    private fun drawFrame(canvas: Canvas) {
        // Without a face the box is centered horizontally and a little below mid-height, with
        // half-sizes of a quarter of the canvas. On 1080x1920 that gives center (540, 1088), left
        // 270, right 810, top 608 and bottom 1568.
        var centerX = canvas.width / 2.0f
        var centerY = canvas.height * 0.56666666f

        var width = canvas.width / 4.0f
        var height = canvas.height / 4.0f
        val face = mFace
        if (face != null) {
            // With a face, the box centers on the face's box center. Its half-width is face width
            // / 2.6, narrower than its half-height of face height / 2, all mapped through the
            // inherited translate and scale helpers.
            centerX = translateX(face.getPosition().x + face.getWidth() / 2)
            centerY = translateY(face.getPosition().y + face.getHeight() / 2)
            width = scaleX(face.getWidth() / 2.6f)
            height = scaleY(face.getHeight() / 2)
        }
        val left = centerX - width
        val right = centerX + width
        val top = centerY - height
        val bottom = centerY + height
        // The five failure statuses turn the brackets red and FACE_GOOD_DISTANCE turns them green;
        // any other status keeps the color from the previous draw.
        when (state) {
            FaceStatus.NONE -> paint.color = colors?.neutralColor() ?: Color.BLACK
            FaceStatus.FACE_TOO_FAR, FaceStatus.FACE_TOO_CLOSE, FaceStatus.FACE_NOT_IN_FRAME, FaceStatus.FACE_MOVED, FaceStatus.FACE_ANGLE_TOO_SKEWED -> paint.color =
                colors?.redColor() ?: Color.RED

            FaceStatus.FACE_GOOD_DISTANCE -> paint.color = colors?.greenColor() ?: Color.GREEN
            else -> {}
        }
        // Argument order matches drawCorners: bottom-left, bottom-right, top-right, top-left.
        drawCorners(canvas, bottom, left, bottom, right, top, right, top, left)
    }

    /**
     * Uses half the face width and height as radii and never sets the paint color, so the oval
     * keeps whatever color was last assigned.
     */
    private fun drawFaceOval(canvas: Canvas) {
        mFace?.let { face ->
            val centerX = translateX(face.getPosition().x + face.getWidth() / 2)
            val centerY = translateY(face.getPosition().y + face.getHeight() / 2)
            val radiusX = scaleX(face.getWidth() / 2)
            val radiusY = scaleY(face.getHeight() / 2)

            canvas.drawOval(
                centerX - radiusX,
                centerY - radiusY,
                centerX + radiusX,
                centerY + radiusY,
                paint
            )
        }
    }

    override fun draw(canvas: Canvas) {
        // A null palette or a false flag selects the bracket frame.
        if (colors?.isOvalShape == true) {
            drawFaceOval(canvas)
        } else {
            drawFrame(canvas)
        }
    }

    fun setPalette(colors: FaceColors?) {
        this.colors = colors
    }

    /**
     * Replaces face and status together, then requests a redraw so the next draw uses both.
     */
    fun updateFaceDetails(faceDetails: FaceDetails) {
        this.mFace = faceDetails.face()
        this.state = faceDetails.state()
        postInvalidate()
    }

    init {
        paint = Paint()
        // colors is still null during construction, so the initial stroke is green; round caps
        // soften the arm ends.
        paint.color = colors?.greenColor() ?: Color.GREEN
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10f
        paint.strokeCap = Paint.Cap.ROUND
    }
}
