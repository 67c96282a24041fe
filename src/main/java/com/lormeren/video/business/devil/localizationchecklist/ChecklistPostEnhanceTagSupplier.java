/*
 * Supplier keyed by kind: 0 returns Unit and does nothing else, and any other kind returns the
 * fixed tag string postEnhanceForegroundTask.
 */
package com.lormeren.video.business.devil.localizationchecklist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChecklistPostEnhanceTagSupplier implements Function0 {
   public final int kind;

   public ChecklistPostEnhanceTagSupplier(int n) {
      this.kind = n;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return Unit.INSTANCE;
         default:
            return "postEnhanceForegroundTask";
      }
   }
}
