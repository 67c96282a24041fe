/*
 * Returns the progress state's current value as a fraction of maxValue, clamped to 0..1. The state
 * is read inside invoke, so each call sees the latest value.
 */
package com.lormeren.video.business.home;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ProgressFractionProvider implements Function0 {

   public final float maxValue;
   public final androidx.compose.runtime.State progressState;

   public ProgressFractionProvider(androidx.compose.runtime.State progressState, float maxValue) {
      this.maxValue = maxValue;
      this.progressState = progressState;
   }

   @Override
   public Object invoke() {
      float fraction;
      // A zero or negative maxValue returns 1 without dividing. Otherwise progress 150 over 100
      // gives 1.5, clamped to 1.0.
      if(maxValue <= 0.0F) {
         fraction = 1.0F;
      } else {
         Number progress = (Number)progressState.getValue();
         float ratio = progress.floatValue() / maxValue;
         fraction = Float.valueOf(RangesKt.coerceIn(ratio, 0.0F, 1.0F));
      }

      return fraction;
   }
}
