/*
 * Callback that may consume committed content; returning true stops further delegation.
 */
package app.input;

import android.os.Bundle;

public interface OnCommitContentListener {
    boolean onCommitContent(ContentInfoHolder info, int flags, Bundle bundle);
}
