package com.calvirel.q1.barcode

import android.content.Context
import android.graphics.Bitmap
import b.c.a.d.i.d_2
import b.c.a.d.i.f_2
import b.c.a.d.i.h.b_2
import com.calvirel.detection.BaseDetector
import com.calvirel.q1.barcode.tracker.BarcodeTrackerFactory

/**
 * Runs the b_2 detector over bitmap frames and reports results through callback. If setup in init
 * fails, the scanner stays inert.
 */
class BarcodeScanner(context: Context, callback: BarcodeListener) : BaseDetector() {

    private lateinit var barcodeDetector: b_2
    private var running = false

    /**
     * Any failure while building the detector leaves running false. process and stop then do
     * nothing and never touch the uninitialised barcodeDetector.
     */
    init {
        try {
            barcodeDetector = b_2.a_2(context).a()
            barcodeDetector.f(f_2.a_2(BarcodeTrackerFactory(callback)).a())
            running = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun stop() {
        // The running check makes stop idempotent, so the detector's d() is called at most once.
        if (running) {
            running = false
            barcodeDetector.d()
        }
    }

    override fun process(frame: Bitmap?) {
        if (running && frame != null) {
            try {
                // Exceptions for a single frame are swallowed, so one bad frame does not stop
                // scanning.
                barcodeDetector.c(d_2.a_2().b(frame).a())
            } catch (ex: Exception) {
                ex.toString()
            }

        }
    }
}
