package com.calvirel.detection.barcode

/**
 * The document camera's barcode detector is the PDF417 scanner.
 */
typealias BarcodeDetector = com.calvirel.q1.barcode.BarcodeScanner
