package app.window

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A class which allows objects to handle the dispatching of back-related events.
 */
public abstract class BackCallback(enabled: Boolean) {

    public var enabledChangedListener: (() -> Unit)? = null

    /**
     * Flag indicating whether a [BackCallback] should be called when the dispatcher receives a
     * back event.
     *
     * If the value of this property is true, then the
     * [BackCallback] will be called. If it is false, then the [BackCallback] won't be called, and
     * the next enabled [BackCallback] will be called instead.
     */
    public open var enabled: Boolean = enabled
        set(value) {
            field = value
            enabledChangedListener?.invoke()
        }


    /**
     * Copy-on-write iteration works on a snapshot, so entries can be added or removed while others
     * are run.
     */
    public val cancellables = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Called when a back event is handled by this [BackCallback].
     */
    public abstract fun handleBackPressed()

    /**
     * Receives notification when a back gesture has started.
     */
    public open fun handleBackStarted(backEvent: BackEvent) { }

    /**
     * Receives notification when a back gesture has moved / progressed.
     */
    public open fun handleBackProgressed(backEvent: BackEvent) { }

    /**
     * Does nothing by default; subclasses override it to react to removal.
     */
    public open fun onRemoved() { }
}
