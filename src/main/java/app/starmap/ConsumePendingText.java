/*
 * Coroutine body that moves a pending text value into the current text state and then empties the
 * pending slot. create rebinds the two captured states to a new continuation and invoke runs that
 * copy at once; nothing suspends.
 */
package app.starmap;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.core.util.UnitValue;
import app.coroutines.Resumable;
import app.coroutines.base.SuspendBlock;
import app.coroutines.intrinsics.CoroutineSuspendState;
import app.coroutines.scope.TaskScope;
import app.results.ResultChecks;
import functions.Lambda2;

public final class ConsumePendingText extends SuspendBlock implements Lambda2 {
    public final MutableState pendingText;
    public final MutableState currentText;

    public ConsumePendingText(MutableState pendingText, MutableState currentText, Resumable continuation) {
        super(2, continuation);
        this.pendingText = pendingText;
        this.currentText = currentText;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new ConsumePendingText(this.pendingText, this.currentText, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsumePendingText) create((TaskScope) obj, (Resumable) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState suspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        ResultChecks.throwIfFailure(obj);

        List list = StarMapScreenKt.defaultList;
        MutableState pending = this.pendingText;
        String text = (String) pending.getValue();
        // Null means nothing is pending, so currentText keeps its value; after a copy, pending is
        // set to null so a later launch does not apply the same text twice.
        if (text != null) {
            this.currentText.setValue(text);
            pending.setValue(null);
        }
        return UnitValue.INSTANCE;
    }
}
