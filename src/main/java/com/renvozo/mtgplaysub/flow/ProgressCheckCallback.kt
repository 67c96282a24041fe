/*
 * Receives the Google Play progress-check result started by PurchaseTokenCheckCallback. Unless the
 * code is 1 or mode is 2, it only calls onFinished; otherwise it stamps the finish time, records
 * flow timing under "iab", hides loading and hands the result to queryCallback.
 */
package com.renvozo.mtgplaysub.flow

import app.analytics.SubStatistics
import billing.model.ErrorData2
import billing.model.PayResultListener
import com.renvozo.library.mtsub.MTSub

/** Callback for progressCheck result. */
class ProgressCheckCallback(
    private val mode: Int,
    private val request: CashierFlow,
    private val callback: ProgressCheckHandler.ProgressCallback?
) : MTSub.ApiCallback<PayResultListener> {

    override fun onFailed2(error: ErrorData2) {
        request.onRequestError(error)
    }

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: PayResultListener) {
        val result = requestBody
        // Mode 2 forces delivery whatever the code; in other modes only code 1 is delivered, so
        // code 0 in mode 1 just calls onFinished.
        if (result.code != 1 && mode != 2) {
            callback?.onFinished()
            return
        }
        request.finishedMillis = System.currentTimeMillis()
        val serverPayInfo = request.request
        SubStatistics.trackFlowTime(
            request.loadingStartMillis,
            request.startTimeMillis,
            request.lastEventMillis,
            request.finishedMillis,
            "iab",
            serverPayInfo.productId,
            serverPayInfo.productType
        )
        request.hideRequestLoading()
        request.queryCallback?.onCallback(requestBody)
        // Nulling queryCallback stops a second result for this flow from being delivered again.
        request.queryCallback = null
    }
}
