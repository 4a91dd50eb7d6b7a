/*
 * Three modes, with ordinals 0, 1 and 2 for Default, Authentication and DataCapture.
 */
package app.model

/**
 * How the capture SDK may process documents, as granted by its authorisation. Default until an
 * authorisation sets another mode.
 */
enum class AuthType {
    Default,
    Authentication,
    DataCapture
}
