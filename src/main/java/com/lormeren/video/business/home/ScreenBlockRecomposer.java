/*
 * Re-runs UrlVideoPlayerKt.UrlVideoPlayer with a captured modifier, title, one-argument select
 * callback, zero-argument click callback and four more one-argument callbacks, using the Composer
 * given to invoke. Arguments keep field order, so reordering fields rebinds parameters.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenBlockRecomposer implements Function2 {

   public final androidx.compose.ui.Modifier modifier;
   public final String title;
   public final Function1 onSelect;
   public final Function0 onClick;
   public final Function1 onA;
   public final Function1 onB;
   public final Function1 onC;
   public final Function1 onD;
   public final int flags;
   /**
    * flags is the changed mask and gets the lowest bit set before the call. flags2 is passed
    * through untouched as the final argument.
    */
   public final int flags2;

   public ScreenBlockRecomposer(androidx.compose.ui.Modifier modifier, String title, Function1 onSelect, Function0 onClick, Function1 onA, Function1 onB, Function1 onC, Function1 onD, int flags, int flags2) {
      this.modifier = modifier;
      this.title = title;
      this.onSelect = onSelect;
      this.onClick = onClick;
      this.onA = onA;
      this.onB = onB;
      this.onC = onC;
      this.onD = onD;
      this.flags = flags;
      this.flags2 = flags2;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // OR-ing 1 into flags forces the restarted player call to run rather than be skipped.
      int focusMode = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
      UrlVideoPlayerKt.UrlVideoPlayer(modifier, title, onSelect, onClick, onA, onB, onC, onD, composer,focusMode,flags2);
      return Unit.INSTANCE;
   }
}
