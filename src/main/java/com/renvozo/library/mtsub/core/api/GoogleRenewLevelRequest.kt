/*
 * Builds the Google renew-level query from the request data: app id, Google order id, product id
 * and trace id. The parameters are passed through unchanged and are tagged
 * mtsub_google_renew_level.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.RenewLevelReqData

class GoogleRenewLevelRequest(
    private val request: RenewLevelReqData,
) : SubRequest("/v2/sub/google/renew/level.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>()
        params["app_id"] = request.appId
        params["google_order_Id"] = request.googleOrderId
        params["product_id"] = request.productId
        params["client_business_trace_id"] = request.traceId
        return params
    }

    override fun getEventName(): String = "mtsub_google_renew_level"
}
