/*
 * Forwards each invoke to the captured action, drops whatever that action returns and yields Unit
 * instead.
 */
package com.lormeren.video.business.devil.materialenv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MaterialEnvInvokeAction implements Function0 {
   public final Function0 $action;

   public MaterialEnvInvokeAction(Function0 action) {
      this.$action = action;
   }

   @Override
   public final Object invoke() {
      this.$action.invoke();
      return Unit.INSTANCE;
   }
}
