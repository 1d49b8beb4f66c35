/*
 * Wraps one of three deferred actions as a zero-argument function chosen by kind: 1 completes a
 * handler with a back-stack entry, 0 returns a preferences file path, and other values pop the
 * entry.
 */
package app.datastore

import android.content.Context
import java.io.File
import nav.BackStackEntry
import nav.MeetingActionLambda
import navhost.NavBackHandler

class DataStoreTask(val kind: Int, val first: Any?, val second: Any?) : Function0<Any?> {
    /**
     * The flag is not kept; this form always builds a kind-1 completion task.
     */
    constructor(handler: MeetingActionLambda, entry: BackStackEntry, flag: Boolean) : this(1, handler, entry)

    override fun invoke(): Any? = when (kind) {
        1 -> {
            val entry = second as BackStackEntry
            (first as MeetingActionLambda).complete(entry)
            Unit
        }
        0 -> {
            val context = first as Context
            val fileName = (second as AiUiLoading).name
            File(context.applicationContext.filesDir, "datastore/$fileName.preferences_pb")
        }
        else -> {
            (first as NavBackHandler).pop(second as BackStackEntry, false)
            Unit
        }
    }
}
