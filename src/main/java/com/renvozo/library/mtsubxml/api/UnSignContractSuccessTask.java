/*
 * Reports a successful contract unsign when invoked. It logs a trace line, then hands the common
 * result captured at construction to the management callback's onSuccess.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.CommonData;

import com.renvozo.library.mtsubxml.ui.MangerRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnSignContractSuccessTask implements Function0 {
   public final MangerRequestCallback target;
   public final CommonData result;

   public UnSignContractSuccessTask(MangerRequestCallback target, CommonData result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "unSignContract->onSubRequestSuccess");
      this.target.onSuccess(this.result);
      // Unit is returned only to meet the Function0 signature.
      return Unit.INSTANCE;
   }
}
