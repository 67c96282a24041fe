/*
 * Builds the parameters for the product list of one entrance. It takes app id and entrance id from
 * the request data and sets platform from the channel. It then adds extra parameters and the
 * purchased product ids, and optional flags that are sent only when they differ from 1.
 */
package com.renvozo.library.mtsub.core.api

import androidx.core.view.Y_2
import billing.model.EntranceProductReqData
import com.renvozo.library.mtsub.MTSubAppOptions

/**
 * 拉取入口下的商品列表
 */
internal class EntranceProductsRequest(
    private val request: EntranceProductReqData,
    private val platform: MTSubAppOptions.Channel,
) : SubRequest(
    "/v2/entrance/products.json"
) {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(8)
        params["app_id"] = request.appId.toString()
        params["entrance_id"] = request.entranceId
        // Every channel other than DEFAULT, GOOGLE included, sends platform "3".
        params["platform"] = if (platform == MTSubAppOptions.Channel.DEFAULT) "1" else "3"
        Y_2.e(params, platform == MTSubAppOptions.Channel.GOOGLE, null, 2)
        // Adds purchased_product_ids only when the stored sku list is non-blank after trimming.
        params.putPurchasedProductIds()
        val countdownFlag = request.countdownFlag
        // A countdownFlag of 1 sends no key; 0, for example, sends countdown_flag "0".
        // user_layer_flag below follows the same rule.
        if (countdownFlag != 1) {
            params["countdown_flag"] = countdownFlag.toString()
        }

        val userLayerFlag = request.userLayerFlag
        if (userLayerFlag != 1) {
            params["user_layer_flag"] = userLayerFlag.toString()
        }

        return params
    }

    override fun getEventName(): String = "mtsub_entrance_products"
}
