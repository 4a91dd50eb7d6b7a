/*
 * Gives the multi-processor a new BarcodeResultForwarder for each newly tracked barcode, all
 * sharing one listener, so every accepted result reaches the same handler.
 */
package com.calvirel.q1.barcode.tracker

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import com.calvirel.q1.barcode.BarcodeListener

class BarcodeTrackerFactory(private val handler: BarcodeListener): MultiProcessor.Factory<Barcode>{
    override fun create(barcode: Barcode): Tracker<Barcode> {
        return BarcodeResultForwarder(handler)
    }
}
