/*
 * Coroutine body that, when the recorder's SpeechEngine has not been released, passes a
 * ModelFactory built for that engine to a_2.S along with null and 31. It has no suspension points,
 * so one invokeSuspend call completes it.
 */
package app.ui.meeting;

import app.speech.ModelFactory;
import app.speech.SpeechEngine;

import a.a_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadIfNeeded extends SuspendLambda implements Function2 {
    public final SpeakerDiarizer $model;

    public LoadIfNeeded(SpeakerDiarizer speakerDiarizer, Continuation continuation) {
        super(2, continuation);
        this.$model = speakerDiarizer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadIfNeeded(this.$model, continuation);
    }

    /**
     * Builds a fresh instance through create and runs the body synchronously. The result is
     * discarded, so this always returns Unit.
     */
    public final Object invoke(Object variableToCheckCoroutine, Object obj) {
        ((LoadIfNeeded) create((CoroutineScope) variableToCheckCoroutine, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object variableToCheckCoroutine) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(variableToCheckCoroutine);
        SpeechEngine speechEngine = this.$model.recorder;
        // A released engine is left alone, and nothing is handed to a_2.S for it.
        if (!speechEngine.released) {
            a_2.S(null, new ModelFactory(speechEngine, 0), 31);
        }
        return Unit.INSTANCE;
    }
}
