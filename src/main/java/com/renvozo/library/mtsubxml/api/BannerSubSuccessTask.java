/*
 * Defers delivery of a banner result. The constructor captures a callback and the loaded banner
 * data. When the holder of this Function0 later calls invoke, it logs a trace line and passes that
 * same data to the callback's onSuccess.
 */
package com.renvozo.library.mtsubxml.api;

import app.analytics.Logger2;

import billing.model.BannersData;

import com.renvozo.library.mtsubxml.ui.ProductListCallback2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BannerSubSuccessTask implements Function0 {
   public final ProductListCallback2 target;
   public final BannersData result;

   public BannerSubSuccessTask(ProductListCallback2 target, BannersData result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final Object invoke() {
      Logger2.log("VipSubApiHelper", "getVipSubBanner->inner->onSubRequestSuccess");
      this.target.onSuccess(this.result);
      // Returns Unit because Function0 must produce an object, even though nothing is computed.
      return Unit.INSTANCE;
   }
}
