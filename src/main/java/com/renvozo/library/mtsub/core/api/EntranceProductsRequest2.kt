/*
 * Builds the fields for fetching entrance products by business code. They combine the request
 * data, the payment channel passed in and the overseas flag.
 */
package com.renvozo.library.mtsub.core.api

import androidx.core.view.Y_2
import appcontext.AppContextHolder
import billing.model.EntranceProductByBizCodeReqData
import com.renvozo.library.mtsub.MTSubAppOptions

class EntranceProductsRequest2(
    private val request: EntranceProductByBizCodeReqData,
    private val platform: MTSubAppOptions.Channel
) : SubRequest("/v2/entrance/products_by_biz_code.json") {

    override fun buildParams(): MutableMap<String, String> {
        val params = HashMap<String, String>(8)
        params["app_id"] = request.appId.toString()
        params["entrance_biz_code"] = request.entranceBizCode
        params["business_flag"] = if (AppContextHolder.isOverseas) "1" else "0"
        // Any channel other than DEFAULT sends platform 3, and DEFAULT sends 1. business_flag is
        // set from isOverseas, not from the channel, so the two are chosen separately.
        params["platform"] = if (platform != MTSubAppOptions.Channel.DEFAULT) "3" else "1"
        // Y_2.d gets the map, whether the channel is GOOGLE, and the client's supported pay
        // channels.
        Y_2.d(
            params,
            platform == MTSubAppOptions.Channel.GOOGLE,
            request.clientSupportedPayChannel
        )
        if (request.vipGroup.isNotEmpty()) {
            params["vip_group"] = request.vipGroup
        }
        putPurchasedProductIds(params)
        // countdown_flag and user_layer_flag are sent only when they are not 1, and
        // close_user_layer only when it is not -1. For example, countdownFlag 0 sends "0", and
        // countdownFlag 1 sends nothing.
        if (request.countdownFlag != 1) {
            params["countdown_flag"] = request.countdownFlag.toString()
        }
        if (request.userLayerFlag != 1) {
            params["user_layer_flag"] = request.userLayerFlag.toString()
        }
        if (request.userLayerCode.isNotEmpty()) {
            params["user_layer_code"] = request.userLayerCode
        }
        if (request.closeUserLayer != -1) {
            params["close_user_layer"] = request.closeUserLayer.toString()
        }
        // isNotBlank also drops whitespace-only tab codes and product IDs, unlike the isNotEmpty
        // checks above.
        if (request.defaultSelectedTabCode.isNotBlank()) {
            params["default_selected_tab_code"] = request.defaultSelectedTabCode
        }
        if (request.defaultSelectedProductId.isNotBlank()) {
            params["default_selected_product_id"] = request.defaultSelectedProductId
        }
        return params
    }

    override fun getEventName(): String =
        "mtsub_entrance_products_by_biz_code"
}
