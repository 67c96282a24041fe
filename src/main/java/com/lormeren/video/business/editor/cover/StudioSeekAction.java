/*
 * One-argument callback that moves playback to a position by calling the state holder's seekTo.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StudioSeekAction implements Function1 {
   public final VideoStudioStateHolder $stateHolder;

   public StudioSeekAction(VideoStudioStateHolder stateHolder) {
      this.$stateHolder = stateHolder;
   }

   @Override
   public final Object invoke(Object value) {
      // Reading the value through Number accepts a boxed Int as well as a Long; null or a
      // non-number throws.
      long position = ((Number)value).longValue();
      this.$stateHolder.seekTo(position);
      return Unit.INSTANCE;
   }
}
