package com.renvozo.mtgplaysub.flow

import app.flow.RequestHandler
import billing.model.ErrorData2
import billing.model.GetTransactionIdReqData
import billing.model.ProgressCheckReqData
import billing.model.TransactionIdData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.api.TransactionIdRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import org.json.JSONObject

/**
 * Last step of a payment: asks the server whether the order was paid and delivered. A Play
 * purchase is first turned into its transaction id through its purchase token; a Dukpay order is
 * checked by its order id.
 */
class ProgressCheckHandler : RequestHandler<CashierFlow> {

    /** Told when a check in a non-reporting mode ends without a paid result. */
    interface ProgressCallback {
        fun onFinished()
    }

    override fun process(request: CashierFlow) {
        if (request.payPlatform == OwnPayPlatform.DUKPAY) {
            val orderId = request.orderId
            if (orderId.isNullOrEmpty()) {
                request.onRequestError(ErrorData2("30000", "Dukpay transaction id is empty"))
                return
            }
            MTSub.progressCheck(
                ProgressCheckReqData(request.statusCode, orderId, request.request.traceId),
                DukpayProgressCallback(MODE_REPORT, request, null)
            )
            return
        }
        val purchaseJson = request.billingResultEvent?.googleSingedData.orEmpty()
        val purchaseToken = if (purchaseJson.isEmpty()) "" else JSONObject(purchaseJson).optString("purchaseToken")
        if (purchaseToken.isEmpty()) {
            request.onRequestError(ErrorData2("40004", "purchaseToken.isEmpty"))
            return
        }
        TransactionIdRequest(
            GetTransactionIdReqData(request.sessionId.toString(), purchaseToken, request.request.traceId)
        ).requestGet(
            PurchaseTokenCheckCallback(request, purchaseToken, MODE_REPORT, null),
            TransactionIdData::class.java
        )
    }

    companion object {
        /** Every result of the check is reported to the flow's query callback. */
        const val MODE_REPORT = 2
    }
}
