package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for FeatureIcon with the captured modifier.
 */
public final class ContentRecomposer implements Function2 {

   public final androidx.compose.ui.h_2 modifier;

   public ContentRecomposer(androidx.compose.ui.h_2 modifier, int changedFlags) {
      this.modifier = modifier;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.f_2 composer = (androidx.compose.runtime.f_2)composerArg;
      ((Integer)changedArg).intValue();
      // Flags come from the constant 1 only, not from the original call.
      int focusMode = androidx.compose.runtime.r0_2.a(1);
      HomeScreenKt3.FeatureIcon(modifier, composer, focusMode);
      return Unit.INSTANCE;
   }
}
