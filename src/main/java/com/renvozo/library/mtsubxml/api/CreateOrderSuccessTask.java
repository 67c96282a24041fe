/*
 * Delivers a created order result on invoke. The listener object captured at construction is
 * passed unchanged to the callback's onSuccess after a trace line is logged.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.PayResultListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateOrderSuccessTask implements Function0 {
   public final RequestCallback target;
   public final PayResultListener result;

   public CreateOrderSuccessTask(RequestCallback target, PayResultListener result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "createSubProductOrder->onSubRequestSuccess");
      this.target.onSuccess(this.result);
      // Unit satisfies the Function0 contract, since there is no return value.
      return Unit.INSTANCE;
   }
}
