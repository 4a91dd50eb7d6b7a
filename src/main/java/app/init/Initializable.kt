/*
 * A component started with the shared session and a context, which reports its outcome through the
 * given listener.
 */
package app.init

import android.content.Context
import app.auth.AuthSession

interface Initializable {
    fun initialize(credential: AuthSession, context: Context, listener: InitListener)
}
