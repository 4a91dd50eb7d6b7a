package app.type

/**
 * The same processing mode as app.model.AuthType: the authorisation result and the session's
 * authorisations share one enum.
 */
typealias AuthType = app.model.AuthType
