/*
 * Delivers entrance-based VIP info to a pay-route callback when invoked. The result captured at
 * construction is passed unchanged to onSuccess, and Unit is returned.
 */
package com.renvozo.library.mtsubxml.api;

import billing.model.VipInfoByEntranceData;

import com.renvozo.library.mtsubxml.PayRouteCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscribeSuccessTask implements Function0 {
   public final PayRouteCallback target;
   public final VipInfoByEntranceData result;

   public SubscribeSuccessTask(PayRouteCallback target, VipInfoByEntranceData result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      this.target.onSuccess(this.result);
      return Unit.INSTANCE;
   }
}
