/*
 * An immutable value object holding a position, a radius and a packed color. Equality compares all
 * four fields, with floats compared through Float.compare, so NaN equals NaN and 0.0 differs from
 * -0.0. The hash is built from the same fields so that equal blobs hash alike.
 */
package app.theme;

import app.ui.progress.ComposeNodeHelper;

import androidx.compose.ui.graphics.Color;

public final class AuroraBlob {
   public final float x;
   public final float y;
   public final float radius;
   public final long color;

   /**
    * The constructor takes color first, but the fields and toString list it last. Callers must
    * pass arguments in the constructor's order.
    */
   public AuroraBlob(long color, float x, float y, float radius) {
      this.x = x;
      this.y = y;
      this.radius = radius;
      this.color = color;
   }

   @Override
   public final String toString() {
      // The color is stored as a packed long, so it is formatted through Color.toString_impl
      // rather than printed as a raw number.
      String colorText = Color.toString_impl(this.color);
      return "AuroraBlob(x=" + this.x + ", y=" + this.y + ", radius=" + this.radius + ", color=" + colorText + ")";
   }

   @Override
   public final int hashCode() {
      // The x, y and radius values are folded together with a factor of 31, and the color's hash
      // is added at the end.
      int hash = ComposeNodeHelper.combineHash(ComposeNodeHelper.combineHash(Float.hashCode(this.x) * 31, 31, this.y), 31, this.radius);
      return Color.hashCode_impl(this.color) + hash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AuroraBlob)) {
         return false;
      } else {
         AuroraBlob blob = (AuroraBlob)other;
         if (Float.compare(this.x, blob.x) != 0) {
            return false;
         } else if (Float.compare(this.y, blob.y) != 0) {
            return false;
         } else if (Float.compare(this.radius, blob.radius) != 0) {
            return false;
         } else if (!Color.equals_impl0(this.color, blob.color)) {
            return false;
         } else {
            return true;
         }
      }
   }
}
