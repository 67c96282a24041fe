/*
 * Captures one RalmeVelEditFloatingBottomBar call so Compose can replay it when it recomposes that
 * scope, handing the stored values and its Composer back to the function.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.foundation.layout.H_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Re-runs RalmeVelEditFloatingBottomBar with the captured holder, enabled flag, padding and
 * content.
 */
public final class RalmeVelEditScreenUpdater implements Function2 {
   public final BaseEditStudioStateHolder stateHolder;
   public final boolean enabled;
   public final H_2 padding;
   public final Function3 content;
   /**
    * Flags of the first call; invoke sets bit 0 before updateChangedFlags, so 16 becomes 17,
    * instead of reading the changedObject it receives.
    */
   public final int changed;

   public RalmeVelEditScreenUpdater(BaseEditStudioStateHolder stateHolder, boolean enabled, H_2 padding, Function3 content, int changed) {
      this.stateHolder = stateHolder;
      this.enabled = enabled;
      this.padding = padding;
      this.content = content;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      RalmeVelEditScreenViewKt.RalmeVelEditFloatingBottomBar(this.stateHolder, this.enabled, this.padding, this.content, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
