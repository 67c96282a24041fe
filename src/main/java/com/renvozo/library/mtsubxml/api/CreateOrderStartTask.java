/*
 * Signals the start of an order-creation request when invoked. It logs a trace line first, then
 * calls the callback's onSubRequestStart, and returns Unit because no value is produced.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateOrderStartTask implements Function0 {
   public final RequestCallback target;

   public CreateOrderStartTask(RequestCallback target) {
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "createSubProductOrder->onSubRequestStart");
      this.target.onSubRequestStart();
      return Unit.INSTANCE;
   }
}
