/*
 * Passes a redeem-code result to its callback when invoked. Unlike most tasks here it logs
 * nothing. Wrapping the call as a Function0 lets it be queued and run later.
 */
package com.renvozo.library.mtsubxml.api;

import billing.model.UseRedeemCodeData;

import com.renvozo.library.mtsubxml.ui.RedeemCodeRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OrderResultSuccessTask implements Function0 {
   public final RedeemCodeRequestCallback target;
   public final UseRedeemCodeData result;

   public OrderResultSuccessTask(RedeemCodeRequestCallback target, UseRedeemCodeData result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      this.target.onSuccess(this.result);
      return Unit.INSTANCE;
   }
}
