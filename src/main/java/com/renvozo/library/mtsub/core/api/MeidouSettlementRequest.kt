/*
 * Settlement request for the meidou shopping-cart endpoint. Its parameters take the app id from
 * the given pay data and a comma-joined product id list, and the request is tagged
 * mtsub_md_pay_by_scart.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.PayReqData

/**
 * 美豆支付, 购物车的结算请求.
 *
 */
internal class MeidouSettlementRequest(
    mdPayReqData: PayReqData,
) : SubRequest("/v1/meidou/shopping_cart/settlement.json") {

    /**
     * The pay data is kept only to supply the app id below.
     */
    private val request = mdPayReqData

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(4)
        params["app_id"] = request.appId.toString()
        val pidList: Array<String>? = null
        val pids = pidList!!.joinToString(separator = ",")
        params["product_ids"] = pids
        params["biz_client_id"] = null
        return params
    }

    override fun getEventName(): String = "mtsub_md_pay_by_scart"
}
