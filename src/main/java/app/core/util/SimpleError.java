package app.core.util;

/**
 * Simple {@link Error} with a message.
 */
public final class SimpleError extends Error {

    /**
     * Creates the error with the given message.
     *
     * @param message The message for the error.
     */
    public SimpleError(final String message) {
        super(message);
    }

    /**
     * Creates the error with the given message; the int argument is ignored.
     */
    public SimpleError(final String message, final int unused) {
        // The int is ignored, so both constructors give the same error for the same message.
        super(message);
    }
}
