/*
 * Receives the DukPay progress-check result. Unless the code is 1 or mode is 2, it only calls the
 * progress callback's onFinished; otherwise it records flow timing under "dukpay", hides loading
 * and delivers the result to queryCallback.
 */
package com.renvozo.mtgplaysub.flow

import app.analytics.SubStatistics
import billing.model.ErrorData2
import billing.model.PayResultListener
import com.renvozo.library.mtsub.MTSub

/** Callback for DukPay progress check. */
class DukpayProgressCallback(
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
        // The finish time is stamped before the result check, so it changes even when the method
        // returns early.
        request.finishedMillis = System.currentTimeMillis()
        val serverPayInfo = request.request
        val result = requestBody
        // Example: code 0 with mode 1 calls onFinished and returns, while code 0 with mode 2, or
        // code 1 in any mode, falls through and delivers.
        if (result.code != 1 && mode != 2) {
            callback?.onFinished()
            return
        }
        SubStatistics.trackFlowTime(
            request.loadingStartMillis,
            request.startTimeMillis,
            request.lastEventMillis,
            request.finishedMillis,
            "dukpay",
            serverPayInfo.productId,
            serverPayInfo.productType
        )
        request.hideRequestLoading()
        request.queryCallback?.onCallback(requestBody)
        // Clearing queryCallback means a later result for the same flow finds null and delivers
        // nothing.
        request.queryCallback = null
    }
}
