/*
 * Captures a ProjectItemCard call, with playable, current, batch and selected flags, one project,
 * click and long-click handlers and three content slots, and replays it when Compose recomposes.
 * That function takes two int values after the Composer, so both stored ints are kept and passed
 * on.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class HomeTabsUpdater implements Function2 {
   /**
    * Only changed gets bit 0 set before updateChangedFlags; changed1 goes through as the last
    * argument untouched, so changed 2 and changed1 5 give updateChangedFlags(3) and 5.
    */
   public final int changed;
   public final int changed1;
   public final Function3 footerContent;
   public final Function3 headerContent;
   public final boolean isInBatchModel;
   public final boolean isPlayable;
   public final Function3 itemContent;
   public final boolean isCurrent;
   public final Function1 onClick;
   public final Function1 onLongClick;
   public final boolean selected;
   public final HomeProjectItemData project;

   /**
    * Constructor order equals the ProjectItemCard argument order that invoke keeps; the three
    * Function3 slots share one type, so swapping them compiles without any error.
    */
   public HomeTabsUpdater(boolean isPlayable, boolean isCurrent, boolean isInBatchModel, HomeProjectItemData project, Function1 onClick, Function1 onLongClick, boolean selected, Function3 itemContent, Function3 headerContent, Function3 footerContent, int changed, int changed1) {
      this.isPlayable = isPlayable;
      this.isCurrent = isCurrent;
      this.isInBatchModel = isInBatchModel;
      this.project = project;
      this.onClick = onClick;
      this.onLongClick = onLongClick;
      this.selected = selected;
      this.itemContent = itemContent;
      this.headerContent = headerContent;
      this.footerContent = footerContent;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      HomeScreenKt.ProjectItemCard(this.isPlayable, this.isCurrent, this.isInBatchModel, this.project, this.onClick, this.onLongClick, this.selected, this.itemContent, this.headerContent, this.footerContent, composer, updatedChanged, this.changed1);
      return Unit.INSTANCE;
   }
}
