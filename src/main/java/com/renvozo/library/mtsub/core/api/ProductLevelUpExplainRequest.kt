/*
 * Sends a product id and trace id to ask for the level-change explanation. The product key is
 * camelCase productId.
 */
package com.renvozo.library.mtsub.core.api

/**
 * 等级变化说明
 */
internal class ProductLevelUpExplainRequest(
    private val productId: String,
    val traceId: String,
) : SubRequest("/v2/product/level/up/explain.json") {

    override fun buildParams(): Map<String, String?> {
        val result = HashMap<String, String?>()
        result["productId"] = productId
        result["client_business_trace_id"] = traceId
        return result
    }

    override fun getEventName(): String = "mtsub_get_product_level_up_explain"
}
