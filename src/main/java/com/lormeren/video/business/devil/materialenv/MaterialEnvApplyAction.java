/*
 * Function0 for the material environment screen: kind 0 tells the screen's state holder to apply
 * the duffle configuration, and any other kind passes true to a captured one-argument callback.
 */
package com.lormeren.video.business.devil.materialenv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MaterialEnvApplyAction implements Function0<Unit> {
   public final int kind;
   /**
    * Holds a MaterialEnvScreen for kind 0 and a Function1 otherwise; the wrong type throws
    * ClassCastException.
    */
   public final Object target;

   public MaterialEnvApplyAction(Object target, int n) {
      this.kind = n;
      this.target = target;
   }

   @Override
   public final Unit invoke() {
      switch (this.kind) {
         case 0:
            ((MaterialEnvScreen) this.target).getStateHolder().applyDuffleConfig();
            return Unit.INSTANCE;
         default: {
            ((Function1) this.target).invoke(Boolean.TRUE);
            return Unit.INSTANCE;
         }
      }
   }
}
