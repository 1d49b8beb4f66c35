/*
 * Exposes the suspended-state marker from CoroutineSuspendState as one shared static constant.
 */
package app.core.util;

import app.coroutines.intrinsics.CoroutineSuspendState;

public abstract class CoroutineSingletons {
    public static final CoroutineSuspendState suspendedMarker = CoroutineSuspendState.COROUTINE_SUSPENDED;
}
