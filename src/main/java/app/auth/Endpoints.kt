/*
 * Holds the six nullable server addresses read-only, as given; serviceEndpoint() is the only
 * accessor that never returns null, giving "" when assureidEndpoint is missing.
 */
package app.auth

/**
 * The capture SDK's servers, as read from its configuration file. serviceEndpoint is the document
 * service (the AssureID endpoint), acasEndpoint the authorisation server.
 */
class Endpoints(
    val frmEndpoint: String?,
    val assureidEndpoint: String?,
    val medEndpoint: String?,
    val livenessEndpoint: String?,
    val acasEndpoint: String?,
    val ozoneEndpoint: String?
) {

    fun serviceEndpoint(): String {
        return assureidEndpoint ?: ""
    }
}
