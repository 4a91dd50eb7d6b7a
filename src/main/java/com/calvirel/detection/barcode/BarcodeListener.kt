/*
 * The default onBarcode forwards each text to processBarcode, so implementers only write
 * processBarcode.
 */
package com.calvirel.detection.barcode

/**
 * The document camera's barcode callback: the text of each PDF417 barcode the scanner reports.
 */
interface BarcodeListener : com.calvirel.q1.barcode.BarcodeListener {
    fun processBarcode(barcode: String)

    override fun onBarcode(barcode: String) {
        processBarcode(barcode)
    }
}
