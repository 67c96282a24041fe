/*
 * Zero-argument callback that stamps the current wall-clock time in milliseconds into one state
 * and then sets an active flag to false. Each call overwrites the previous timestamp.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreviewPlayAction implements Function0 {
   public final MutableState<Long> $timeState;
   public final MutableState<Boolean> $activeState;

   public PreviewPlayAction(MutableState<Long> timeState, MutableState<Boolean> activeState) {
      this.$timeState = timeState;
      this.$activeState = activeState;
   }

   @Override
   public final Object invoke() {
      // System.currentTimeMillis follows the device clock, so consecutive stamps can go backwards
      // if the clock is changed.
      Long now = Long.valueOf(System.currentTimeMillis());
      this.$timeState.setValue(now);
      this.$activeState.setValue(Boolean.valueOf(false));
      return Unit.INSTANCE;
   }
}
