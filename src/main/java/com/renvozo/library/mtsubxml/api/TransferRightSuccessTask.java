/*
 * Reports a completed GID right transfer when invoked. It logs a trace line, then passes the
 * common result captured at construction to the callback's onSuccess.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.CommonData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransferRightSuccessTask implements Function0 {
   public final RequestCallback target;
   public final CommonData result;

   public TransferRightSuccessTask(RequestCallback target, CommonData result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "transferGIDRight->onSubRequestSuccess");
      this.target.onSuccess(this.result);
      // Unit is returned only because Function0 requires an object result.
      return Unit.INSTANCE;
   }
}
