/*
 * Turns progress reports of (done, total) chunks into a RunningProgress published on the owner's
 * refine state flow, with a Chinese time-remaining hint. Progress is mapped proportionally onto
 * totalSize, and the time left comes from the average speed since startTime.
 */
package app.ui.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class RemainingTimeCalculator implements Function2<Object, Object, Unit> {
    public final NoteEditViewModel owner;

    public final float totalSize;

    public final long startTime;

    public RemainingTimeCalculator(NoteEditViewModel owner, float totalSize, long startTime) {
        this.owner = owner;
        this.totalSize = totalSize;
        this.startTime = startTime;
    }

    @Override
    public final Unit invoke(Object done, Object total) {
        int doneChunks = (Integer)done;
        int totalChunks = (Integer)total;
        MutableStateFlow<UiEventMarker> stateFlow = this.owner.getRefineState();
        // Example: with totalSize 100, 3 of 12 chunks done gives 3 × 100 / 12 = 25.
        float progressSize = (float)doneChunks * this.totalSize / (float)totalChunks;
        long timeElapsed = System.currentTimeMillis() - this.startTime;
        String remainingSeconds = "";
        // The hint stays empty when no time has passed or there is no progress, which avoids
        // dividing by a zero speed.
        if (timeElapsed > 0L && !(progressSize <= 0.0F)) {
            // Estimate from the average throughput so far
            float elapsedSeconds = (float)timeElapsed / 1000.0F;
            float remainingSizeMB = RangesKt.coerceAtLeast(this.totalSize - progressSize, 0.0F);
            float speedBytesPerSec = progressSize / elapsedSeconds;
            // Example: 25 of 100 done in 10 s gives 2.5 per second, and 75 remaining gives 30 s,
            // shown as "预计还需不到 1 分钟" (under a minute). The same 25 done in 60 s gives 180 s.
            float secondsLeft = remainingSizeMB / speedBytesPerSec;
            if (secondsLeft < 60.0F) {
                remainingSeconds = remainingSeconds +  "预计还需不到 1 分钟";
            } else {
                // Minutes are truncated, so 180 s gives 3 and 179 s gives 2.
                int remainingMinutes = (int)(secondsLeft / 60.0F);
                if (remainingMinutes < 1) {
                    remainingMinutes = 1;
                }
                remainingSeconds = remainingSeconds + "预计还需约 " + remainingMinutes + " 分钟";
            }
        }
        RunningProgress firstArgument = new RunningProgress(doneChunks, totalChunks, remainingSeconds);
        // Each report replaces the previous value on the flow.
        stateFlow.setValue(firstArgument);
        return Unit.INSTANCE;
    }
}
