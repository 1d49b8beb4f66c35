/*
 * Handles single-argument callbacks for the offline minutes view model, chosen by kind. Kind 0
 * takes a picked Uri and imports the audio only when it is not null. Every other kind takes a
 * Float progress and publishes a new ImportingState with that value into the view model's UI state
 * flow.
 */
package app.ui.edit;

import android.net.Uri;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function1;

public final class ValueChangeCallback implements Function1<Object, Unit> {
   public final int kind;
   public final OfflineMinutesViewModel owner;

   public ValueChangeCallback(OfflineMinutesViewModel owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Unit invoke(Object o) {
      switch (this.kind) {
         case 0: {
            Uri uri = (Uri) o;
            if (uri != null) {
               this.owner.importAudio(uri);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            // Unboxing throws if the argument is null or not a Float; for example, 0.5f becomes
            // ImportingState(0.5f), and the flow emits it to its collectors.
            float progress = (Float) o;
            MutableStateFlow<GenerationState> uiState = this.owner.getUiState();
            ImportingState importing = new ImportingState(progress);
            uiState.setValue(importing);
            return Unit.INSTANCE;
         }
         default: {
            float progress = (Float) o;
            MutableStateFlow<GenerationState> uiState = this.owner.getUiState();
            ImportingState importing = new ImportingState(progress);
            uiState.setValue(importing);
            return Unit.INSTANCE;
         }
      }
   }
}
