/*
 * Wraps the AndroidX permission calls used around the app: checking a grant, asking for one
 * permission under a request code, judging from the rationale flag whether asking again is
 * pointless, and opening the app's system settings page so the user can grant it there.
 */
package com.calvirel.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtils {
    companion object {
        @JvmField
        val instance: Companion = this

        /**
         * Whether the user must grant the permission in the app's settings: it was denied for
         * good.
         */
        @JvmStatic
        fun shouldOpenSettings(activity: Activity, permission: String): Boolean =
            isPermissionPermanentlyDenied(activity, permission)

        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun requestPermission(
            activity: Activity,
            permissionName: String,
            permissionRequestCode: Int
        ) {
            // The outcome arrives later in the activity's onRequestPermissionsResult with the same
            // request code.
            ActivityCompat.requestPermissions(activity, arrayOf(permissionName), permissionRequestCode)
        }

        @JvmStatic
        fun isPermissionPermanentlyDenied(activity: Activity, requestedPermission: String): Boolean {
            // The rationale flag is also false before the permission was ever requested, so this
            // result is meaningful only after a denial.
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, requestedPermission)
        }

        @JvmStatic
        fun openAppSettings(activity: Activity) {
            val packageName = activity.packageName ?: return
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName"))
            activity.startActivity(settingsIntent)
        }
    }
}
