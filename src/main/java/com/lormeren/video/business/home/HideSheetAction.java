/*
 * Writes false into the visibility MutableState it was given, hiding whatever sheet reads that
 * state; repeated calls leave it false.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideSheetAction implements Function0 {
   public final MutableState visibleState;

   public HideSheetAction(MutableState visibleState) {
      this.visibleState = visibleState;
   }

   @Override
   public final Object invoke() {
      this.visibleState.setValue(Boolean.FALSE);
      return Unit.INSTANCE;
   }
}
