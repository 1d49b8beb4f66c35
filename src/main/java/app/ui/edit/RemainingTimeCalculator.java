package app.ui.edit;

/**
 * Callback for chunk progress. It turns counts of done and total chunks into a progress state with
 * a text estimate of the time left.
 */
public final class RemainingTimeCalculator implements d2.d_2 {
    public final NoteEditorViewModel owner;

    public final float totalSize;

    public final long startTime;

    public RemainingTimeCalculator(NoteEditorViewModel owner, float totalSize, long startTime) {
        this.owner = owner;
        this.totalSize = totalSize;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke(Object done, Object total) {
        int doneChunks = (Integer)done;
        int totalChunks = (Integer)total;
        r2.f0 stateFlow = this.owner.messageState;
        // The progress is scaled into the units of totalSize. For example, 25 of 100 chunks with
        // totalSize 100 gives 25.
        float progressSize = (float)doneChunks * this.totalSize / (float)totalChunks;
        long timeElapsed = System.currentTimeMillis() - this.startTime;
        // The text stays empty until there is elapsed time and positive progress.
        String remainingSeconds = "";
        // The positive-progress check keeps the speed below from being zero.
        if (timeElapsed > 0L && !(progressSize <= 0.0F)) {
            // Estimate from the average throughput so far
            float elapsedSeconds = (float)timeElapsed / 1000.0F;
            float remainingSizeMB = O2.l_2.N(this.totalSize - progressSize, 0.0F);
            float speedBytesPerSec = progressSize / elapsedSeconds;
            // For example, 75 left at 0.5 per second gives 150 seconds. That becomes about 2
            // minutes, because minutes are truncated and not rounded.
            float secondsLeft = remainingSizeMB / speedBytesPerSec;
            if (secondsLeft < 60.0F) {
                remainingSeconds = remainingSeconds +  "预计还需不到 1 分钟";
            } else {
                int remainingMinutes = (int)(secondsLeft / 60.0F);
                if (remainingMinutes < 1) {
                    remainingMinutes = 1;
                }
                remainingSeconds = remainingSeconds + "预计还需约 " + remainingMinutes + " 分钟";
            }
        }
        RunningProgress firstArgument = new RunningProgress(doneChunks, totalChunks, remainingSeconds);
        stateFlow.j(null, firstArgument);
        return P1.B_2.a;
    }
}
