/*
 * Handles a VIP info reply for one buyer and lets callers hook in before the result is acted on.
 * onSuccess or onFinish runs first on the calling thread. If checkEnabled is given and returns
 * false, the flow is cut to a bare completion. Otherwise a successful reply is stored in
 * BuyerStore.vipInfoStore, and completion and then the result are posted to callback on the main
 * thread.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.Logger2
import billing.model.ErrorData2
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsub.MTSub
import subscription.buyer.BuyerParams
import subscription.buyer.BuyerStore

class VipInfoRequestCallback(
    private val onSuccess: ((VipInfoByEntranceData) -> Unit)?,
    private val checkEnabled: (() -> Boolean)?,
    private val callback: RequestCallback<VipInfoByEntranceData>,
    private val buyer: BuyerParams,
    private val onFinish: (() -> Unit)?
) : MTSub.ApiCallback<VipInfoByEntranceData> {

    override fun onFailed2(error: ErrorData2) {
        // onFinish runs only on this failure path, before the enabled check.
        onFinish?.invoke()
        // A null checkEnabled counts as enabled. Only an explicit false skips the error report and
        // leaves callback with onComplete alone.
        if (checkEnabled?.invoke() == false) {
            VipSubApiHelper.runOnMainThread(true) { complete() }
            return
        }
        VipSubApiHelper.runOnMainThread(true) { complete() }
        VipSubApiHelper.runOnMainThread(true) {
            Logger2.log("VipSubApiHelper", "getVipInfo->onSubRequestFailed:$error")
            callback.onError(error)
        }
    }

    override fun onCallback(requestBody: VipInfoByEntranceData) {
        onSuccess?.invoke(requestBody)
        // When the check returns false, the reply is not stored and callback gets only onComplete,
        // even though onSuccess has already seen the data.
        if (checkEnabled?.invoke() == false) {
            VipSubApiHelper.runOnMainThread(true) { complete() }
            return
        }
        BuyerStore.vipInfoStore = BuyerStore.VipInfoStore(buyer, requestBody)
        VipSubApiHelper.runOnMainThread(true) { complete() }
        VipSubApiHelper.runOnMainThread(true, VipInfoSuccessTask(requestBody, callback))
    }

    /** The request is over, whatever its result; reported before the result. */
    private fun complete() {
        Logger2.log("VipSubApiHelper", "getVipInfo->onSubRequestComplete")
        callback.onComplete()
    }

    override fun isHandled(): Boolean {
        return false
    }

}
