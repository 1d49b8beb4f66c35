/*
 * Runs one call on the current thread and reports the outcome to the callback e: a response goes
 * to e.j, and an IOException raised before that goes to e.f. Any other throwable cancels the call,
 * reports a wrapped IOException if no response was handed over yet, then propagates unchanged. On
 * every path the task passes itself to call.e.e.c, and the thread gets its old name back.
 */
package K2;

import G2.F_2;

import O2.n_2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class f_2 implements Runnable {
    public final i g;
    public final C.k_2 e;
    public volatile AtomicInteger f;

    public f_2(i call, C.k_2 callback) {
        this.g = call;
        this.e = callback;
        f = new AtomicInteger(0);
    }

    @Override
    public final void run() {
        String threadName = "OkHttp " + this.g.f.a.g();
        i call = this.g;
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        // The thread is renamed only for this run; the outer finally restores the old name even
        // when a throwable escapes.
        thread.setName(threadName);
        try {
            call.j.h();
            boolean signalledCallback = false;
            try {
                F_2 response = call.f();
                signalledCallback = true;
                this.e.j(response);
            } catch (Throwable t) {
                if (t instanceof IOException) {
                    IOException ioException = (IOException) t;
                    // A failure after the response was handed over came from the callback itself.
                    if (signalledCallback) {
                        n_2.i(4, "Callback failure for " + i.a(call), ioException);
                    } else {
                        this.e.f(ioException);
                    }
                } else {
                    call.cancel();
                    if (!signalledCallback) {
                        IOException canceledException = new IOException("canceled due to " + t);
                        O2.l_2.v(canceledException, t);
                        this.e.f(canceledException);
                    }
                    // rethrowUnchecked throws the original throwable itself, so this throw only
                    // tells the compiler the branch ends.
                    throw rethrowUnchecked(t);
                }
            } finally {
                call.e.e.c(this);
            }
        } finally {
            thread.setName(oldName);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
