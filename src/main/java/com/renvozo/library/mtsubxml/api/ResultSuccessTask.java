/*
 * Delivers user rights data to a result callback when invoked. The data captured at construction
 * goes straight to onSuccess, with no logging, and Unit is returned.
 */
package com.renvozo.library.mtsubxml.api;

import billing.model.UserRightsInfoData;

import com.renvozo.library.mtsubxml.ui.ResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultSuccessTask implements Function0 {
   public final ResultCallback target;
   public final UserRightsInfoData result;

   public ResultSuccessTask(ResultCallback target, UserRightsInfoData result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      this.target.onSuccess(this.result);
      return Unit.INSTANCE;
   }
}
