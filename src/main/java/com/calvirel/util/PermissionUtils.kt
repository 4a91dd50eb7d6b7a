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
        fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun requestPermission(
            activity: Activity,
            permissionName: String,
            permissionRequestCode: Int
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(permissionName), permissionRequestCode)
        }

        fun isPermissionPermanentlyDenied(activity: Activity, requestedPermission: String): Boolean {
            // This is also false before the permission was ever requested, so the result only
            // means "permanently denied" after a denial.
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, requestedPermission)
        }

        fun openAppSettings(activity: Activity) {
            val packageName = activity.packageName ?: return
            // The "package:" URI opens this app's own details page in system settings.
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName"))
            activity.startActivity(settingsIntent)
        }
    }
}
