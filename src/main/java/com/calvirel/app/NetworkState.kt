/*
 * Asks ConnectivityManager on every call, with no caching and no listener; a missing service and a
 * missing active network both give false.
 */
package com.calvirel.app

import android.content.Context
import android.net.ConnectivityManager
import com.calvirel.MyApplication

/**
 * Whether the device has a connected network, asked of the system before an upload starts.
 */
object NetworkState {
    fun isConnected(): Boolean {
        val manager = MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        // A network that exists but is still connecting reports isConnected as false.
        return info != null && info.isConnected
    }
}
