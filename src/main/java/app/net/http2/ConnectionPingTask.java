/*
 * Task bound to an N2.q connection. Each run checks, under the connection's lock, whether field r
 * has fallen below field q. If it has, the run calls a(2, 2, null) and returns -1. Otherwise it
 * increments q, calls C.m(1, 0, false) and returns the stored interval.
 */
package app.net.http2;

import java.io.IOException;

public final class ConnectionPingTask extends J2.a_2 {
    public final N2.q connection;
    public final long interval;

    public ConnectionPingTask(String name, N2.q connection, long interval) {
        super(name, true);
        this.connection = connection;
        this.interval = interval;
    }

    @Override
    public final long a() {
        boolean failed;
        N2.q connection = this.connection;
        synchronized (connection) {
            long received = connection.r;
            long sent = connection.q;
            // For example, r = 4 and q = 5 takes the failure path, while r = 5 and q = 5 passes
            // and leaves q at 6.
            if (received < sent) {
                failed = true;
            } else {
                connection.q = sent + 1L;
                failed = false;
            }
        }
        if (failed) {
            connection.a(2, 2, null);
            return -1L;
        }
        try {
            connection.C.m(1, 0, false);
        } catch (IOException e) {
            connection.a(2, 2, e);
        }
        return this.interval;
    }
}
