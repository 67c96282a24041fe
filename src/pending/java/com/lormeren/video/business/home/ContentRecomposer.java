/*
 * Re-runs HomeScreenKt3.FeatureIcon with the captured modifier and the Composer passed to invoke.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRecomposer implements Function2 {

   public final androidx.compose.ui.Modifier modifier;

   public ContentRecomposer(androidx.compose.ui.Modifier modifier, int changedFlags) {
      this.modifier = modifier;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The changed flags are the constant 1 through updateChangedFlags, so each restart passes
      // identical flags.
      int focusMode = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
      HomeScreenKt3.FeatureIcon(modifier, composer, focusMode);
      return Unit.INSTANCE;
   }
}
