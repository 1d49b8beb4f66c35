/*
 * Coroutine whose value is whatever AudioDecoder.decodeToFloats returns for the captured context
 * and uri. create binds a copy of both values to a new continuation, and invoke runs that copy at
 * once. The body never suspends, so the decoding runs on whichever thread calls invokeSuspend.
 */
package app.ui.settings;

import android.content.Context;
import android.net.Uri;

import app.speech.AudioDecoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OpenUriCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public final Uri uri;

    public OpenUriCoroutine(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OpenUriCoroutine(context, uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OpenUriCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure carried by a failed resumption result before any decoding starts.
        ResultKt.throwOnFailure(result);
        return AudioDecoder.decodeToFloats(context, uri);
    }
}
