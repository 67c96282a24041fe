package com.renvozo.library.mtsubxml.api

import app.analytics.Logger2
import billing.model.ErrorData2
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsub.MTSub

/**
 * Hands the member-group info answer to [callback] on the main thread, completion first, and logs
 * how long the request took since [startMillis].
 */
class VipInfoByGroupCallback(
    private val startMillis: Long,
    private val callback: RequestCallback<VipInfoByEntranceData>
) : MTSub.ApiCallback<VipInfoByEntranceData> {

    override fun onCallback(requestBody: VipInfoByEntranceData) {
        Logger2.log("VipSubApiHelper", "getVipInfoByGroup->onSubRequestSuccess(${System.currentTimeMillis() - startMillis}ms)")
        VipSubApiHelper.runOnMainThread(true) { callback.onComplete() }
        VipSubApiHelper.runOnMainThread(true) { callback.onSuccess(requestBody) }
    }

    override fun onFailed2(error: ErrorData2) {
        Logger2.log("VipSubApiHelper", "getVipInfoByGroup->onSubRequestFailed:$error (${System.currentTimeMillis() - startMillis}ms)")
        VipSubApiHelper.runOnMainThread(true) { callback.onComplete() }
        VipSubApiHelper.runOnMainThread(true) { callback.onError(error) }
    }
}
