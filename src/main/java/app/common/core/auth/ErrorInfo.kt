package app.common.core.auth

/**
 * The image evaluation's name for the SDK's one error type.
 */
typealias ErrorInfo = app.auth.NorrilinError
