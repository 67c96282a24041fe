/*
 * Holds the two arguments of a TaskLimitDialog call so Compose can replay it while recomposing;
 * invoke hands the stored values and the Composer straight back to that function.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes TaskLimitDialog with the enabled flag and click handler.
 */
public final class AirVidMainToggleUpdater implements Function2 {
   public final boolean enabled;
   public final Function0 onClick;

   public AirVidMainToggleUpdater(boolean enabled, Function0 onClick, int flags) {
      this.enabled = enabled;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      // A fixed constant run through updateChangedFlags supplies the changed flags, independent of
      // the value Compose passes in.
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(49);
      AirVidMainScreenViewKt.TaskLimitDialog(this.enabled, this.onClick, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
