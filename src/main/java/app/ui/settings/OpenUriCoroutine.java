package app.ui.settings;

import android.content.Context;
import android.net.Uri;

import app.speech.AudioDecoder;

/**
 * Runs decodeToFloats in one step with no suspension point, so the decode blocks whichever
 * dispatcher launched the coroutine.
 */
public final class OpenUriCoroutine extends W1.i implements d2.d_2 {
    public final Context context;
    public final Uri uri;

    public OpenUriCoroutine(Context context, Uri uri, U1.c_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 continuation) {
        return new OpenUriCoroutine(context, uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OpenUriCoroutine) create((o2.y_2) scope, (U1.c_2) continuation)).invokeSuspend(P1.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        V1.a_2 suspended = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        // The decoded result becomes the coroutine's result.
        return AudioDecoder.decodeToFloats(context, uri);
    }
}
