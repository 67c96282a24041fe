/*
 * Signals that a contract-unsign request has started. When invoked, it logs a trace line and then
 * calls the management callback's onSubRequestStart, returning Unit.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.ui.MangerRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnSignContractStartTask implements Function0 {
   public final MangerRequestCallback target;

   public UnSignContractStartTask(MangerRequestCallback target) {
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "unSignContract->onSubRequestStart");
      this.target.onSubRequestStart();
      return Unit.INSTANCE;
   }
}
