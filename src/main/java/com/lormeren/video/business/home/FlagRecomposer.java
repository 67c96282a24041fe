/*
 * Re-runs HomeScreenKt2.PremiumBanner with the captured enabled flag and click callback, using the
 * Composer passed to invoke.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagRecomposer implements Function2 {

   public final boolean enabled;
   public final Function0 onClick;
   public final int flags;

   public FlagRecomposer(boolean enabled, Function0 onClick, int flags) {
      this.enabled = enabled;
      this.onClick = onClick;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The captured flags get their lowest bit set before updateChangedFlags, so a restarted
      // banner call is forced to run instead of being skipped.
      int focusMode = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
      HomeScreenKt2.PremiumBanner(enabled, onClick, composer, focusMode);
      return Unit.INSTANCE;
   }
}
