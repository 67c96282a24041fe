package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes UpgradePromptBanner with the stored retry callback.
 */
public final class HomeSectionUpdater implements Function2 {
   public final Function0 onRetry;
   public final int changed;

   public HomeSectionUpdater(Function0 onRetry, int changed) {
      this.onRetry = onRetry;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      // Bit 0 of the stored value is set before the call. For example, 0 becomes 1.
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      HomeScreenKt.UpgradePromptBanner(this.onRetry, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
