/*
 * Re-runs HomeHotPicksSectionKt.HotPickCard with a captured title, item, two Rect values,
 * selection flag, count, four callbacks and modifier, plus the Composer supplied to invoke. Its
 * fields and body match HotPicksEntryRecomposer call for call. Any change to HotPickCard's
 * parameters must be made in both classes.
 */
package com.lormeren.video.business.home;

import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HotPicksItemRecomposer implements Function2 {

   public final String title;
   public final HotPickItem item;
   public final Rect listState;
   public final Rect gridState;
   public final boolean selected;
   public final int count;
   public final Function0 onHeader;
   /**
    * content is passed through to HotPickCard as a two-argument function and is never invoked
    * here.
    */
   public final Function2 content;
   public final Function1 onItem;
   public final Function0 onMore;
   public final androidx.compose.ui.Modifier modifier;

   public HotPicksItemRecomposer(String title, HotPickItem item, Rect listState, Rect gridState, boolean selected, int count, Function0 onHeader, Function2 content, Function1 onItem, Function0 onMore, androidx.compose.ui.Modifier modifier, int changedFlags) {
      this.title = title;
      this.item = item;
      this.listState = listState;
      this.gridState = gridState;
      this.selected = selected;
      this.count = count;
      this.onHeader = onHeader;
      this.content = content;
      this.onItem = onItem;
      this.onMore = onMore;
      this.modifier = modifier;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // A fixed literal, not a captured field, supplies the changed mask, so each restart sends
      // HotPickCard the same flags.
      int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(114819073);
      // Both trailing zeros fill HotPickCard's final two int parameters unchanged on each call.
      HomeHotPicksSectionKt.HotPickCard(title, item, listState, gridState, selected, count, onHeader, content, onItem, onMore, modifier, composer, changedFlags, 0, 0);
      return Unit.INSTANCE;
   }
}
