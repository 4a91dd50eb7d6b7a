package com.calvirel.q1.barcode.tracker

import b.c.a.d.i.f_2
import b.c.a.d.i.g_2
import b.c.a.d.i.h.a_2
import com.calvirel.q1.barcode.BarcodeListener

/**
 * Makes a new BarcodeResultForwarder for each tracked item, all sharing the same handler.
 */
class BarcodeTrackerFactory(private val handler: BarcodeListener): f_2.b_2<a_2>{
    override fun a(barcode: a_2): g_2<a_2> {
        return BarcodeResultForwarder(handler)
    }
}
