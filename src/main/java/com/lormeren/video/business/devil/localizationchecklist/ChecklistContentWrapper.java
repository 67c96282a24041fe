/*
 * Restart lambda for the checklist content: invoke calls LocalizationChecklistContent.Content
 * again with the selected index, item list and back and select callbacks captured at construction.
 */
package com.lormeren.video.business.devil.localizationchecklist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChecklistContentWrapper implements Function2 {
   public final int $selectedIndex;
   public final List $items;
   public final Function0 $onBack;
   public final Function1 $onSelect;

   public ChecklistContentWrapper(int selectedIndex, List items, Function0 onBack, Function1 onSelect, int changed) {
      this.$selectedIndex = selectedIndex;
      this.$items = items;
      this.$onBack = onBack;
      this.$onSelect = onSelect;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The flags come from the constant 1 on every call.
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      // Argument order here is index, items, back, select, the same order the constructor takes
      // them.
      LocalizationChecklistContent.Content(this.$selectedIndex, this.$items, this.$onBack, this.$onSelect, (Composer) composer, flags);
      return Unit.INSTANCE;
   }
}
