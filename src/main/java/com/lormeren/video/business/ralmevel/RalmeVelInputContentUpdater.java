/*
 * Replays a textButton call with the stored label and action when Compose recomposes the scope,
 * passing on the Composer it receives.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelInputContentUpdater implements Function2 {
   public final String label;
   public final Function0 onAction;

   public RalmeVelInputContentUpdater(String label, Function0 onAction, int flags) {
      this.label = label;
      this.onAction = onAction;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      // The changed flags are always updateChangedFlags(1), whatever changedObject holds.
      int changed = RecomposeScopeImplKt.updateChangedFlags(1);
      RalmeVelInputContentKt.textButton(this.label, this.onAction, composer, changed);
      return Unit.INSTANCE;
   }
}
