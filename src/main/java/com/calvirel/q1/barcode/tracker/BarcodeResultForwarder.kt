package com.calvirel.q1.barcode.tracker

import b.c.a.d.i.g_2
import b.c.a.d.i.h.a_2
import com.calvirel.q1.barcode.BarcodeListener

class BarcodeResultForwarder(private val mBarcodeUpdateListener: BarcodeListener) : g_2<a_2>() {
    override fun c(id: Int, barcode: a_2?) {
        // Only non-null results whose a equals 2048 are forwarded. All others are dropped
        // silently.
        if (barcode != null && barcode.a == 2048) {
            mBarcodeUpdateListener.onBarcode(barcode.b)
        }
    }
}
