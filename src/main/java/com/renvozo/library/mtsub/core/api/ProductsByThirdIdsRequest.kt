/*
 * Looks up products by third-party product IDs. The IDs and trace ID are always sent; the other
 * fields are sent only when set.
 */
package com.renvozo.library.mtsub.core.api

import androidx.core.view.Y_2
import billing.model.ListByThirdIdsReqData

class ProductsByThirdIdsRequest(private val request: ListByThirdIdsReqData) :
    SubRequest("/v2/product/list_by_third_ids.json") {

    override fun buildParams(): Map<String, String> {
        val params = HashMap<String, String>(8)
        params["third_product_ids"] = request.third_product_ids
        params["client_business_trace_id"] = request.trace_id
        // -1 for app_id or platform, and an empty country code, mean unset, so those keys are left
        // out.
        if (request.app_id != -1L) {
            params["app_id"] = request.app_id.toString()
        }
        if (request.platform != -1) {
            params["platform"] = request.platform.toString()
        }
        if (request.countryCode.isNotEmpty()) {
            params["country_code"] = request.countryCode
        }
        // Y_2.e is told whether platform is 3, which can be true only when a platform was given.
        Y_2.e(
            params,
            request.platform == 3
        )
        return params
    }

    override fun getEventName(): String =
        "mtsub_list_by_third_ids"
}
