/*
 * Shared function object that maps any Context to an empty list.
 */
package app.datastore

import android.content.Context

class ContextCallback : Function1<Context, List<Any>> {
    companion object {
        val instance: ContextCallback = ContextCallback()
    }

    public override fun invoke(it: Context): List<Any> = emptyList()
}
