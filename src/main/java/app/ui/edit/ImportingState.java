/*
 * Import progress held as a float and compared by value. It is never equal to a DownloadingState,
 * even at the same progress.
 */
package app.ui.edit;

public final class ImportingState implements TransferState {

    public final float progress;

    public ImportingState(float progress) {
        this.progress = progress;
    }

    /**
     * Float.compare lets NaN progress equal itself, keeping equals consistent with hashCode.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ImportingState) && Float.compare(this.progress, ((ImportingState) obj).progress) == 0;
        }
        return true;
    }

    public int hashCode() {
        return Float.hashCode(this.progress);
    }

    public String toString() {
        return "Importing(progress=" + this.progress + ")";
    }
}
