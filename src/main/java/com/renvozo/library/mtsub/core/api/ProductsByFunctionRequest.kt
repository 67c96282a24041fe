/*
 * Builds the product list query for a function entrance. It combines the query fields with the
 * platform code and the purchased-product helper. Two flags are sent only when they differ from 1.
 */
package com.renvozo.library.mtsub.core.api

import androidx.core.view.d
import appcontext.AppContextHolder
import billing.model.EntranceProductByFunctionReqData

class ProductsByFunctionRequest(
    val query: EntranceProductByFunctionReqData
) : SubRequest("/v2/entrance/products_by_function.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(9)
        with(query) {
            base["app_id"] = appId.toString()
            base["function_code"] = functionCode
            base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
            base["count"] = count
            base["client_business_trace_id"] = traceId
            // This runs after the trace id is set and before member_group and the helper, so later
            // puts can overwrite any key it writes under the same names.
            base.d()
            if (memberGroup.isNotBlank()) {
                base["member_group"] = memberGroup
            }
            MtSubApiHelper.putPurchasedProductIds(base)
            // countdown_flag and user_layer_flag are omitted at 1 and sent otherwise. For example,
            // countdownFlag 0 sends "0" and countdownFlag 1 sends nothing.
            if (countdownFlag != 1) {
                base["countdown_flag"] = countdownFlag.toString()
            }
            if (userLayerFlag != 1) {
                base["user_layer_flag"] = userLayerFlag.toString()
            }
            // custom_data is sent only when non-blank.
            if (customData.isNotBlank()) {
                base["custom_data"] = customData
            }
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_entrance_products_by_function"
    }
}
