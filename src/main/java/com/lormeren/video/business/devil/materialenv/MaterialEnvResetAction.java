/*
 * No-argument action that calls resetDefaultDuffleConfig on the material environment screen's
 * state holder and then returns Unit.
 */
package com.lormeren.video.business.devil.materialenv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MaterialEnvResetAction implements Function0<Unit> {
   public final MaterialEnvScreen $this_MaterialEnvContent;

   public MaterialEnvResetAction(MaterialEnvScreen screen) {
      this.$this_MaterialEnvContent = screen;
   }

   @Override
   public final Unit invoke() {
      this.$this_MaterialEnvContent.getStateHolder().resetDefaultDuffleConfig();
      return Unit.INSTANCE;
   }
}
