/*
 * Continuation whose invokeSuspend hands the incoming result to f2.a_2.K and then returns that
 * same result unchanged.
 */
package app.coroutines.intrinsics;

import U1.h_2;

public final class PassThroughContinuation extends W1.c_2 {
    public PassThroughContinuation(h_2 context, U1.c_2 completion) {
        super(context, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        f2.a_2.K($result);
        return $result;
    }
}
