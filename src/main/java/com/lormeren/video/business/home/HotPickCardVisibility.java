/*
 * Immutable value holding five float measurements of a hot-pick card's visibility, with equality,
 * hashing and text form all defined over the same five fields.
 */
package com.lormeren.video.business.home;

import androidx.compose.animation.z_2;
import androidx.compose.ui.graphics.H0_2;

public final class HotPickCardVisibility {
   public final float visibleAreaPx;
   public final float centerY;
   public final float centerX;
   public final float listVisibleFraction;
   public final float rowVisibleFraction;

   public HotPickCardVisibility(float visibleAreaPx, float centerY, float centerX, float listVisibleFraction, float rowVisibleFraction) {
      this.visibleAreaPx = visibleAreaPx;
      this.centerY = centerY;
      this.centerX = centerX;
      this.listVisibleFraction = listVisibleFraction;
      this.rowVisibleFraction = rowVisibleFraction;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      // instanceof also rejects null, so equals(null) returns false without reading any field.
      if (!(other instanceof HotPickCardVisibility)) {
         return false;
      }
      HotPickCardVisibility visibility = (HotPickCardVisibility) other;
      // Float.compare rather than == makes NaN equal to NaN and tells 0.0f apart from -0.0f, which
      // matches Float.hashCode so equal objects hash alike.
      if (Float.compare(this.visibleAreaPx, visibility.visibleAreaPx) != 0) {
         return false;
      }
      if (Float.compare(this.centerY, visibility.centerY) != 0) {
         return false;
      }
      if (Float.compare(this.centerX, visibility.centerX) != 0) {
         return false;
      }
      if (Float.compare(this.listVisibleFraction, visibility.listVisibleFraction) != 0) {
         return false;
      }
      return Float.compare(this.rowVisibleFraction, visibility.rowVisibleFraction) == 0;
   }

   @Override
   public final int hashCode() {
      // The hash starts from visibleAreaPx's hash times 31; each of the next three fields goes
      // through z_2.b together with the running result and 31, and rowVisibleFraction's hash is
      // added last with no further multiply.
      int result = Float.hashCode(this.visibleAreaPx) * 31;
      result = z_2.b(this.centerY, result, 31);
      result = z_2.b(this.centerX, result, 31);
      result = z_2.b(this.listVisibleFraction, result, 31);
      return Float.hashCode(this.rowVisibleFraction) + result;
   }

   @Override
   public final String toString() {
      // Text begins HotPickCardVisibility(visibleAreaPx=…, centerY=…, centerX=; the builder, the
      // centerX value and the remaining labels and value are handed to H0_2.a, then
      // rowVisibleFraction and a closing parenthesis are appended.
      StringBuilder builder = new StringBuilder("HotPickCardVisibility(visibleAreaPx=");
      builder.append(this.visibleAreaPx);
      builder.append(", centerY=");
      builder.append(this.centerY);
      builder.append(", centerX=");
      H0_2.a(builder, this.centerX, ", listVisibleFraction=", this.listVisibleFraction, ", rowVisibleFraction=");
      return builder.append(this.rowVisibleFraction).append(")").toString();
   }
}
