/*
 * Delivers entrance-based VIP info to a callback when invoked. It first logs whether the nested
 * VIP info is flagged, then passes the whole result to onSuccess. The constructor takes the result
 * before the target.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import app.subscription2.StringListExtensionsKt;

import billing.model.VipInfoByEntranceData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipInfoSuccessTask implements Function0 {
   public final VipInfoByEntranceData result;
   public final RequestCallback target;

   public VipInfoSuccessTask(VipInfoByEntranceData result, RequestCallback target) {
      this.result = result;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      VipInfoByEntranceData result = this.result;
      // The result must be non-null. Otherwise getVipInfo throws a NullPointerException before the
      // callback is reached.
      Logger2.log("VipSubApiHelper", "getVipInfo->onSubRequestSuccess(isVip:" + StringListExtensionsKt.isFlagged(result.getVipInfo()) + ")");
      this.target.onSuccess(result);
      return Unit.INSTANCE;
   }
}
