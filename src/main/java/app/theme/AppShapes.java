/*
 * Defines the Material 3 shape scale. The first slot is left null so its library default is kept,
 * and the next four slots get rounded corners of 12, 16, 20 and 28 dp.
 */
package app.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.ui.unit.Dp;

public abstract class AppShapes {
   public static final Shapes shapes = new Shapes(
           null,
           RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12)),
           RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16)),
           RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(20)),
           RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(28)), 1, null);
}
