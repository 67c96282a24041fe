/*
 * Carries a contract-unsign failure to a management callback for later delivery. invoke logs a
 * fixed trace line and then passes the stored error to onError.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.ErrorData2;

import com.renvozo.library.mtsubxml.ui.MangerRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnSignContractFailedTask implements Function0 {
   public final MangerRequestCallback target;
   public final ErrorData2 error;

   public UnSignContractFailedTask(MangerRequestCallback target, ErrorData2 error) {
      this.target = target;
      this.error = error;
   }

   @Override
   public final Object invoke() {
      // Unlike the other failure tasks in this package, the error is not appended here. Only the
      // callback receives it.
      Logger2.log("VipSubApiHelper", "unSignContract->onSubRequestFailed");
      this.target.onError(this.error);
      return Unit.INSTANCE;
   }
}
