package app.core.util;

import java.io.Serializable;

public abstract class ResultUtils implements Serializable {
    /**
     * Returns the exception held by the given value if it is a {@link Failure}, or null otherwise.
     */
    public static final Throwable exceptionOrNull(Object value) {
        // Any other value, null included, yields null.
        return value instanceof Failure ? ((Failure) value).exception : null;
    }
}
