package app.ui.edit;

import app.core.util.UnitValue;
import functions.NodeFactory;

/**
 * Handler that marks generation as cancelled and then runs the wrapped action. Both kinds do the
 * same.
 */
public final class FlagThenInvokeAction implements NodeFactory {
   public final int kind;
   public final MinutesViewModel owner;
   public final NodeFactory action;

   public FlagThenInvokeAction(MinutesViewModel owner, NodeFactory action, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      MinutesViewModel owner;
      NodeFactory action;
      switch (this.kind) {
         case 0:
            owner = this.owner;
            action = this.action;
            // The flag is set before the action runs, so the action already sees the cancellation.
            owner.generationCancelled = true;
            action.invoke();
            return UnitValue.INSTANCE;
         default:
            owner = this.owner;
            action = this.action;
            owner.generationCancelled = true;
            action.invoke();
            return UnitValue.INSTANCE;
      }
   }
}
