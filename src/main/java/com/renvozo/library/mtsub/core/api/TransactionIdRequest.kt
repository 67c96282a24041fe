/*
 * Builds the parameters for fetching Google order transaction ids for purchase tokens, sending
 * app_id, purchase_tokens and client_business_trace_id with no optional keys. It takes the same
 * GetTransactionIdReqData as the gid request but targets a different endpoint and event name.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.GetTransactionIdReqData

/**
 * 谷歌订单的transactionId补充
 *
 * @param request GetTransactionIdReqData
 */
internal class TransactionIdRequest(
    val request: GetTransactionIdReqData
) : SubRequest("/v2/sub/google/get_transaction_id.json") {

    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
            put("app_id", request.appId.toString())
            put("purchase_tokens", request.purchaseTokens)
            put("client_business_trace_id", request.traceId)
        }
    }

    override fun getEventName(): String {
        return "mtsub_get_transaction_id"
    }
}
