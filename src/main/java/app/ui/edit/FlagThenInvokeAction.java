/*
 * Marks generation as cancelled on the offline minutes view model and then runs the captured
 * action. Both kind branches do the same steps in that order, so the flag is already set when the
 * action runs.
 */
package app.ui.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagThenInvokeAction implements Function0<Unit> {
   public final int kind;
   public final OfflineMinutesViewModel owner;
   public final Function0 action;

   public FlagThenInvokeAction(OfflineMinutesViewModel owner, Function0 action, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.action = action;
   }

   @Override
   public final Unit invoke() {
      OfflineMinutesViewModel owner;
      Function0 action;
      switch (this.kind) {
         case 0:
            owner = this.owner;
            action = this.action;
            owner.setGenerationCancelled(true);
            action.invoke();
            return Unit.INSTANCE;
         default:
            owner = this.owner;
            action = this.action;
            owner.setGenerationCancelled(true);
            action.invoke();
            return Unit.INSTANCE;
      }
   }
}
