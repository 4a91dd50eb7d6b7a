package com.calvirel.detection.crop

/**
 * The document camera's auto-capture detector is the document detector.
 */
typealias AutoCaptureOnlyDetector = com.calvirel.q1.document.AutoCaptureOnlyDetector
