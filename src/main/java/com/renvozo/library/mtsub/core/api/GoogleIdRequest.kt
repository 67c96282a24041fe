/*
 * Builds the parameters for the endpoint that returns gids for Google purchase tokens.
 * purchase_tokens, app_id and client_business_trace_id are all sent unconditionally, and
 * purchaseTokens is passed as the single string held in the request data.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.GetTransactionIdReqData
import okhttp3.Request

/**
 * 获取gid
 */
internal class GoogleIdRequest(val reqData: GetTransactionIdReqData) :
    SubRequest("/v2/sub/google/get_gid.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(4).apply {
            put("purchase_tokens", reqData.purchaseTokens)
            put("app_id", reqData.appId.toString())
            put("client_business_trace_id", reqData.traceId)
        }
    }

    override fun addAccessTokenHeader(requestBuilder: Request.Builder) {
        super.addAccessTokenHeader(requestBuilder)
    }

    override fun getEventName(): String {
        return "mtsub_get_gids"
    }
}
