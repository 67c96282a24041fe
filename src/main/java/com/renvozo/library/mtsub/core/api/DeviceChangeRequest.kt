/*
 * Reports purchase tokens to the Google device-change endpoint. The account fields always come
 * from the logged-in user's identifier and login status, never from the request data.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import billing.model.GetTransactionIdReqData

class DeviceChangeRequest(private val request: GetTransactionIdReqData) :
    SubRequest("/v2/sub/google/device_change.json") {

    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
            put("purchase_tokens", request.purchaseTokens)
            put("app_id", request.appId.toString())
            put("account_id", AccountUtils.getUserIdentifier())
            put("account_type", AccountUtils.getLoginStatus())
            put("client_business_trace_id", request.traceId)
        }
    }

    override fun getEventName(): String =
        "mtsub_device_change"
}
