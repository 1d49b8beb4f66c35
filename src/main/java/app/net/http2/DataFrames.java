/*
 * Strips padding from a frame length: flag 8 costs one byte, then the padding is subtracted, so
 * length 10, flags 8, padding 3 gives 6, and a padding larger than the remainder throws
 * IOException.
 */
package app.net.http2;

import java.io.IOException;

public abstract class DataFrames {
    public static int remainingDataLength(int length, int flags, int padding) throws IOException {
        int remaining = (flags & 8) != 0 ? length - 1 : length;
        if (padding <= remaining) {
            return remaining - padding;
        }
        throw new IOException(androidx.compose.foundation.b_2.t("PROTOCOL_ERROR padding ", " > remaining length ",
                padding, remaining));
    }
}
