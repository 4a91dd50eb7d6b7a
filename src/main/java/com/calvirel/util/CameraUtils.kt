/*
 * Decides whether the device's camera is good enough for capture. One device model is rejected by
 * name. Otherwise the camera2 CameraManager is searched for a back-facing camera whose hardware
 * level is FULL or whose sync latency is per-frame control. The first camera that qualifies ends
 * the search with true, and an exception on any camera, including a missing characteristic, is
 * reported and ends it with false.
 */
package com.calvirel.util

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build

class CameraUtils {
    companion object {
        /**
         * Exposes the companion to Java callers as CameraUtils.instance.
         */
        @JvmField
        val instance: Companion = this

        /**
         * isCameraSupported for a fragment's context, which is its activity.
         */
        fun isSupported(context: Context): Boolean = isCameraSupported(context as Activity)

        fun isCameraSupported(activity: Activity): Boolean {
            return if (Build.MODEL == "Nexus 9") {
                return false
            } else {
                hasUsableBackCamera(activity)
            }
        }

        /**
         * Checks whether the device has a back camera that meets the minimum hardware requirements.
         */
        private fun hasUsableBackCamera(activity: Activity): Boolean {
            val cameraManager =
                activity.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                for (cameraId in cameraManager.cameraIdList) {
                    val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                    //Does the device have a back camera
                    val facing: Int =
                        characteristics.get(CameraCharacteristics.LENS_FACING)!!
                    // Either condition is enough, so a camera below FULL still passes if it has
                    // per-frame sync control.
                    val supportedFull: Boolean =
                        characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)!! ==
                                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                    val lowLatency: Boolean =
                        characteristics.get(CameraCharacteristics.SYNC_MAX_LATENCY)!! == CameraCharacteristics.SYNC_MAX_LATENCY_PER_FRAME_CONTROL
                    if (facing == CameraCharacteristics.LENS_FACING_BACK && (supportedFull || lowLatency)) {
                        return true
                    }
                }
            } catch (e: Exception) {
                AppLog.reportException(e)
            }
            return false
        }
    }
}
