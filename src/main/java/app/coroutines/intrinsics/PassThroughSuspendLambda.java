/*
 * Suspend lambda, built from just a completion, whose invokeSuspend passes the result through
 * f2.a_2.K and returns it unchanged.
 */
package app.coroutines.intrinsics;

import W1.g_2;

public final class PassThroughSuspendLambda extends g_2 {
    @Override
    public final Object invokeSuspend(Object $result) {
        f2.a_2.K($result);
        return $result;
    }

    public PassThroughSuspendLambda(U1.c_2 $completion) {
        super($completion);
    }
}
