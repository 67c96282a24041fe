/*
 * Builds the product list query. Optional integer filters are sent only when they are not -1, and
 * uid and country code only when they are non-empty. Platform comes from the channel, and the
 * request data's showFlag is passed on with the map.
 */
package com.renvozo.library.mtsub.core.api

import androidx.core.view.Y_2
import billing.model.ProductListData2
import com.renvozo.library.mtsub.MTSubAppOptions

/**
 * 商品列表
 */
internal class ProductListRequest(
    private val request: ProductListData2,
    private val platform: MTSubAppOptions.Channel,
) : SubRequest("/v2/product/list.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(16)
        params["app_id"] = request.appId.toString()

        // -1 marks an unset filter. For example, supplierId 5 sends "5", while -1 sends no
        // supplier_id.
        if (request.supplierId != -1) {
            params["supplier_id"] = request.supplierId.toString()
        }

        if (request.productType != -1) {
            params["product_type"] = request.productType.toString()
        }

        if (request.memberType != -1) {
            params["member_type"] = request.memberType.toString()
        }
        // DEFAULT sends "1", and any other channel sends "3".
        params["platform"] = if (platform == MTSubAppOptions.Channel.DEFAULT) "1" else "3"
        if (request.uid.isNotEmpty()) {
            params["uid"] = request.uid
        }

        if (request.countryCode.isNotEmpty()) {
            params["country_code"] = request.countryCode
        }

        Y_2.d(params, platform == MTSubAppOptions.Channel.GOOGLE, request.showFlag)
        return params
    }

    override fun getEventName(): String = "mtsub_list_products"
}
