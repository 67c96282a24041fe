/*
 * Signals that a user-contract request has started. When invoked, it logs a trace line and calls
 * the callback's onSubRequestStart, returning Unit.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UserContractStartTask implements Function0 {
   public final RequestCallback target;

   public UserContractStartTask(RequestCallback target) {
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "getUserContract->onSubRequestStart");
      this.target.onSubRequestStart();
      return Unit.INSTANCE;
   }
}
