/*
 * Runs one of three actions on an N2.q connection, picked by kind. Kind 0 calls C.m(streamId,
 * code, true), kind 1 removes streamId from the connection's E under its lock, and any other kind
 * calls C.q(streamId, code). An IOException from either C call goes to connection.a(2, 2, e), and
 * every branch returns -1.
 */
package app.net.http2;

import java.io.IOException;

public final class StreamTask extends J2.a_2 {
    public final int kind;
    public final N2.q connection;
    public final int streamId;
    public final int code;

    public StreamTask(String name, N2.q connection, int streamId, int code, int kind) {
        super(name, true);
        this.kind = kind;
        this.connection = connection;
        this.streamId = streamId;
        this.code = code;
    }

    @Override
    public final long a() {
        switch (this.kind) {
            case 0: {
                int payload1 = this.streamId;
                int payload2 = this.code;
                N2.q connection = this.connection;
                // getClass() throws NullPointerException here if connection is null, before C is
                // touched.
                connection.getClass();
                try {
                    connection.C.m(payload1, payload2, true);
                } catch (IOException e) {
                    connection.a(2, 2, e);
                }
                return -1L;
            }
            case 1: {
                N2.C_2 pushObserver = this.connection.p;
                int code = this.code;
                // getClass() fails fast if p is null. The code value is only handed to c.k_2.t,
                // and the removal from E locks the connection, as the other tasks here do.
                pushObserver.getClass();
                c.k_2.t(code, "errorCode");
                synchronized (this.connection) {
                    this.connection.E.remove(this.streamId);
                }
                return -1L;
            }
            // Any kind other than 0 or 1, for example 2, lands here.
            default: {
                N2.q connection = this.connection;
                try {
                    // Lets the catch below compile.
                    if (false) {
                        throw (IOException) null;
                    }
                    int streamId = this.streamId;
                    int code = this.code;
                    connection.getClass();
                    c.k_2.t(code, "statusCode");
                    connection.C.q(streamId, code);
                } catch (IOException e) {
                    connection.a(2, 2, e);
                }
                return -1L;
            }
        }
    }
}
