/*
 * arrayString holds the body even for error statuses, so check responseCode before parsing it.
 */
package com.norrilin.acuantimagepreparation.service

/**
 * Receives the body (or error text) and HTTP status of ConnectInitializationWS; -1 when no
 * status line was read.
 */
interface NetworkListener {
    fun networkRequestCompleted(arrayString: String?, responseCode: Int)
}
