/*
 * Writes a progress fraction into a MutableState: done divided by total in float arithmetic, or
 * null when total is zero or negative. Mode 1 touches StarMapScreenKt before the write. Modes
 * other than 0 and 1 write nothing.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.starmap.StarMapScreenKt;

/**
 * Modes 0 and 1 write a progress fraction into a MutableState.
 */
public final class ProgressUpdater implements Runnable {

    public final int mode;
    public final int total;
    public final int done;
    public final Object target;

    public ProgressUpdater(int total, int done, MutableState state, int mode) {
        this.mode = mode;
        this.total = total;
        this.done = done;
        this.target = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        int done = this.done;
        int total = this.total;
        switch (this.mode) {
            case 0: {
                // Example: done 3 and total 4 gives 0.75, because casting to float first avoids
                // integer division, which would give 0. The result is not clamped, so 5 of 4 gives
                // 1.25.
                Float progress = total > 0 ? Float.valueOf((float) done / total) : null;
                ((MutableState) target).setValue(progress);
                break;
            }
            case 1: {
                Float progress = total > 0 ? Float.valueOf((float) done / total) : null;
                // reading the field makes sure StarMapScreenKt is initialized
                List items = StarMapScreenKt.items;
                ((MutableState) target).setValue(progress);
                break;
            }
        }
    }
}
