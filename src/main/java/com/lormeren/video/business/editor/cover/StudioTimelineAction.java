/*
 * One-argument callback that asks the state holder to update the preview frame for a timeline
 * position.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StudioTimelineAction implements Function1 {
   public final VideoStudioStateHolder $stateHolder;

   public StudioTimelineAction(VideoStudioStateHolder stateHolder) {
      this.$stateHolder = stateHolder;
   }

   @Override
   public final Object invoke(Object value) {
      // Going through Number lets both Int and Long arguments work; a non-numeric value fails the
      // cast.
      long position = ((Number)value).longValue();
      this.$stateHolder.updatePreviewFrame(position);
      return Unit.INSTANCE;
   }
}
