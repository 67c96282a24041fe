/*
 * Adapts a one-argument dismiss callback to a no-argument one by always calling it with false; the
 * result is Unit.
 */
package com.lormeren.video.business.devil.materialenv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MaterialEnvFalseCallback implements Function0 {
   public final Function1 $onDismiss;

   public MaterialEnvFalseCallback(Function1 onDismiss) {
      this.$onDismiss = onDismiss;
   }

   @Override
   public final Object invoke() {
      this.$onDismiss.invoke(Boolean.FALSE);
      return Unit.INSTANCE;
   }
}
