package app.auth

/**
 * The initialisation listeners' name for the SDK's one error type.
 */
typealias SdkError = NorrilinError
