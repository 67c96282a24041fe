/*
 * Sends a single order ID under the camelCase key orderId to the Google revoke endpoint.
 */
package com.renvozo.library.mtsub.core.api

/**
 * 取消订单
 */
class GoogleRevokeRequest(private val orderId: String) :
    SubRequest("/v2/sub/google/revoke.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put("orderId", orderId)
        }
    }

    override fun getEventName(): String =
        "mtsub_google_revoke"
}
