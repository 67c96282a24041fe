/*
 * Notifies a callback that the GID right-transfer check has started. When invoked, it logs a trace
 * line and then calls onSubRequestStart, returning Unit.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GIDRightCheckStartTask implements Function0 {
   public final RequestCallback target;

   public GIDRightCheckStartTask(RequestCallback target) {
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestStart");
      this.target.onSubRequestStart();
      return Unit.INSTANCE;
   }
}
