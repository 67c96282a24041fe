/*
 * Adapts an MTSub API callback for a MarketingModule request to a RequestCallback. It logs success
 * and passes the result or the error straight through.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.MarketingModule
import com.renvozo.library.mtsub.MTSub
import app.analytics.Logger2

class SubBannerCallback(private val callback: RequestCallback<MarketingModule>) :
    MTSub.ApiCallback<MarketingModule> {
    override fun onCallback(requestBody: MarketingModule) {
        Logger2.info("VipSubApiHelper", "getVipSubBanner->inner->onSubRequestSuccess")
        // The result is forwarded on the calling thread, with nothing posted through
        // runOnMainThread.
        callback.onSuccess(requestBody)
    }

    override fun isHandled(): Boolean {
        return false
    }

    /**
     * An error is passed on without logging, on the calling thread, just as success is.
     */
    override fun onFailed2(error: ErrorData2) {
        callback.onError(error)
    }
}
