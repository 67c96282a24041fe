/*
 * Reports how far the list has scrolled, capped at maxOffset. Once the first visible index passes
 * 0 it returns maxOffset outright; otherwise it returns the first item's pixel offset clamped to
 * 0..maxOffset.
 */
package com.lormeren.video.business.home;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ScrollOffsetCoercer implements Function0 {

   public final LazyListState listState;
   public final float maxOffset;

   public ScrollOffsetCoercer(float maxOffset, LazyListState listState) {
      this.listState = listState;
      this.maxOffset = maxOffset;
   }

   @Override
   public Object invoke() {
      // With maxOffset 56: index 0 at offset 20 gives 20, offset 80 gives 56, and index 1 gives
      // 56. A negative maxOffset would make coerceIn reject the range.
      if(listState.getFirstVisibleItemIndex() > 0) {
         return Float.valueOf(maxOffset);
      } else {
         float value = listState.getFirstVisibleItemScrollOffset();
         float min = 0.0F;
         float max = maxOffset;
         return Float.valueOf(RangesKt.coerceIn(value, min, max));
      }
   }
}
