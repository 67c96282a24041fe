/*
 * Builds the product query by id list and country code. It also adds extra parameters and, when a
 * non-blank sku list is stored, purchased_product_ids.
 */
package com.renvozo.library.mtsub.core.api

import androidx.core.view.Y_2
import billing.model.QueryProductByIdsData

internal class ProductListByIdsRequest(
    private val request: QueryProductByIdsData,
) : SubRequest("/v2/product/list_by_ids.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(4)
        params["product_ids"] = request.productIds
        params["country_code"] = request.countryCode
        Y_2.e(params, false, null, 3)
        // Runs after the other puts, so any purchased_product_ids already in the map is
        // overwritten when ids exist.
        params.putPurchasedProductIds()
        return params
    }

    override fun getEventName(): String = "mtsub_list_by_ids"
}
