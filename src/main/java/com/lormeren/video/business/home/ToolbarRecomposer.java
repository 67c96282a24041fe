/*
 * Re-runs HomeScreenKt2.TopBar with a captured modifier, enabled flag and two callbacks, using the
 * Composer given to invoke.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToolbarRecomposer implements Function2 {

   public final androidx.compose.ui.Modifier modifier;
   public final boolean enabled;
   public final Function0 onPrimary;
   public final Function0 onSecondary;

   /**
    * Arguments arrive as flags, modifier, onPrimary, onSecondary, enabled, but TopBar receives
    * modifier, enabled, onPrimary, onSecondary, so callers must follow this constructor order.
    */
   public ToolbarRecomposer(int changedFlags, androidx.compose.ui.Modifier modifier, Function0 onPrimary, Function0 onSecondary, boolean enabled) {
      this.modifier = modifier;
      this.enabled = enabled;
      this.onPrimary = onPrimary;
      this.onSecondary = onSecondary;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The changed flags are always the constant 1 run through updateChangedFlags.
      HomeScreenKt2.TopBar(modifier, enabled, onPrimary, onSecondary, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
      return Unit.INSTANCE;
   }
}
