/*
 * Re-runs HomeScreenKt2.QuickFeatureRow with a captured list, an item-click callback, a refresh
 * callback, a long timestamp and a modifier, using the Composer given to invoke.
 */
package com.lormeren.video.business.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProjectListRecomposer implements Function2 {

   public final List items;
   public final Function1 onItemClick;
   public final Function0 onRefresh;
   /**
    * timestamp is captured once as a primitive, so every restart passes the same value even if the
    * source changes later.
    */
   public final long timestamp;
   public final androidx.compose.ui.Modifier modifier;

   public ProjectListRecomposer(List items, Function1 onItemClick, Function0 onRefresh, long timestamp, androidx.compose.ui.Modifier modifier, int changedFlags) {
      this.items = items;
      this.onItemClick = onItemClick;
      this.onRefresh = onRefresh;
      this.timestamp = timestamp;
      this.modifier = modifier;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The changed flags are the constant 1 passed through updateChangedFlags, not a captured
      // value.
      int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
      HomeScreenKt2.QuickFeatureRow(items, onItemClick, onRefresh, timestamp, modifier, composer,  changedFlags);
      return Unit.INSTANCE;
   }
}
