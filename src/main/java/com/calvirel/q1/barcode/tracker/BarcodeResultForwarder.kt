package com.calvirel.q1.barcode.tracker

import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import com.calvirel.q1.barcode.BarcodeListener

class BarcodeResultForwarder(private val mBarcodeUpdateListener: BarcodeListener) : Tracker<Barcode>() {
    override fun onNewItem(id: Int, barcode: Barcode?) {
        // Only non-null results whose format equals 2048 are forwarded. All others are dropped
        // silently.
        if (barcode != null && barcode.format == 2048) {
            mBarcodeUpdateListener.onBarcode(barcode.rawValue)
        }
    }
}
