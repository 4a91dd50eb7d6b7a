package com.calvirel.q1.barcode

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.calvirel.detection.BaseDetector
import com.calvirel.q1.barcode.tracker.BarcodeTrackerFactory

/**
 * Runs the BarcodeDetector detector over bitmap frames and reports results through callback. If setup in init
 * fails, the scanner stays inert.
 */
class BarcodeScanner(context: Context, callback: BarcodeListener) : BaseDetector() {

    private lateinit var barcodeDetector: BarcodeDetector
    private var running = false

    /**
     * Any failure while building the detector leaves running false. process and stop then do
     * nothing and never touch the uninitialised barcodeDetector.
     */
    init {
        try {
            barcodeDetector = BarcodeDetector.Builder(context).build()
            barcodeDetector.setProcessor(MultiProcessor.Builder(BarcodeTrackerFactory(callback)).build())
            running = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun stop() {
        // The running check makes stop idempotent, so the detector's release() is called at most once.
        if (running) {
            running = false
            barcodeDetector.release()
        }
    }

    override fun process(frame: Bitmap?) {
        if (running && frame != null) {
            try {
                // Exceptions for a single frame are swallowed, so one bad frame does not stop
                // scanning.
                barcodeDetector.receiveFrame(Frame.Builder().setBitmap(frame).build())
            } catch (ex: Exception) {
                ex.toString()
            }

        }
    }
}
