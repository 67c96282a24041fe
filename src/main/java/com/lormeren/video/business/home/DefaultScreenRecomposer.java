/*
 * Re-runs HomeScreenKt2.Logo with the Composer it receives. It captures nothing, so the changed
 * flags are always the constant 1 passed through updateChangedFlags.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DefaultScreenRecomposer implements Function2 {

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      HomeScreenKt2.Logo(composer,androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
      return Unit.INSTANCE;
   }
}
