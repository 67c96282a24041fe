/*
 * Carries a GID right-transfer failure to a callback for later delivery. invoke logs the error's
 * string form, then forwards that same error to onError.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.ErrorData2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransferRightFailedTask implements Function0 {
   public final ErrorData2 error;
   public final RequestCallback target;

   public TransferRightFailedTask(ErrorData2 error, RequestCallback target) {
      this.error = error;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      ErrorData2 error = this.error;
      // A null error prints as "null", so this line does not throw.
      Logger2.log("VipSubApiHelper", "transferGIDRight->onSubRequestFailed:" + error);
      this.target.onError(error);
      return Unit.INSTANCE;
   }
}
