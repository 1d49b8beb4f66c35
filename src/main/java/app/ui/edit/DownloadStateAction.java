/*
 * Closes a dialog only while the captured download is not in the DOWNLOADING status, so the dialog
 * stays open during a download. Kind 0 hides the AI error dialog through a helper, and any other
 * kind writes false to the state directly.
 */
package app.ui.edit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import app.speech.DownloadState;
import app.speech.DownloadStatus;
import kotlin.jvm.functions.Function0;

public final class DownloadStateAction implements Function0<Unit> {
   public final int kind;
   public final DownloadState item;
   public final MutableState state;

   public DownloadStateAction(DownloadState item, MutableState state, int kind) {
      this.kind = kind;
      this.item = item;
      this.state = state;
   }

   @Override
   public final Unit invoke() {
      switch (this.kind) {
         case 0:
            if (this.item.status != DownloadStatus.DOWNLOADING) {
               NoteEditScreenKt.setAiErrorDialogShown(this.state, false);
            }

            return Unit.INSTANCE;
         default:
            if (this.item.status != DownloadStatus.DOWNLOADING) {
               Boolean hidden = Boolean.FALSE;
               this.state.setValue(hidden);
            }

            return Unit.INSTANCE;
      }
   }
}
