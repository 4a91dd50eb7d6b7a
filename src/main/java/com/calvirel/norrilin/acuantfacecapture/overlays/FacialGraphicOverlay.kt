/*
 * Graphics can be added from any thread and are drawn in insertion order on each onDraw; clear
 * empties them. setCameraInfo must supply the preview size before graphics land in the right
 * place, because onDraw recomputes widthScale and heightScale from it and the Graphic helpers
 * multiply by those scales. The lock guards the graphic set, the preview size and the facing
 * between the camera thread and the UI thread. Every change posts an invalidate so the view
 * redraws.
 */
package com.calvirel.norrilin.acuantfacecapture.overlays

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import b.a.b.b.b_2
import com.google.android.gms.vision.CameraSource

/**
 * A view over the camera preview that draws graphics placed in preview coordinates: it scales
 * them to the view and mirrors them for the front camera. It also keeps the face state the
 * liveness detector reported last.
 */
open class FacialGraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val lock = Any()
    private var previewWidth = 0
    private var previewHeight = 0
    /**
     * Both scales stay 1.0 until an onDraw sees a known preview size, so anything drawn earlier
     * stays in preview units.
     */
    private var widthScale = 1.0f
    private var heightScale = 1.0f
    private var facing = CameraSource.CAMERA_FACING_FRONT
    /**
     * Keeps draw order and holds each graphic once, even if it is added twice.
     */
    private val graphics = LinkedHashSet<Graphic>()
    private var faceState: b_2.FaceState = b_2.FaceState.NONE

    /**
     * Something drawn on the overlay; coordinates are converted from preview to view with
     * scaleX/scaleY and translateX/translateY.
     */
    abstract class Graphic(private val overlay: FacialGraphicOverlay) {

        abstract fun draw(canvas: Canvas)

        fun scaleX(horizontal: Float): Float = horizontal * overlay.widthScale

        fun scaleY(vertical: Float): Float = vertical * overlay.heightScale

        fun translateX(x: Float): Float {
            return if (overlay.facing == CameraSource.CAMERA_FACING_FRONT) {
                // The front preview is mirrored: with a 480-wide preview in a 1080-wide view, x
                // 100 scales to 225 and lands at 1080 - 225 = 855.
                overlay.width - scaleX(x)
            } else {
                scaleX(x)
            }
        }

        fun translateY(y: Float): Float = scaleY(y)

        fun postInvalidate() {
            overlay.postInvalidate()
        }
    }

    fun clear() {
        synchronized(lock) {
            graphics.clear()
        }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) {
            graphics.add(graphic)
        }
        postInvalidate()
    }

    fun setState(state: b_2.FaceState) {
        faceState = state
        postInvalidate()
    }

    fun state(): b_2.FaceState = faceState

    /** Size of the preview frames (as shown, width across the view) and the camera facing. */
    fun setCameraInfo(previewWidth: Int, previewHeight: Int, facing: Int) {
        synchronized(lock) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
            this.facing = facing
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            // A zero size, as before setCameraInfo, keeps the old scales instead of dividing by
            // zero.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScale = width.toFloat() / previewWidth
                heightScale = height.toFloat() / previewHeight
            }
            for (graphic in graphics) {
                graphic.draw(canvas)
            }
        }
    }
}
