/*
 * Runs one of two export-dialog callbacks. Each one first hides the export dialog through the
 * captured state, then shares the note using the view model and the context; kind 0 passes true
 * and any other kind passes false.
 */
package app.ui.edit;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAndSetCallback implements Function0<Unit> {
   public final int kind;
   public final MutableState state;
   public final NoteEditViewModel viewModel;
   public final Context context;

   public DismissAndSetCallback(MutableState state, NoteEditViewModel viewModel, Context context, int kind) {
      this.kind = kind;
      this.state = state;
      this.viewModel = viewModel;
      this.context = context;
   }

   @Override
   public final Unit invoke() {
      switch (this.kind) {
         case 0:
            // Hiding comes before sharing in both branches, so the dialog is already closed when
            // sharing starts.
            NoteEditScreenKt.setExportDialogShown(this.state, false);
            NoteEditScreenKt.shareNote(this.viewModel, this.context, true);
            return Unit.INSTANCE;
         default:
            NoteEditScreenKt.setExportDialogShown(this.state, false);
            NoteEditScreenKt.shareNote(this.viewModel, this.context, false);
            return Unit.INSTANCE;
      }
   }
}
