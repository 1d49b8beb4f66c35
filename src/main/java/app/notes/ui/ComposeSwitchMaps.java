package app.notes.ui;

import androidx.compose.material3.SwipeToDismissBoxValue;

import app.speech.DownloadStatus;

/**
 * Maps SwipeToDismissBoxValue ordinals to switch case numbers 1 and 2. Any other value stays 0,
 * which falls to the default branch.
 */
public abstract class ComposeSwitchMaps {

    public static final int[] $SwitchMap$androidx$compose$material3$SwipeToDismissBoxValue;

    static {
        int[] swipeMapping = new int[SwipeToDismissBoxValue.values().length];
        // Catching NoSuchFieldError keeps class init from failing if a constant is missing at
        // runtime.
        try {
            swipeMapping[SwipeToDismissBoxValue.StartToEnd.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            swipeMapping[SwipeToDismissBoxValue.EndToStart.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$androidx$compose$material3$SwipeToDismissBoxValue = swipeMapping;
        // the status mapping is filled in but never stored
        int[] statusMapping = new int[DownloadStatus.values().length];
        try {
            // These fixed indices need DownloadStatus to have at least five constants. An
            // out-of-range index is not caught and fails class init.
            statusMapping[2] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            DownloadStatus status = DownloadStatus.NOT_DOWNLOADED;
            statusMapping[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            DownloadStatus status = DownloadStatus.NOT_DOWNLOADED;
            statusMapping[3] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
