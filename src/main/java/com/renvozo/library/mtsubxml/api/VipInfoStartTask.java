/*
 * Signals that a VIP info request has started. When invoked, it logs a trace line, calls
 * onSubRequestStart on the callback and returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipInfoStartTask implements Function0 {
   public final RequestCallback target;

   public VipInfoStartTask(RequestCallback target) {
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "getVipInfo->onSubRequestStart");
      this.target.onSubRequestStart();
      return Unit.INSTANCE;
   }
}
