/*
 * Carries an order-creation failure to a callback for later delivery. The constructor stores the
 * error and target. invoke logs the error's string form, then hands that same error to onError.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.ErrorData2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateOrderFailedTask implements Function0 {
   public final ErrorData2 error;
   public final RequestCallback target;

   public CreateOrderFailedTask(ErrorData2 error, RequestCallback target) {
      this.error = error;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      ErrorData2 error = this.error;
      // String concatenation renders a null error as "null", so this log line cannot throw.
      Logger2.log("VipSubApiHelper", "createSubProductOrder->onSubRequestFailed:" + error);
      this.target.onError(error);
      return Unit.INSTANCE;
   }
}
