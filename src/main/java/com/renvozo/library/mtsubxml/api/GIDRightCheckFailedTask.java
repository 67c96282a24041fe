/*
 * Carries a failure of the GID right-transfer check to a callback for later delivery. invoke logs
 * the error text, then forwards the same error to onError.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.ErrorData2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GIDRightCheckFailedTask implements Function0 {
   public final ErrorData2 error;
   public final RequestCallback target;

   public GIDRightCheckFailedTask(ErrorData2 error, RequestCallback target) {
      this.error = error;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      ErrorData2 error = this.error;
      // Concatenation turns a null error into "null" rather than failing.
      Logger2.log("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestFailed:" + error);
      this.target.onError(error);
      return Unit.INSTANCE;
   }
}
