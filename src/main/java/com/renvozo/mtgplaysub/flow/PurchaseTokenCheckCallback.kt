/*
 * Takes the transaction id the server returns for one purchase token and starts
 * MTSub.progressCheck with it, with ProgressCheckCallback using the same mode and progress
 * callback. A missing id ends the flow with error 40004 in mode 2, or only calls onFinished
 * otherwise. Exception statistics are recorded for every response and, in mode 2, for failed
 * lookups.
 */
package com.renvozo.mtgplaysub.flow

import app.analytics.Logger2
import app.analytics.SubStatistics
import billing.model.ErrorData2
import billing.model.ProgressCheckReqData
import billing.model.TransactionIdData
import com.renvozo.library.mtsub.MTSub

/** Callback for the transaction id lookup of a purchase token. */
class PurchaseTokenCheckCallback(
    private val request: CashierFlow,
    private val purchaseToken: String,
    private val mode: Int,
    private val callback: ProgressCheckHandler.ProgressCallback?
) : MTSub.ApiCallback<TransactionIdData> {

    override fun onFailed2(error: ErrorData2) {
        request.onRequestError(error)
    }

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: TransactionIdData) {
        // PayFlowDispatcher sets enabled true for product type 2, so such a flow sends transaction
        // type 2 and every other flow sends 1.
        val transactionType = if (!request.enabled) {
            1
        } else {
            2
        }
        val sessionId = request.sessionId
        val tokenValue = purchaseToken
        val extraMap = hashMapOf("app_id" to sessionId.toString(), "purchase_tokens" to tokenValue)
        SubStatistics.trackException("5", "0", extraMap)
        // An empty list makes list[0] throw, which lands in the catch and yields an empty id, just
        // as a null list does.
        val transactionId: String = try {
            val list = requestBody.data
            if (list != null) {
                list[0].transactionId
            } else {
                ""
            }
        } catch (e: Throwable) {
            if (mode == 2) {
                val failMap = hashMapOf("app_id" to sessionId.toString(), "purchase_tokens" to tokenValue)
                SubStatistics.trackException("5", "1", failMap)
            }
            Logger2.error("ProgressCheckHandler", e, e.toString())
            ""
        }
        if (transactionId.isEmpty()) {
            if (mode == 2) {
                request.onRequestError(ErrorData2("40004", "transactionId.isEmpty"))
            } else {
                callback?.onFinished()
            }
        } else {
            val checkParams = ProgressCheckReqData(transactionType, transactionId, request.request.traceId)
            MTSub.progressCheck(checkParams, ProgressCheckCallback(mode, request, callback))
        }
    }
}
