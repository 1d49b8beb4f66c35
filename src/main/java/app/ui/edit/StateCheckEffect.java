/*
 * Coroutine body that, when the controller's speech engine has not been released, hands the engine
 * to QueryEvaluator.execute$default wrapped in a ModelFactory.
 */
package app.ui.edit;

import app.coroutines.intrinsics.CoroutineSuspendState;
import app.core.util.UnitValue;
import app.speech.ModelFactory;
import app.speech.SpeechEngine;
import coroutines.CoroutineUtils;
import functions.ComposableFunction2;
import query.QueryEvaluator;

public final class StateCheckEffect extends W1.i implements ComposableFunction2 {
    public final VoiceInputController controller;

    public StateCheckEffect(VoiceInputController controller, U1.c_2 continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 continuation) {
        // Returns a new instance that shares the same controller and is bound to the given
        // continuation; the first argument is ignored.
        return new StateCheckEffect(controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateCheckEffect stateCheckEffect = (StateCheckEffect) create((o2.y_2) obj, (U1.c_2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        // The body runs immediately and its return value is dropped, so invoke always returns
        // Unit.
        stateCheckEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        SpeechEngine speechEngine = controller.recognizer;
        // The released flag is read once per run, so a release that happens after this check is
        // not seen here.
        if (!speechEngine.released) {
            QueryEvaluator.execute$default(null, new ModelFactory(speechEngine, 0), 31);
        }
        return UnitValue.INSTANCE;
    }
}
