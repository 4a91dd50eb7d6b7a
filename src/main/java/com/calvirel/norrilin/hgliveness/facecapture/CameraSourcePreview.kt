/*
 * Starting needs two events that can come in either order: start records the source and overlay
 * and sets startRequested, while the surface callback sets surfaceAvailable. startIfReady runs
 * after each of them and on every layout, and starts the source only when both hold. It then
 * clears startRequested so later layouts don't start the source again. IOExceptions on the
 * callback and layout paths go to the crash reporter, while start throws them to its caller.
 */
package com.calvirel.norrilin.hgliveness.facecapture

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.calvirel.util.CrashReporter
import com.google.android.gms.vision.CameraSource
import java.io.IOException

/**
 * Shows a Play Services Vision CameraSource: starts it on this view's surface once the surface
 * exists and tells the overlay the preview size and camera facing.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * The only child; onLayout stretches it over the whole view.
     */
    private val surfaceView = SurfaceView(context)
    private var surfaceAvailable = false
    private var startRequested = false
    private var cameraSource: CameraSource? = null
    private var overlay: FacialGraphicOverlay? = null

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    startIfReady()
                } catch (e: IOException) {
                    CrashReporter.recordException(e)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // A later surfaceCreated sets the flag again, but the source starts anew only
                // after another start call, because startRequested was cleared.
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource, overlay: FacialGraphicOverlay) {
        this.overlay = overlay
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        // Does nothing before start; the saved source and overlay are kept for a later start.
        cameraSource?.stop()
    }

    @SuppressLint("MissingPermission")
    @Throws(IOException::class)
    private fun startIfReady() {
        val source = cameraSource ?: return
        if (startRequested && surfaceAvailable) {
            source.start(surfaceView.holder)
            val size = source.previewSize
            if (size != null) {
                // The preview is shown upright: the camera's long side runs down the screen.
                val shortSide = minOf(size.width, size.height)
                val longSide = maxOf(size.width, size.height)
                // For example, a 1280x720 preview is reported as 720 wide and 1280 high.
                overlay?.setCameraInfo(shortSide, longSide, source.cameraFacing)
            }
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        surfaceView.layout(0, 0, right - left, bottom - top)
        try {
            startIfReady()
        } catch (e: IOException) {
            CrashReporter.recordException(e)
        }
    }
}
