/*
 * On resumption, invokeSuspend saves the delivered value in result, sets the sign bit of label,
 * and calls l_2.E0 again with two null arguments and this object as the only non-null argument.
 */
package app.data.dao;

import com.example.ainote.data.local.AiResultDao;
import com.example.ainote.data.local.AiResultEntity;

import O2.l_2;

/** Coroutine continuation that keeps an AiResultDao and an AiResultEntity across suspension. */
public final class AiResultDaoContinuation extends W1.c_2 {
    public AiResultDao L$0;

    public AiResultEntity L$1;

    public int label;

    public Object result;

    public AiResultDaoContinuation(U1.c_2 $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return l_2.E0(null, null, this);
    }
}
