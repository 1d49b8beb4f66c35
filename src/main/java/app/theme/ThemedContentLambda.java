/*
 * A restart callback that calls ThemeKt.AINoteTheme again with the captured darkTheme flag and
 * content. It uses a fresh composer and flags derived from the captured ones. The incoming changed
 * argument is ignored.
 */
package app.theme;

import app.compose.ComposableFunction2;
import app.core.util.UnitValue;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

public final class ThemedContentLambda implements ComposableFunction2 {
   public final ComposableFunction2 $content;
   public final boolean $darkTheme;
   public final int $$changed;

   /**
    * Content is only ever accepted as a ComposableLambda. This is what makes the later cast back
    * from ComposableFunction2 hold.
    */
   public ThemedContentLambda(boolean darkTheme, ComposableLambda content, int changed) {
      this.$darkTheme = darkTheme;
      this.$content = content;
      this.$$changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      // The lowest bit is set on the captured flags before RecomposeScopeImplKt.updateChangedFlags
      // adjusts them for this call.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      ComposableLambda content = (ComposableLambda)this.$content;
      ThemeKt.AINoteTheme(this.$darkTheme, content, currentComposer, updatedFlags);
      return UnitValue.INSTANCE;
   }
}
