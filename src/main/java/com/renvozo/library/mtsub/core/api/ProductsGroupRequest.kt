/*
 * Builds the product group query for one entrance biz code. Unlike most requests here, platform
 * comes from the Channel passed in, while business_flag still follows isOverseas, so the two are
 * set independently. The optional fields are sent only when they are set away from their default
 * values.
 */
package com.renvozo.library.mtsub.core.api

import androidx.core.view.d
import billing.model.EntranceProductByBizCodeReqData
import com.renvozo.library.mtsub.MTSubAppOptions
import appcontext.AppContextHolder

class ProductsGroupRequest(
    val query: EntranceProductByBizCodeReqData,
    val platform: MTSubAppOptions.Channel
) : SubRequest("/v2/entrance/products_group.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>()
        with(query) {
            base["app_id"] = appId.toString()
            base["entrance_biz_code"] = entranceBizCode
            base["business_flag"] = if (AppContextHolder.isOverseas) "1" else "0"
            base["client_business_trace_id"] = this.traceId
            // The label makes the channel come from this request's own platform property, not from
            // anything in the query scope opened by with.
            val channel = this@ProductsGroupRequest.platform
            // DEFAULT gives "1"; GOOGLE and every other channel give "3".
            base["platform"] = if (channel == MTSubAppOptions.Channel.DEFAULT) "1" else "3"
            // The first argument is true only for the GOOGLE channel, and
            // clientSupportedPayChannel is passed alongside it.
            base.d(channel == MTSubAppOptions.Channel.GOOGLE, clientSupportedPayChannel)
            MtSubApiHelper.putPurchasedProductIds(base)
            // countdownFlag and userLayerFlag are left out at 1, and closeUserLayer is left out at
            // -1, so 0 and 1 are both sent for it. userLayerCode is sent when non-empty, even if
            // it is only whitespace.
            if (countdownFlag != 1) {
                base["countdown_flag"] = countdownFlag.toString()
            }
            if (userLayerFlag != 1) {
                base["user_layer_flag"] = userLayerFlag.toString()
            }
            if (userLayerCode.isNotEmpty()) {
                base["user_layer_code"] = userLayerCode
            }
            if (closeUserLayer != -1) {
                base["close_user_layer"] = closeUserLayer.toString()
            }
            if (defaultSelectedTabCode.isNotBlank()) {
                base["default_selected_tab_code"] = defaultSelectedTabCode
            }
            if (defaultSelectedProductId.isNotBlank()) {
                base["default_selected_product_id"] = defaultSelectedProductId
            }
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_entrance_products_group"
    }
}
