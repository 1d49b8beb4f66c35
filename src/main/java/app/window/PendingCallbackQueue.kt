package app.window

import java.util.concurrent.Executor

/**
 * A queue of callbacks, with the lock that guards it and a flag for a pending run.
 */
internal class PendingCallbackQueue(executor: Executor, list: ReportCallback) {
    /**
     * A private monitor object means no outside code can lock on it.
     */
    private val lock = Any()
    private val callbacks = ArrayList<() -> Unit>()
    private var pending = false
}
