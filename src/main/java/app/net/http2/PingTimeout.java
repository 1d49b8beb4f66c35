/*
 * Maps timeouts onto an N2.y_2 connection. j wraps any cause in a SocketTimeoutException, and
 * throwIfTimedOut throws that exception when i() reports true. k calls e(9) on the connection and
 * then works on the connection's N2.q, field b. Unless that object's t is below its s, k
 * increments s, sets u to one second ahead and queues a J2.b_2 task named after h plus " ping".
 */
package app.net.http2;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class PingTimeout extends U2.e_2 {
    public final N2.y_2 connection;

    public PingTimeout(N2.y_2 connection) {
        this.connection = connection;
    }

    @Override
    public final IOException j(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public final void k() {
        this.connection.e(9);
        N2.q http2Connection = this.connection.b;
        synchronized (http2Connection) {
            long current = http2Connection.t;
            long limit = http2Connection.s;
            // For example, t = 3 and s = 4 returns without queueing anything, while t = 4 and s =
            // 4 leaves s at 5 and queues the task.
            if (current < limit) {
                return;
            }
            http2Connection.s = limit + 1L;
            // Adding 1000000000 nanoseconds puts u one second past the current nanoTime reading.
            http2Connection.u = System.nanoTime() + 1000000000;
        }
        J2.c_2 queue = http2Connection.m;
        String name = c.k_2.m(new StringBuilder(), http2Connection.h, " ping");
        // The task is queued with delay 0, after the lock on the connection has been released.
        queue.c(new J2.b_2(name, 2, http2Connection), 0L);
    }

    public final void throwIfTimedOut() {
        try {
            if (i()) {
                throw j(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
