/*
 * Zero-argument callback that forwards to the state holder's playOrPause, so the holder alone
 * decides whether playback starts or stops.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StudioPlayToggleAction implements Function0 {
   public final VideoStudioStateHolder $stateHolder;

   public StudioPlayToggleAction(VideoStudioStateHolder stateHolder) {
      this.$stateHolder = stateHolder;
   }

   @Override
   public final Object invoke() {
      this.$stateHolder.playOrPause();
      return Unit.INSTANCE;
   }
}
