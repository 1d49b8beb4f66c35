/*
 * Builds a lookup table, sized to the number of ModelDownloadStatus constants, that a switch over
 * that enum uses to pick its case.
 */
package app.ui.meeting;

import app.speech.ModelDownloadStatus;

public abstract class DownloadStatusSwitch {
    public static final int[] $SwitchMap$app$speech$ModelDownloadStatus;

    static {
        int[] is = new int[ModelDownloadStatus.values().length];
        try {
            ModelDownloadStatus status = ModelDownloadStatus.NOT_DOWNLOADED;
            // Only index 2 is set, to 1; every other entry stays 0, so any status mapping
            // elsewhere hits the switch's fallback.
            is[2] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$speech$ModelDownloadStatus = is;
    }
}
