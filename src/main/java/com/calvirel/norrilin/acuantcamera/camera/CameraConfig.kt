/*
 * Immutable capture options, built only through ConfigBuilder and Serializable so they can travel
 * in an intent or in fragment arguments, as NorrilinCameraActivity passes them.
 */
package com.calvirel.norrilin.acuantcamera.camera

import java.io.Serializable

/**
 * Options of the document camera, passed in its intent/arguments: auto capture (else tap to
 * capture), the document border, whether a retake is offered and whether barcodes are scanned.
 */
class CameraConfig private constructor(
    private val autoCapture: Boolean,
    private val showBorder: Boolean,
    private val retakeAllowed: Boolean,
    private val barcodeEnabled: Boolean
) : Serializable {

    fun isAutoCapture(): Boolean = autoCapture

    fun isShowBorder(): Boolean = showBorder

    fun isRetakeAllowed(): Boolean = retakeAllowed

    fun isBarcodeEnabled(): Boolean = barcodeEnabled

    class ConfigBuilder {
        /**
         * Every option defaults to true, so an untouched builder gives auto capture with border,
         * retake and barcodes.
         */
        private var autoCapture = true
        private var showBorder = true
        private var retakeAllowed = true
        private var barcodeEnabled = true

        /**
         * Each setter returns the builder, so calls chain before build.
         */
        fun setAutoCapture(autoCapture: Boolean): ConfigBuilder {
            this.autoCapture = autoCapture
            return this
        }

        fun setShowBorder(showBorder: Boolean): ConfigBuilder {
            this.showBorder = showBorder
            return this
        }

        fun setRetakeAllowed(retakeAllowed: Boolean): ConfigBuilder {
            this.retakeAllowed = retakeAllowed
            return this
        }

        fun build(): CameraConfig {
            return CameraConfig(autoCapture, showBorder, retakeAllowed, barcodeEnabled)
        }
    }

    companion object {
        /**
         * A fixed serial version keeps configs serialised earlier readable while the fields stay
         * compatible.
         */
        private const val serialVersionUID = 1L
    }
}
