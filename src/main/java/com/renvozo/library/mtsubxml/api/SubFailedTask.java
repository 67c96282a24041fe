/*
 * Delivers a subscription error to a result callback when invoked. It passes the captured error to
 * onError without logging and returns Unit to satisfy Function0.
 */
package com.renvozo.library.mtsubxml.api;

import billing.model.ErrorData2;

import com.renvozo.library.mtsubxml.ui.ResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubFailedTask implements Function0 {
   public final ResultCallback target;
   public final ErrorData2 error;

   public SubFailedTask(ResultCallback target, ErrorData2 error) {
      this.target = target;
      this.error = error;
   }

   @Override
   public final Object invoke() {
      this.target.onError(this.error);
      return Unit.INSTANCE;
   }
}
