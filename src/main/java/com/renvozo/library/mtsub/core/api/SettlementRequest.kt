/*
 * Builds the parameters for settling a shopping cart of virtual-currency products. Product ids are
 * sent both as a comma-joined list and as a JSON array of id and quantity pairs.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.PayOrderReqData
import org.json.JSONArray
import org.json.JSONObject

/**
 * 结算
 *
 * @param myPayReqData PayOrderReqData
 */
internal class SettlementRequest(
    val myPayReqData: PayOrderReqData
) : SubRequest("/v1/virtual/currency/shopping_cart/settlement.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(4).apply {
            put("app_id", myPayReqData.appId.toString())
            put("product_ids", myPayReqData.productIds.joinToString(","))
            put("biz_client_id", myPayReqData.bizClientId)
            // transfer_id is the only optional key, and it is dropped when empty.
            if (myPayReqData.transferId.isNotEmpty()) {
                put("transfer_id", myPayReqData.transferId)
            }
            put("settlement_source", myPayReqData.settlementSource.toString())
            // product_infos is always sent. With no product infos it is the string "[]", and with
            // items it is serialized by org.json, for example [{"product_id":...,"quantity":2}].
            val jsonArray = JSONArray()
            if (myPayReqData.productInfos.isNotEmpty()) {
                for (productInfo in myPayReqData.productInfos) {
                    val jsonObject = JSONObject()
                    jsonObject.put("product_id", productInfo.productId)
                    jsonObject.put("quantity", productInfo.quantity)
                    jsonArray.put(jsonObject)
                }
            }
            put("product_infos", jsonArray.toString())
            put("client_business_trace_id", myPayReqData.traceId)
        }
    }

    override fun getEventName(): String {
        return "mtsub_get_vc_settlement"
    }
}
