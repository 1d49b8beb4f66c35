/*
 * Download progress held as a float and compared by value, so two instances with the same progress
 * are equal.
 */
package app.ui.edit;

public final class DownloadingState implements TransferState {

    public final float progress;

    public DownloadingState(float progress) {
        this.progress = progress;
    }

    /**
     * Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which keeps equals
     * consistent with Float.hashCode.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof DownloadingState) && Float.compare(this.progress, ((DownloadingState) obj).progress) == 0;
        }
        return true;
    }

    public int hashCode() {
        return Float.hashCode(this.progress);
    }

    public String toString() {
        return "Downloading(progress=" + this.progress + ")";
    }
}
