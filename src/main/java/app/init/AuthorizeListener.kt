/*
 * The single callback through which the parsed result and the status arrive together.
 */
package app.init

/**
 * Receives the outcome of AuthorizeTask: the parsed result and the HTTP status (-1 when no
 * status line was read).
 */
interface AuthorizeListener {
    fun onResult(result: AuthResult, code: Int)
}
