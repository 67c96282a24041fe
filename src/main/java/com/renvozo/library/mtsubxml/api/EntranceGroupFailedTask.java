/*
 * Carries a failure from loading the entrance product group to a callback for later delivery.
 * invoke logs the error's string form, then passes that same error to the callback's onError.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.ErrorData2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntranceGroupFailedTask implements Function0 {
   public final ErrorData2 error;
   public final RequestCallback target;

   public EntranceGroupFailedTask(ErrorData2 error, RequestCallback target) {
      this.error = error;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      ErrorData2 error = this.error;
      // A null error is printed as "null", so logging itself never throws.
      Logger2.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestFailed:" + error);
      this.target.onError(error);
      return Unit.INSTANCE;
   }
}
