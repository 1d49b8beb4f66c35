/*
 * Task that calls C.F(streamId, increment) on an N2.q connection once and returns -1. An
 * IOException goes to connection.b(e) rather than to a(2, 2, e) as in the other tasks of this
 * package.
 */
package app.net.http2;

import java.io.IOException;

public final class WindowUpdateTask extends J2.a_2 {
    public final N2.q connection;
    public final int streamId;
    public final long increment;

    public WindowUpdateTask(String name, N2.q connection, int streamId, long increment) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override
    public final long a() {
        N2.q connection = this.connection;
        try {
            connection.C.F(this.streamId, this.increment);
        } catch (IOException e) {
            connection.b(e);
        }
        return -1L;
    }
}
