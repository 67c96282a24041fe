/*
 * Re-runs HomeHotPicksSectionKt.HotPickSections with a captured list of items, a modifier, a Rect,
 * a zero-argument more callback, an enabled flag and a one-argument open callback, using the
 * Composer supplied to invoke. The list is held by reference, so a restart renders whatever the
 * list holds at that moment.
 */
package com.lormeren.video.business.home;

import androidx.compose.ui.geometry.Rect;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HotPicksSectionRecomposer implements Function2 {

   public final List items;
   public final androidx.compose.ui.Modifier modifier;
   public final Rect sectionState;
   public final Function0 onMore;
   public final boolean enabled;
   public final Function1 onOpen;

   public HotPicksSectionRecomposer(List items, androidx.compose.ui.Modifier modifier, Rect sectionState, Function0 onMore, boolean enabled, Function1 onOpen, int changedFlags) {
      this.items = items;
      this.modifier = modifier;
      this.sectionState = sectionState;
      this.onMore = onMore;
      this.enabled = enabled;
      this.onOpen = onOpen;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The flags are the constant 1 run through updateChangedFlags. The trailing 0 is passed as
      // HotPickSections' last int argument on each call.
      int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
      HomeHotPicksSectionKt.HotPickSections(items, modifier, sectionState, onMore, enabled, onOpen, composer, changedFlags, 0);
      return Unit.INSTANCE;
   }
}
