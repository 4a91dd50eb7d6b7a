/*
 * Single-method callback through which decoded barcode text reaches its caller.
 */
package com.calvirel.q1.barcode

interface BarcodeListener {
    fun onBarcode(barcode: String)
}
