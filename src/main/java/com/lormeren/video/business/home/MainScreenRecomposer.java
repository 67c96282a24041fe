/*
 * Re-runs the ProjectMoreActionSheet composable with a captured ColumnScope, one
 * HomeProjectItemData and four one-argument callbacks, using the Composer supplied to invoke.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MainScreenRecomposer implements Function2 {

   public final androidx.compose.foundation.layout.ColumnScope padding;
   public final HomeProjectItemData item;
   /**
    * onA through onD reach ProjectMoreActionSheet in declaration order, so swapping two fields
    * changes which parameter each callback binds to.
    */
   public final Function1 onA;
   public final Function1 onB;
   public final Function1 onC;
   public final Function1 onD;
   public final int flags;

   public MainScreenRecomposer(androidx.compose.foundation.layout.ColumnScope padding, HomeProjectItemData item, Function1 onA, Function1 onB, Function1 onC, Function1 onD, int flags) {
      this.padding = padding;
      this.item = item;
      this.onA = onA;
      this.onB = onB;
      this.onC = onC;
      this.onD = onD;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The lowest bit is OR-ed into the captured flags so the restarted sheet call is forced to
      // run.
      int focusMode = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
      AirVidMainScreenViewKt.ProjectMoreActionSheet(padding, item, onA, onB, onC, onD, composer,focusMode);
      return Unit.INSTANCE;
   }
}
